package app.dynamic.detail;

import android.widget.AbsListView;

public class ListScrollManager {

    public static ListScrollManager instance;

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public static synchronized ListScrollManager getInstance() {
        if (instance == null) {
            instance = new ListScrollManager();
        }
        return instance;
    }

    /**
     * @param view         列表
     * @param firstVisible 第一个可见项
     * @param visibleItems 可见项数量
     * @param host         视频播放宿主
     */
    public void onScroll(AbsListView view, int firstVisible, int visibleItems, VideoPlayerHost host) {

    }
}
