/*
 * A base fragment that inflates its view through a ViewBinding from createBinding. It keeps the
 * binding only between onCreateView and onDestroyView, and hands it to bindViews once the view
 * exists. In light theme mode, bindViews also switches the status bar to light.
 */
package app.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.base.ThemeMode
import app.privacy.ServiceAccessor

/** A fragment whose view is a binding: createBinding makes it, bindViews fills it in. */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {

    /**
     * Cleared in onDestroyView, so the binding does not outlive the fragment's view.
     */
    private var binding: VB? = null

    abstract fun getThemeMode(): ThemeMode

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun bindViews(binding: VB, savedInstanceState: Bundle?) {
        if (getThemeMode() == ThemeMode.LightMode) {
            ServiceAccessor.setLightStatusBar(requireActivity())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createBinding(inflater, container).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews runs only while a binding exists. An override should call super to keep the
        // status-bar step.
        binding?.let { bindViews(it, savedInstanceState) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
