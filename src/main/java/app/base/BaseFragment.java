/*
 * Builds a fragment's view from a view binding. onCreateView asks the subclass to inflate the
 * binding and keeps it. onViewCreated then hands that same binding to the subclass's two-argument
 * overload, so subclass setup runs only after inflation and after the Fragment's own
 * onViewCreated.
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

/** A Fragment whose view comes from its view binding; the subclass works on the binding once the view exists. */
public abstract class BaseFragment<B extends ViewBinding> extends Fragment {

    /**
     * Null until onCreateView runs; it is kept for the rest of the fragment's life.
     */
    private B binding;

    public abstract B inflateBinding(LayoutInflater inflater, ViewGroup container);

    public abstract void onViewCreated(B binding, Bundle savedInstanceState);

    public B getBinding() {
        return binding;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = inflateBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding is non-null here because onCreateView set it just before.
        onViewCreated(binding, savedInstanceState);
    }
}
