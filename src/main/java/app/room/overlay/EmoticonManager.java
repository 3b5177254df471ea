/*
 * Manages a room's emoticon panel and downloads missing animated emoticon files. The panel comes
 * from a ViewStub, or from an already inflated layout, and is wrapped in an EmoTabView. The
 * constructor builds it at once only when LibApplication's visible flag is set. Otherwise
 * onNewRoom builds and refreshes it one second later through uiHandler. refreshEmoState tells the
 * listener when AppSetting holds no gift animations, and resets the tab view. destroy removes each
 * task in emoList from DownloadManager, releases the tab view and clears pending handler work.
 */
package app.room.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;

import app.common.AppSetting;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.resource.Emoticon;
import app.util3.EmptyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmoticonManager extends BaseRoomOverlay {

    public View rootView;
    public EmoTabView emoManager; //表情管理
    public Context context;
    /**
     * Bound to the constructing thread's looper; carries the delayed initEmoLayout posted by
     * onNewRoom, which destroy removes.
     */
    public Handler uiHandler = new Handler();
    public EmoLayoutListener listener;

    public LinearLayout emoContainer; //表情Panel
    public List<DownloadTask> emoList; //动画表情下载任务
    /**
     * Overwritten by each addEmo call, so it refers only to the most recent task.
     */
    public DownloadTask currentEmo; //动画表情下载,缓存当前的表情数据

    public EmoticonManager(Context context, View rootView, EmoLayoutListener listener) {
        this.context = context;
        // Created before the rootView check so addEmo and destroy still have a list when no root
        // view was given.
        emoList = new ArrayList<DownloadTask>();
        // Without a root view, the listener stays null and the panel is not built here.
        if (rootView == null) {
            return;
        }
        this.rootView = rootView;
        this.listener = listener;

        if (LibApplication.getSyncInstance().isVisibleFlag()) {
            delayInit();
        }

    }

    /**
     * Requires rootView, which is set only when the constructor got a non-null view. Inflating the
     * stub replaces it in the hierarchy, so a later call finds no stub and falls back to looking
     * up the inflated layout directly. When neither path yields a container, emoManager stays null
     * and every null-guarded method does nothing.
     */
    public final void delayInit() {
        ViewStub emoModuleStub = rootView.findViewById(R.id.stub_emo_layout);
        if(emoModuleStub != null) {
            View inflate = emoModuleStub.inflate();
            emoContainer = (LinearLayout) inflate.findViewById(R.id.muc_emo_layout);
        }else {
            emoContainer = (LinearLayout) rootView.findViewById(R.id.muc_emo_layout);
        }

        if (emoContainer != null) {
            emoManager = new EmoTabView(context, emoContainer);
            emoManager.setEmoClickListener(listener);
        }
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
    }

    // 设置表情面板高度
    public void setEmoPage(int keyboardHeight) {
        // Uses the keyboard height as the scroller height; does nothing until delayInit has built
        // the tab view.
        if (emoManager != null) {
            emoManager.setEmoScrollerHeight(keyboardHeight);
        }
    }

    @Override
    public void destroy() {
        // Downloads are removed first and the tab view is released next. Pending callbacks are
        // cleared last, so a queued initEmoLayout does not run after destroy.
        EmptyUtil.ifNotEmpty(emoList, this::unregisterEmos);
        EmptyUtil.ifNotEmpty(emoManager, this::disposeEmoLayout);
        EmptyUtil.ifNotEmpty(uiHandler, this::clearHandler);
    }

    private void clearHandler(Handler it) {
        uiHandler.removeCallbacksAndMessages(null);
    }

    private void disposeEmoLayout(EmoTabView emoTabView) {
        emoManager.release();
    }

    private void unregisterEmos(List<DownloadTask> downloadTasks) {
        for (DownloadTask task : emoList) {
            DownloadManager.getInstance().removeTask(task);
        }
    }

    public void pauseEmo() {
        if (emoManager == null) return;
        emoManager.hideEmo();
    }

    public void resumeEmo() {
        if (emoManager == null) return;
        emoManager.showEmo();
    }

    // 设置动画表情
    public void addMissingEmos(ArrayList<Emoticon> gifAnimations) {
        // getIconUrl is the download source and getContent the local file path. An entry is
        // downloaded only if that file does not exist yet. Example: three entries where only the
        // second file is absent start one task. Null entries are skipped, but a null content path
        // makes the File constructor throw.
        if (gifAnimations == null || gifAnimations.isEmpty()) return;
        for (int i = 0; i < gifAnimations.size(); i++) {
            if (gifAnimations.get(i) != null) {
                String url = gifAnimations.get(i).getIconUrl();
                String path = gifAnimations.get(i).getContent();
                if (!(new File(path)).exists()) {
                    addEmo(url, path);
                }
            }
        }
    }

    /**
     * Starts the download and records the task. Nothing de-duplicates, so the same url and path
     * added twice give two tasks.
     */
    public final void addEmo(String url, String path) {
        currentEmo = new DownloadTask(url, path);
        DownloadManager.getInstance().startDownload(currentEmo);
        emoList.add(currentEmo);
    }

    public final void refreshEmoState(){
        // Checks AppSetting's gift animations, not emoList: a null or empty list tells the
        // listener there are no emoticons. The tab view is reset in either case when it exists.
        if (AppSetting.getInstance().getGiftAnimations() == null || AppSetting.getInstance().getGiftAnimations().size()==0){
            if (listener != null) {
                listener.onNoEmoticons();
            }
        }

        // 更新表情界面
        if (this.emoManager != null){
            emoManager.reset();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 56, 57 or 65 refreshes VIP visibility; any other result
        // is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 56:
                    case 57:
                    case 65:
                        if (emoManager != null) {
                            emoManager.updateVipVisibility();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        // With the visible flag set, only the state is refreshed, since the constructor builds the
        // panel under the same flag. Otherwise the build and refresh run one second later.
        if (LibApplication.getSyncInstance().isVisibleFlag()) {
            refreshEmoState();
        } else {
            uiHandler.postDelayed(this::initEmoLayout, 1000);
        }
    }

    private void initEmoLayout() {
        // delayInit must come first so the reset in refreshEmoState reaches the newly built tab
        // view.
        delayInit();
        refreshEmoState();
    }

    public void requestEmoRefresh() {
        // Skipped when emoManager is absent at call time; otherwise the reset is handed to
        // runOnUIThread.
        EmptyUtil.ifNotEmpty(emoManager, this::refreshEmoLayoutAsync);
    }

    private void refreshEmoLayoutAsync(EmoTabView emoTabView) {
        runOnUIThread(this::refreshEmoLayout);
    }

    private void refreshEmoLayout() {
        emoManager.reset();
    }


    /**
     * Same VIP visibility update as onActivityResult, but without any result-code filtering.
     */
    public void updateEmo() {
        if (emoManager != null) {
            emoManager.updateVipVisibility();
        }
    }
}
