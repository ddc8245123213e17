package app.feature.core.prediction.presenter;

/** Baby prediction: the two parents' photos picked, and the upload that predicts from them. */
public interface PredictPresenter {
    void onFirstPicked(String path);

    void onSecondPicked(String path);

    void onUpload();
}
