package app.ads.dialog.ui;

import androidx.fragment.app.Fragment;

/** A fragment whose ad result is stored under its own key. */
public class BaseFragment extends Fragment {

    /** The key the fragment's result is stored under: its class name. */
    public String keyName() {
        return getClass().getName();
    }
}
