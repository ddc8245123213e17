@file:JvmName("ViewExtensions")

package app.ext.view

import android.view.View

/** Runs block on each click of the view. */
fun View.setOnClick(block: () -> Unit) {
    setOnClickListener { block() }
}
