package app.feature.core.prediction;

import java.util.HashMap;

/** The baby prediction screen, as its presenter drives it. */
public interface PredictView {
    void showPath(String path);

    void showSuccess(String path);

    void showTip(String tip);

    void hideTip();

    void showProgress();

    void hideProgress();

    void showError(int code);

    void showResult(String token, HashMap<String, String> images);
}
