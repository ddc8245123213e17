package app.ads.dialog;

/** One face the server scored, with the size of the photo it saw and the checksum it keeps the photo under. */
public final class FaceScore {
    public final int faceId;
    public final String gender;
    public final int age;
    public final int realAge;
    public final int score;
    public final String desc;
    public final FaceRect bounds;
    public final int imageWidth;
    public final int imageHeight;
    public final String checksum;
    public final String rate;
    public final FortuneInfo fortune;
    public final String id;

    public FaceScore(int faceId, String gender, int age, int realAge, int score, String desc, FaceRect bounds,
            int imageWidth, int imageHeight, String checksum, String rate, FortuneInfo fortune, String id) {
        this.faceId = faceId;
        this.gender = gender;
        this.age = age;
        this.realAge = realAge;
        this.score = score;
        this.desc = desc;
        this.bounds = bounds;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.checksum = checksum;
        this.rate = rate;
        this.fortune = fortune;
        this.id = id;
    }

    public String getToken() {
        return checksum;
    }

    public FaceRect getBounds() {
        return bounds;
    }

    /** The width of the photo the face's box is measured in. */
    public int getRatio() {
        return imageWidth;
    }
}
