package com.bramerel.edit.free.material.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** Base of the material tab bars: holds the listener; the setters are the subclass's to fill. */
public class BaseTabView extends FrameLayout {
    public MaterialTabListener mListener;

    public BaseTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Kotlin's default-arguments form: bits 2 and 4 of the mask leave attrs and defStyle out. */
    public BaseTabView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public MaterialTabListener getMListener() {
        return mListener;
    }

    public void setMListener(MaterialTabListener listener) {
        mListener = listener;
    }

    public void setExchangeGenderTitle(String title) {
    }

    public void setMaterialData(Map<String, ? extends List<MaterialItem>> groups, List<String> groupNames,
            String selectedName, boolean flag) {
    }

    public void setTabLayoutVisible(boolean visible) {
    }

    public void setBottomToolsVisible(boolean visible) {
    }

    public void setExchangeGenderVisible(boolean visible) {
    }

    public void clearData() {
    }
}
