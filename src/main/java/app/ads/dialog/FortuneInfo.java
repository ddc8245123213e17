/*
 * Immutable holder for the eight fortune strings the server returns for a face, all set once in
 * the constructor. FaceScore keeps one per scored face.
 */
package app.ads.dialog;

/** The fortune the server reads for a face. */
public final class FortuneInfo {
    /**
     * Every field is a string as received, including the indexes and the lucky number, so any
     * numeric use needs parsing by the reader.
     */
    public final String compositeIndex, loveIndex, workIndex, financialIndex, healthIndex, luckyColor, luckyNumber,
            todayOverview;

    public FortuneInfo(String compositeIndex, String loveIndex, String workIndex, String financialIndex,
            String healthIndex, String luckyColor, String luckyNumber, String todayOverview) {
        this.compositeIndex = compositeIndex;
        this.loveIndex = loveIndex;
        this.workIndex = workIndex;
        this.financialIndex = financialIndex;
        this.healthIndex = healthIndex;
        this.luckyColor = luckyColor;
        this.luckyNumber = luckyNumber;
        this.todayOverview = todayOverview;
    }
}
