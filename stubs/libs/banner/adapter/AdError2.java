// Stand-in for the banner library's page adapter (BaseBannerAdapter of com.zhpan.bannerview, not served), under
// the name the app's code uses: inflates each page from getLayoutId and hands its item to bindData. When the
// banner loops, the page count is a multiple of the item count and each page shows item position % size.
package libs.banner.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AdError2<T> extends RecyclerView.Adapter<BaseView<T>> {

    /** Pages per item while looping: far more than anyone swipes, so both ends stay out of reach. */
    public static final int LOOP_PAGES = 1000;

    private final List<T> data = new ArrayList<>();
    private boolean canLoop;

    public abstract int getLayoutId(int viewType);

    public abstract void bindData(BaseView<T> holder, T data, int position, int pageSize);

    @SuppressWarnings("unchecked")
    public void setData(List<?> items) {
        data.clear();
        data.addAll((List<T>) items);
        notifyDataSetChanged();
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public int getListSize() {
        return data.size();
    }

    public boolean isLooping() {
        return canLoop && data.size() > 1;
    }

    @Override
    public BaseView<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseView<>(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseView<T> holder, int position) {
        int real = position % data.size();
        bindData(holder, data.get(real), real, data.size());
    }

    @Override
    public int getItemCount() {
        return isLooping() ? data.size() * LOOP_PAGES : data.size();
    }
}
