package app.registry;

import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

/**
 * A binding screen whose subclasses fill their views in bindView.
 */
public abstract class BindViewActivity<VB extends ViewBinding> extends app.privacy.BindingActivity<VB> {

    public abstract void bindView(VB binding, Bundle savedInstanceState);

    @Override
    public final void onBindingCreated(VB binding, Bundle savedInstanceState) {
        bindView(binding, savedInstanceState);
    }
}
