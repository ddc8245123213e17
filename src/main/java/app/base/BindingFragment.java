/*
 * Gives the subclass a view binding to build the fragment's view from. The subclass inflates the
 * binding in onCreateView and receives it in onBindingCreated once the view exists. The binding is
 * dropped in onDestroyView so that it does not outlive its view.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/** A fragment whose view comes from a view binding, handed to the subclass once created. */
public abstract class BindingFragment<B extends ViewBinding> extends Fragment {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private B binding;

    public abstract B inflateBinding(LayoutInflater inflater, ViewGroup parent);

    public abstract void onBindingCreated(B binding, Bundle savedInstanceState);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = inflateBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onBindingCreated(binding, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, a fragment kept alive without its view, for example on the back stack,
        // would still hold the old view hierarchy.
        binding = null;
    }
}
