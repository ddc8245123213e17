package app.core.camera.common.data.crop;

/**
 * The camera's crop ratios, stored by name; an empty or unknown name reads as 4:3.
 */
public enum CropType {
    CROP_TYPE_1_1, CROP_TYPE_4_3, CROP_TYPE_16_9;

    public static CropType parse(String name) {
        for (CropType type : values()) {
            if (type.name().equals(name)) return type;
        }
        return CROP_TYPE_4_3;
    }
}
