package lib.banner.adapter;

import android.view.View;

import libs.banner.adapter.BaseView;

/** One page of the banner. */
public class BaseViewHolder<T> extends BaseView<T> {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
