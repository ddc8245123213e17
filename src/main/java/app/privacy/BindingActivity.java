/*
 * Base screen that builds its view from a ViewBinding. onCreate inflates it through the subclass's
 * inflateBinding and shows its root. It then sets the action bar's up arrow from showsBackArrow
 * and finally calls onBindingCreated.
 */
package app.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

/**
 * A screen built from a view binding: inflates it, shows its root and hands it to onBindingCreated.
 */
public abstract class BindingActivity<VB extends ViewBinding> extends FragmentActivity {

    public abstract VB inflateBinding(LayoutInflater inflater);

    public abstract void onBindingCreated(VB binding, Bundle savedInstanceState);

    public boolean showsBackArrow() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VB binding = inflateBinding(getLayoutInflater());
        setContentView(binding.getRoot());
        // With no action bar this step is skipped and showsBackArrow has no effect.
        if (getActionBar() != null) getActionBar().setDisplayHomeAsUpEnabled(showsBackArrow());
        // This runs after setContentView, so the binding's views are already attached when the
        // subclass fills them.
        onBindingCreated(binding, savedInstanceState);
    }
}
