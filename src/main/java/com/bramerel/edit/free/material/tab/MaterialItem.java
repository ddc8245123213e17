package com.bramerel.edit.free.material.tab;

/** One material: the name of its group and its image. */
public class MaterialItem {
    public final String name;
    public final int iconRes;

    public MaterialItem(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
