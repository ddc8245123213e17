// Stand-in for the banner library's page holder (BaseViewHolder of com.zhpan.bannerview, not served), under the
// name the app's code uses: a RecyclerView holder of one banner page.
package libs.banner.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseView<T> extends RecyclerView.ViewHolder {

    public BaseView(View itemView) {
        super(itemView);
    }
}
