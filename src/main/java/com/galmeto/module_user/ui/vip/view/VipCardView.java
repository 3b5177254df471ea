/*
 * Header card of the VIP center. It shows the member's avatar, name, tier label, membership days,
 * start date, invitation code, number of invited users and inviter. The constructor injects the
 * ARouter fields, inflates user_view_vip_card and binds the child views, so the views exist before
 * any data arrives. setNewData fills the card from a UserMemberInfo. Taps on the invite-code copy
 * view and its companion view branch on the stored user's member type: they show either the
 * member-type list or an invitation dialog built from a network request. Taps on the invited-count
 * area are passed to an optional InvitedClickListener.
 */
package com.galmeto.module_user.ui.vip.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.XPopup;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.core.MemberType;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.commonres.widget.pop.CommonSharePop;
import com.galmeto.commonres.widget.view.CircleImageView;
import com.galmeto.commonservice.share.ShareService;
import com.galmeto.module_user.R;
import com.galmeto.module_user.api.MineService;
import com.galmeto.module_user.api.response.InviteResponse;
import com.galmeto.module_user.api.response.UserMemberInfo;
import com.galmeto.module_user.ui.dialog.InviteMergeDialog;
import com.galmeto.module_user.ui.dialog.MemberTypeListPop;
import com.tendcloud.dot.DotOnclickListener;

import app.image2.ImageLoader;
import app.res.AppUtils;
import app.util2.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.JvmField;

public class VipCardView extends LinearLayout {

    /**
     * Created from the application's shared API client when the view is constructed; it is used
     * for the invitation-info request.
     */
    public MineService mineService = new MineService(LibApplication.getSyncInstance().getApiServiceManager().getClient());

    public CircleImageView avatarView;
    public TextView descText;
    public TextView nameText;
    public ImageView labelView;
    public View svipContentView;

    public TextView inviteCodeText;
    public View inviteCodeCopyView;

    public TextView invitedText; // 已成功邀请免费开通的个数

    /**
     * Filled by ARouter.inject in the constructor.
     */
    @Autowired(name = "/login/service/ShareService")
    @JvmField
    public ShareService shareService;

    public TextView inviterNameText;
    public CircleImageView inviteHeadView;

    /**
     * Last value passed to setNewData, stored even when it is null.
     */
    public UserMemberInfo memberInfo;

    public InvitedClickListener callback;

    public VipCardView(Context context) {
        this(context, null);
    }

    public VipCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection runs before inflation, so shareService is already set when the view code runs.
        ARouter.getInstance().inject(this);
        inflate(context, R.layout.user_view_vip_card, this);
        initViews();
    }

    /**
     * Renders a millisecond timestamp as year.month.day in the default time zone; for example, 0
     * gives 1970.01.01 under UTC. A new formatter is created on each call.
     */
    public final String formatDate(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
        return sdf.format(new Date(timestamp));
    }

    public final void initViews() {
        avatarView = findViewById(R.id.vip_card_avatar);
        descText = findViewById(R.id.vip_card_desc);
        nameText = findViewById(R.id.vip_card_name);
        labelView = findViewById(R.id.vip_card_label);
        svipContentView = findViewById(R.id.vip_card_svip_content);
        inviteCodeText = findViewById(R.id.vip_invite_code_text);
        inviteCodeCopyView = findViewById(R.id.vip_invite_code_copy);
        invitedText = findViewById(R.id.vip_center_invited_text);
        inviterNameText = findViewById(R.id.tv_invite_name);
        inviteHeadView = findViewById(R.id.iv_invite_head);

        inviteCodeCopyView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no member type is known, the tap does nothing.
                if (CommonSetting.getInstance().getUserInfo().getMemberType() == null) {
                    return;
                }
                // PRO_MAX members get the member-type list popup; every other type requests
                // invitation info for the BASE tier and shows it in a dialog.
                if (MemberType.PRO_MAX.state == CommonSetting.getInstance().getUserInfo().getMemberType()) {
                    new XPopup.Builder(getContext())
                            .asCustom(new MemberTypeListPop(getContext()))
                            .show();
                } else {
                    Map<Object, Object> params = new HashMap<>();
                    params.put("memberType", MemberType.BASE.state);
                    mineService.getInvitationInfo(params, new ResultCallback<InviteResponse>() {
                        @Override
                        public void onResult(InviteResponse response) {
                            // The merge dialog cannot be dismissed by touching outside it or by
                            // pressing back. Each share option returns true, and the dialog
                            // receives the invitation code from the response data.
                            new XPopup.Builder(getContext()).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(new InviteMergeDialog(getContext(), MemberType.BASE.state,
                                    new CommonSharePop.ShareListener() {
                                        @Override
                                        public boolean onWechatClick() {
                                            return true;
                                        }

                                        @Override
                                        public boolean onFriendClick() {
                                            return true;
                                        }

                                        @Override
                                        public boolean onLinkClick() {
                                            return true;
                                        }
                                    }, response.getData().getInvitationCode()
                            )).show();
                        }

                        // On failure, no dialog is shown.
                        @Override
                        public void onError(long code, String msg, Throwable throwable, String s1) {

                        }
                    });

                }

            }
        }));
        // Calls the copy view's performClick, so both views run the same member-type branching.
        findViewById(R.id.vip_center_invite_v).setOnClickListener(DotOnclickListener.getDotOnclickListener((v) -> {
            triggerCopyClick(v);
        }));
        findViewById(R.id.vip_center_invited_view).setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; when none is set, the tap is ignored.
                if (callback != null) {
                    callback.onInvitedClick();
                }
            }
        }));
    }

    private void triggerCopyClick(View view) {
        inviteCodeCopyView.performClick();
    }

    public void setCallback(InvitedClickListener listener) {
        this.callback = listener;
    }

    public void setNewData(UserMemberInfo memberInfo) {
        this.memberInfo = memberInfo;
        // A null input leaves every view showing its previous content.
        if (memberInfo == null) {
            return;
        }
        // The inviter's name and avatar are updated only when a nickname is present; otherwise the
        // earlier values stay on screen.
        if (!TextUtils.isEmpty(memberInfo.getInviterNickname())) {
            inviterNameText.setText(memberInfo.getInviterNickname());
            ImageLoader.loadAvatar(inviteHeadView, memberInfo.getInviterPortrait());
        }
        // Types 1, 2 and 3 pick the base, pro or pro-max label, and only types 2 and 3 show the
        // svip content; any other value leaves the label and visibility unchanged.
        switch (memberInfo.getMemberType()) {
            case 1:
                labelView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_vip_center_base_label));
                svipContentView.setVisibility(View.GONE);
                break;
            case 2:
                labelView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_vip_center_pro_label));
                svipContentView.setVisibility(View.VISIBLE);
                break;
            case 3:
                labelView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_vip_center_pro_max_label));
                svipContentView.setVisibility(View.VISIBLE);
                break;
        }

        ImageLoader.loadAvatar(avatarView, memberInfo.getPortrait());
        nameText.setText(memberInfo.getNickname());


        // Description line: the total member days, a 10dp gap, then the start date taken from
        // getRegisterTime and passed through formatDate.
        SpanUtils.with(descText)
                .append(getContext().getString(R.string.user_vip_days_total, String.valueOf(memberInfo.getMemberDays()))).appendSpace(AppUtils.dpToPx(10.0F))
                .append(getContext().getString(R.string.user_vip_days_start, formatDate(memberInfo.getRegisterTime())))
                .create();

        inviteCodeText.setText(memberInfo.getInvitationCode());
        // The invited count is drawn at 18dp and followed by the suffix text at 12dp, both in the
        // same color.
        SpanUtils.with(invitedText)
                .append(String.valueOf(memberInfo.getInviteUserCount())).setForegroundColor(AppUtils.getColorById(R.color.color_FBD9C9)).setFontSize(AppUtils.dpToPx(18.0F))
                .append(getContext().getString(R.string.user_free_person)).setForegroundColor(AppUtils.getColorById(R.color.color_FBD9C9)).setFontSize(AppUtils.dpToPx(12.0F))
                .create();
    }


    public interface InvitedClickListener {
        void onInvitedClick();
    }
}
