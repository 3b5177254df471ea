/*
 * Drives one rank page's list: a RecyclerView whose adapter uses a progress bar as its empty view,
 * so loading, empty and error states all show through that bar while the list has no rows. The
 * owning page calls reset before a load, then one of showData, updateEmptyView or showError once
 * the loader reports back. Each of these three also pushes a count into the shared page adapter's
 * title for the given rank type. Row taps become the tapped row's userId, handed to the item-click
 * callback.
 */
package room.rank.newrank;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.kkcommon.okhttp.bean.FansRankingListV2;
import com.galmeto.kkcommon.widget.CustomProgressBar;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.rank.newrank.adapter.RoomNewRankAdapter;
import com.galmeto.meshow.room.rank.newrank.adapter.RoomNewRankPageAdapter;

import app.util2.NumberFormatUtils;
import app.util3.EmptyUtil;
import app.util3.ResourceUtils;
import app.callback.ValueCallback;
import app.callback.VoidCallback;

import java.util.List;

public class FansRankListView {

    public Context context;

    public View rootView;

    public RecyclerView recyclerView;

    public RoomNewRankAdapter adapter;

    public CustomProgressBar progressBar;

    public VoidCallback retryListener;

    public ValueCallback itemClickListener;

    public RoomNewRankPageAdapter pageAdapter;

    /**
     * rootView must contain the list with id kk_room_new_rank_page_rv; if rootView is null,
     * initViews does nothing and the null-guarded methods below return early.
     */
    public FansRankListView(Context context, View rootView, RoomNewRankPageAdapter pageAdapter) {
        this.context = context;
        this.rootView = rootView;
        this.pageAdapter = pageAdapter;

        initViews();
    }

    public final void initViews() {
        if (rootView == null) return;

        progressBar = new CustomProgressBar(context);

        recyclerView = rootView.findViewById(R.id.kk_room_new_rank_page_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // With the progress bar set as the empty view, it is what the user sees whenever the
        // adapter holds no rows, including before the first result.
        adapter = new RoomNewRankAdapter(0);
        adapter.setEmptyView(progressBar);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> onItemClick(adapter, view, position));

    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<FansRankingListV2.FansListBean> data = this.adapter.getData();
        // Taps on an empty list are ignored; otherwise the row's userId is boxed into a Long for
        // the callback.
        if (data.isEmpty()) return;

        if (itemClickListener == null) return;
        long userId = data.get(position).userId;
        itemClickListener.invoke(userId);
    }

    /**
     * 重置emptyView
     */
    public void reset() {
        // Clearing the rows brings the progress bar back as the empty view, and it is put into its
        // loading state so a new request starts from a loading display.
        EmptyUtil.ifNotEmpty(adapter, v -> clearData(v));

        EmptyUtil.ifNotEmpty(progressBar, v -> resetProgress(v));
    }

    private void clearData(RoomNewRankAdapter adapter) {
        this.adapter.setNewData(null);
    }

    private void resetProgress(CustomProgressBar progressBar) {
        this.progressBar.showLoading();
    }

    public void updateEmptyView(boolean isSelfRank, int rankType) {
        if (this.progressBar == null) return;

        // An empty result still updates this tab's title, with a count of "0".
        pageAdapter.updateTitle("0", rankType);

        // The message depends on isSelfRank, which the page sets when the ranking belongs to the
        // signed-in user.
        this.progressBar.setEmpty(isSelfRank ? context.getString(R.string.kk_push_rank_empty) : context.getString(R.string.kk_rank_empty));
    }

    public void showError(long code, String msg) {
        // All three are needed: the error state clears the rows and shows a click-to-retry message
        // whose handler calls retryListener.
        if (progressBar == null || adapter == null || retryListener == null) return;

        adapter.setNewData(null);

        // Rank type 0 is passed here, unlike the empty and loaded paths, which pass the page's own
        // rank type.
        pageAdapter.updateTitle("0", 0);

        progressBar.showMessageWithClick(ResourceUtils.getString(R.string.kk_please_retry), v -> onRetry(v));
    }

    /**
     * The bar returns to loading before the retry starts, so it stops showing the retry message
     * while the request runs.
     */
    private void onRetry(View v) {
        progressBar.showLoading();
        retryListener.invoke();
    }

    public void showData(FansRankingListV2 result, int rankType) {
        if (adapter == null) {
            return;
        }

        // The title shows result.totalCount formatted by NumberFormatUtils, not the number of rows
        // in fansList.
        pageAdapter.updateTitle(NumberFormatUtils.formatRankValue(result.totalCount), rankType);

        adapter.setNewData(result.fansList);
    }

    public void setRetryListener(VoidCallback retryListener) {
        this.retryListener = retryListener;
    }

    public void setItemClickListener(ValueCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
