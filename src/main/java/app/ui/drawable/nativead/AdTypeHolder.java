/*
 * Holds one type string, readable directly or through getType.
 */
package app.ui.drawable.nativead;

public class AdTypeHolder {

    /**
     * Starts as null until assigned, so getType returns null before then.
     */
    public String type;

    public String getType() {
        return type;
    }
}
