/*
 * Lets the cut-out failure flow ask its host to show the guide.
 */
package cutout.failed.dialog;

public interface CropFailedCallback {
    void onShowGuide();
}
