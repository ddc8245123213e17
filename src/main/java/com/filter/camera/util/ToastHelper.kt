/*
 * Shows a string resource as a short toast in one call.
 */
package com.filter.camera.util

import android.content.Context
import android.widget.Toast

/** Short toasts. */
object ToastHelper {

    @JvmStatic
    fun show(context: Context, resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }
}
