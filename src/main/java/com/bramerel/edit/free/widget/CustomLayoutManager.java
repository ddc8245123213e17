/*
 * A LinearLayoutManager fixed to one row, so callers pass only a context.
 */
package com.bramerel.edit.free.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** A horizontal list. */
public class CustomLayoutManager extends LinearLayoutManager {
    public CustomLayoutManager(Context context) {
        // false means not reversed: item 0 sits at the start edge.
        super(context, HORIZONTAL, false);
    }
}
