/*
 * Dialog that offers the user's group as a share target. Showing it requests group info, puts the
 * single returned group into the adapter (checked by default) and reveals the confirm button. The
 * all row and item clicks keep chooseBox and the adapter's check map in step. Confirm, when a row
 * is checked, reports the share, posts a custom event whose payload is built from share according
 * to shareConfig, and dismisses. setShare must be called before confirm, because shareToGroup
 * reads share fields directly.
 */
package com.galmeto.kkcommon.share;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.okhttp.bean.GroupInfo;
import com.galmeto.kkcommon.okhttp.bean.GroupInfoBean;
import com.galmeto.kkcommon.okhttp.bean.UserShareDynamicBean;
import com.galmeto.kkcommon.okhttp.bean.UserShareLiveRoomBean;
import com.galmeto.kkcommon.okhttp.bean.UserShareWebBean;
import com.galmeto.kkcommon.struct.Share;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.ResourceUtils;
import app.util3.ShareHelper;
import app.message.CustomEvent;
import app.message.EventBus;
import app.net.ApiRequests;
import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareGroupDialog extends MaterialDialog {
    public Context context;
    public View dialogView;
    public TextView titleView;
    public RecyclerView recyclerView;
    public ShareGroupAdapter adapter;
    public AnimProgressBar progressBar;
    public View line;
    public View allLayout;
    public View confirmButton;
    public CheckBox chooseBox;
    public Share share;
    public long groupId;
    public List<Long> groupIds;

    public ShareGroupDialog(Context context) {
        // The layout is inflated by the builder, so getCustomView in the next lines can only run
        // after this super call.
        super(new Builder(context).customView(R.layout.kk_dialog_share_group,false));
        this.context = context;
        dialogView = getCustomView();
        initViews();
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public final void initViews() {
        groupIds = new ArrayList<>();
        titleView = dialogView.findViewById(R.id.kk_share_group_title);
        // Used as the adapter's empty view, so loading, retry and no-data states appear in place
        // of the list until a group is set.
        progressBar = new AnimProgressBar(context);
        recyclerView = dialogView.findViewById(R.id.kk_share_group_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ShareGroupAdapter();
        adapter.setEmptyView(progressBar);
        recyclerView.setAdapter(adapter);
        line = dialogView.findViewById(R.id.kk_share_group_line);
        allLayout = dialogView.findViewById(R.id.kk_share_group_all);
        confirmButton = dialogView.findViewById(R.id.kk_share_group_btn);
        chooseBox = dialogView.findViewById(R.id.kk_share_group_choose);

        allLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onAllClick));
        adapter.setOnItemClickListener(this::onItemClick);
        confirmButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onConfirmClick));
    }

    private void onAllClick(View view) {
        // The box is flipped first and its new state is then pushed to every row, e.g. an
        // unchecked box becomes checked and all rows become checked.
        chooseBox.setChecked(!chooseBox.isChecked());
        adapter.setAllChecked(chooseBox.isChecked());
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.adapter.toggleItem(position);
        // After the toggle the box shows whether every row is now checked; with the single group,
        // unchecking it clears the box.
        chooseBox.setChecked(this.adapter.isAllChecked());
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so each show sends a fresh request.
        loadGroups();
    }

    public final void loadGroups() {
        if (adapter == null) {
            return;
        }
        ApiRequests.getInstance().requestGroupInfo(new ResultCallback<GroupInfoBean>() {
            @Override
            public void onError(long code, String msg) {
                // On failure the empty view shows the server message with a retry action.
                progressBar.setRetryView(msg);
                progressBar.setRetryClickListener(this::onRetryClick);
            }

            private void onRetryClick(View view) {
                progressBar.showLoading();
                // The anonymous callback declares no loadGroups, so this calls the dialog's method
                // and repeats the request.
                loadGroups();
            }

            @Override
            public void onResult(GroupInfoBean groupInfoBean) {
                GroupInfo groupInfo = groupInfoBean.groupInfo;
                if (groupInfo != null) {
                    // Kept for the squadId value in the report sent by shareToGroup.
                    groupId = groupInfo.id;
                    // The one group is wrapped in a list; the adapter's setNewData then marks
                    // position 0 checked.
                    adapter.setNewData(Collections.singletonList(groupInfo));
                    confirmButton.setVisibility(View.VISIBLE);
                } else {
                    // A null group leaves the list empty, so the empty view shows the no-data
                    // image and text instead.
                    progressBar.showNoDataImage(ResourceUtils.getString(R.string.kk_user_group_empty), R.drawable.kk_no_data_friends_icon);
                }
            }

        });
    }

    private void onConfirmClick(View view) {
        // With nothing checked the click is ignored and the dialog stays open.
        if (!adapter.hasChecked()) {
            return;
        }

        shareToGroup();
    }

    public final void shareToGroup() {
        // The report is sent before the switch, so it fires even when a case below returns early
        // for missing data.
        ShareHelper.reportShareWithExtra("share_squad_success",share,"squadId", String.valueOf(groupId));
        // shareConfig picks the payload: 0 live room, 1 dynamic, 2 web page; any other value posts
        // nothing but still dismisses.
        switch (share.shareConfig) {
            // live room
            case 0:
                // Missing room info only breaks, so the dialog still dismisses, unlike the other
                // two cases.
                if (null != share.mRoomInfo) {
                    UserShareLiveRoomBean liveRoomBean=new UserShareLiveRoomBean();
                    liveRoomBean.pushMsgType = "UserShareLiveRoom";
                    liveRoomBean.actorId = share.mRoomInfo.getUserId();
                    liveRoomBean.gender = share.mRoomInfo.getSex();
                    liveRoomBean.poster = share.mRoomInfo.poster640;
                    liveRoomBean.portrait = share.mRoomInfo.getPortrait640Url();
                    liveRoomBean.roomSource = share.mRoomInfo.getRoomSource();
                    liveRoomBean.text = Share.getShareRoomInText(context, share.mRoomInfo);
                    liveRoomBean.liveStatus = share.mRoomInfo.liveStatus;
                    liveRoomBean.screenType = 2;
                    // Each payload type is posted with its own event code.
                    EventBus.postCustom(new CustomEvent<>(liveRoomBean,-65388));
                }
                break;
            // dynamic
            case 1:
                if (null != share.mUserNews) {
                    UserShareDynamicBean dynamicBean=new UserShareDynamicBean();
                    dynamicBean.pushMsgType = "UserShareDynamic";
                    dynamicBean.mediaType = share.mUserNews.mediaType;
                    dynamicBean.newsId = share.mUserNews.newsId;
                    dynamicBean.actorId = share.mUserNews.userId;
                    dynamicBean.gender = share.mUserNews.gender;
                    dynamicBean.portrait = share.mUserNews.portrait_path;
                    dynamicBean.imageUrl = Share.getDynamicImageUrl(share.mUserNews);
                    dynamicBean.text = Share.getShareDynamicInText(context, share.mUserNews);
                    EventBus.postCustom(new CustomEvent<>(dynamicBean,-65385));
                } else {
                    // Missing dynamic data returns here, skipping dismiss, so the dialog stays
                    // open.
                    return;
                }
                break;
            // web page
            case 2:
                if (null != share.mWebInfo) {
                    UserShareWebBean userShareWebBean=new UserShareWebBean();
                    userShareWebBean.pushMsgType = "UserShareWeb";
                    userShareWebBean.link=share.mWebInfo.shareUrl;
                    userShareWebBean.imageUrl=share.mWebInfo.img;
                    // The web content is sent with a fixed prefix added.
                    userShareWebBean.text = "SK-"+share.mWebInfo.content;
                    userShareWebBean.subTitle=share.mWebInfo.subTitle;
                    EventBus.postCustom(new CustomEvent<>(userShareWebBean,-65384));
                } else {
                    return;
                }
                break;
        }
        dismiss();
    }

}
