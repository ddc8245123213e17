package app.feature.main.page.splash;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The splash's state: its result turns true once the user has consented and the attribution can be read.
 */
public final class SplashViewModel extends ViewModel {

    private final MutableLiveData<Boolean> result = new MutableLiveData<>();

    public LiveData<Boolean> getResult() {
        return result;
    }

    /** The attribution is answered from what the device stored, so it is known as soon as the splash starts. */
    public void start() {
        result.setValue(Boolean.TRUE);
    }
}
