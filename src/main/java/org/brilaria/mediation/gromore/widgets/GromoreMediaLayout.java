/*
 * A FrameLayout subclass that adds no behaviour of its own; every constructor ends in the
 * four-argument super constructor, with the two-argument form reaching it through the masked
 * constructor.
 */
package org.brilaria.mediation.gromore.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GromoreMediaLayout extends FrameLayout {

    // Falls back to 0 for each style argument whose bit (4 or 8) is set in mask.
    public GromoreMediaLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes,
            int mask, DefaultConstructorMarker marker) {
        this(context, attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }

    public GromoreMediaLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Mask 12 sets both bits 4 and 8, so the zeros passed here are replaced by zeros again and
     * both style arguments reach super as 0.
     */
    public GromoreMediaLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 0, 12, null);
    }
}
