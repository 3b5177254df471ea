/*
 * Requests one fan ranking for a user and rank type through the shared API client and sorts the
 * outcome into three listener calls: error, empty (fansList null or empty) or loaded. Results that
 * arrive while no listener is set are dropped.
 */
package room.rank.newrank;

import com.galmeto.kkcommon.okhttp.bean.FansRankingListV2;

import app.net.ApiRequests;
import app.net.ResultCallback;

import java.util.List;

public class FansRankLoader {
    public FansRankListener listener;

    /**
     * rankType is sent with the request and handed back to the listener, so the caller knows which
     * ranking a result belongs to.
     */
    public void loadFansRanking(long userId, int rankType) {
        ApiRequests.getInstance().requestFansRanking(userId, rankType, new ResultCallback<FansRankingListV2>() {
            @Override
            public void onError(long code, String msg) {
                if (listener == null) return;
                listener.onError(code, msg);
            }

            @Override
            public void onResult(FansRankingListV2 result) {
                if (listener == null) return;
                List<FansRankingListV2.FansListBean> list = result.fansList;
                // A null list counts as empty, so onLoaded only ever receives a non-empty
                // fansList.
                if (list == null || list.isEmpty()) {
                    listener.onEmpty(rankType);
                } else {
                    listener.onLoaded(result, rankType);
                }
            }
        });
    }

    public void setListener(FansRankListener listener) {
        this.listener = listener;
    }

    public interface FansRankListener {
        void onError(long code, String msg);

        void onEmpty(int rankType);

        void onLoaded(FansRankingListV2 result, int rankType);
    }
}
