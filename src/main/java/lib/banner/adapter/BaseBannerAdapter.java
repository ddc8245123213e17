package lib.banner.adapter;

import android.view.ViewGroup;

import libs.banner.adapter.AdError2;
import libs.banner.adapter.BaseView;

/** The banner's page adapter under the names the effect-card fragment uses: each page is bound by onBind. */
public abstract class BaseBannerAdapter<T> extends AdError2<T> {

    public abstract void onBind(BaseViewHolder<T> holder, T data, int position, int pageSize);

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<>(super.onCreateViewHolder(parent, viewType).itemView);
    }

    @Override
    public void bindData(BaseView<T> holder, T data, int position, int pageSize) {
        onBind((BaseViewHolder<T>) holder, data, position, pageSize);
    }
}
