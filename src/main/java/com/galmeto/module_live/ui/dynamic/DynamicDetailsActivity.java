/*
 * Opens one dynamic post, looked up by id, as a full-screen dialog on top of an otherwise empty
 * activity. onCreate first lets ARouter inject dynamicId, then submits a NewsInfoTask while a
 * progress dialog is shown. The callback picks an image-and-text dialog or a video dialog from the
 * post's mediaType. Closing that dialog, or dismissing an error popup, calls onBackPressed, so the
 * activity ends with it.
 */
package com.galmeto.module_live.ui.dynamic;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.module_live.R;

import app.http.parser.NewsParser;
import app.http.request.HttpTaskManager;
import app.util3.Util;
import app.net.error.ErrorCodes;
import app.room.task.NewsInfoTask;
import app.dynamic.detail.DynamicVideoDetailDialog;

@Route(path = "/KKMeshow/dynamicDetails")
public class DynamicDetailsActivity extends BaseActivity {

    /**
     * This field is written by the generated injector, not by the activity's own code.
     */
    @Autowired(name = "dynamicId")
    public long dynamicId;
    public CustomProgressDialog progressDialog;

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadDetail, because the request reads dynamicId.
        ARouter.getInstance().inject(this);
        loadDetail();
    }

    public final void loadDetail() {
        showLoading();
        HttpTaskManager.getInstance().submitDefault(new NewsInfoTask(this, dynamicId, this::onDetailLoaded));
    }

    /**
     * The progress dialog is dismissed first, so it never stays up behind an error popup or a
     * detail dialog.
     */
    private void onDetailLoaded(NewsParser parser) throws Exception {
        dismissLoading();
        if (!parser.isSuccess()) {
            showError(ErrorCodes.getErrorMessage(parser.getStatus()));
            return;
        }
        UserNews news = parser.news;
        if (news == null) {
            showError(getString(R.string.kk_No_data));
            return;
        }
        // Only types 1 and 3 open a dialog. Any other mediaType shows nothing and leaves the
        // activity open.
        if (news.mediaType == 1) {
            // 图文动态弹窗
            DynamicDetailDialog dialog = new DynamicDetailDialog(this);
            dialog.setFromPageId("scheme").initWithNews(news).show();
            // Both dialogs tag their source page as "scheme" and close the activity when they are
            // dismissed.
            dialog.setDismissListener(this::onBackPressed);
        } else if (news.mediaType == 3) {
            // 视频动态弹窗
            DynamicVideoDetailDialog videoDialog = new DynamicVideoDetailDialog(this, null);
            videoDialog.setFromPageId("scheme").init(null, news, 0L).show();
            videoDialog.setDismissListener(this::onBackPressed);
        }
    }

    public final void showError(String msg) {
        Util.showKnowPopupWithListener(this, msg, this::onErrorDismissed);
    }

    private void onErrorDismissed(View view) {
        onBackPressed();
    }

    public final void showLoading() {
        // The progress dialog is created once and reused on later loads.
        if (progressDialog == null) {
            progressDialog = Util.showProgressDialogSimple(this, Util.getStringRes(R.string.kk_loading));
        }
        if (progressDialog != null && !progressDialog.isShowing() && Util.isContextAlive(this)) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses only while the dialog is showing, so calling this twice does no harm.
     */
    public final void dismissLoading() {
        if (progressDialog != null
                && progressDialog.isShowing()
                && Util.isContextAlive(this)) {
            progressDialog.dismiss();
        }
    }
}
