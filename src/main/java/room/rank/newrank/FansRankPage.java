/*
 * One tab of the rank popup: it owns a FansRankListView over its inflated layout and a
 * FansRankLoader. Loader results go into the list view, and list taps go out to this page's own
 * listener. bind stores the user, resets the list to loading and starts a load with tabIndex as
 * the rank type; the retry button repeats that load with the stored userId.
 */
package room.rank.newrank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.kkcommon.okhttp.bean.FansRankingListV2;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.rank.newrank.adapter.RoomNewRankPageAdapter;

import app.common.AppSetting;
import app.util3.EmptyUtil;
import app.callback.ValueCallback;

public class FansRankPage {

    public Context context;

    public FansRankListView listView;

    public FansRankLoader loader;

    public int tabIndex;
    public long userId;

    public View contentView;

    public ValueCallback listener;

    public RoomNewRankPageAdapter pageAdapter;

    /**
     * tabIndex is the rank type passed to each request, not a tab position; the popup creates
     * pages with 1, 2 and 3.
     */
    public FansRankPage(Context context, int tabIndex, RoomNewRankPageAdapter pageAdapter) {
        this.context = context;
        this.tabIndex = tabIndex;
        this.pageAdapter = pageAdapter;

        initViews();
    }

    /**
     * The layout is inflated once and cached, so repeated calls return the same view that the list
     * view was built on.
     */
    public View getContentView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.kk_room_new_rank_page, null);
        }
        return contentView;
    }

    public final void initViews() {
        listView = new FansRankListView(context, getContentView(), pageAdapter);
        loader = new FansRankLoader();

        listView.setRetryListener(() -> loadData());

        listView.setItemClickListener((Object user) -> dispatch(user));

        loader.setListener(new FansRankLoader.FansRankListener() {
            @Override
            public void onError(long code, String msg) {
                listView.showError(code, msg);
            }

            @Override
            public void onEmpty(int rankType) {
                // Passes true when the bound user is the signed-in one, which selects the
                // self-rank empty message.
                listView.updateEmptyView(userId == AppSetting.getInstance().getUserId(), rankType);
            }

            @Override
            public void onLoaded(FansRankingListV2 result, int rankType) {
                listView.showData(result, rankType);
            }
        });
    }

    /**
     * Uses the userId stored by the last bind; before any bind it is 0.
     */
    private void loadData() {
        loader.loadFansRanking(userId, tabIndex);
    }

    private void dispatch(Object user) {
        EmptyUtil.ifNotEmpty(listener, v -> invokeListener(user, v));
    }

    private void invokeListener(Object user, ValueCallback listener) {
        this.listener.invoke(user);
    }

    public void setListener(ValueCallback listener) {
        this.listener = listener;
    }

    /**
     * The list is reset to loading before the request starts, so rows from an earlier user are
     * cleared while the new ranking loads.
     */
    public void bind(long userId) {
        this.userId = userId;

        EmptyUtil.ifNotEmpty(listView, v -> refreshList(v));

        EmptyUtil.ifNotEmpty(loader, l -> loadFansRanking(userId, l));
    }

    private void refreshList(FansRankListView listView) {
        listView.reset();
    }

    private void loadFansRanking(long userId, FansRankLoader loader) {
        loader.loadFansRanking(userId, tabIndex);
    }
}
