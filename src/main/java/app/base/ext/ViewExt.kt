package app.base.ext

import android.view.View

/** Runs the action on each click of the view. */
fun setOnClickListener(view: View, action: Function0<*>) {
    view.setOnClickListener { action.invoke() }
}
