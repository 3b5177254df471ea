/*
 * Shows the user header of the mine screen: avatar, nickname, user id, and a membership block that
 * is either the VIP brand view or the SVIP brand view. setNewData fills the profile from
 * MineInfoResponse. setMemberInfo saves the member type into the stored user info, picks the brand
 * view, sets the header height and restyles the header through setMemberUI. Taps go to one
 * MineInfoListener. For PRO and PRO_MAX members, the invite text and invite banner open a popup,
 * and PRO members first fetch an invitation code.
 */
package com.galmeto.module_user.ui.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.galmeto.apng.drawable.ApngDrawable;
import com.galmeto.apng.drawable.FrameAnimationDrawable;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.core.MemberType;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.MineInfoResponse;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.commonres.widget.pop.CommonSharePop;
import com.galmeto.commonres.widget.view.CircleImageView;
import com.galmeto.commonservice.share.ShareService;
import com.galmeto.module_user.R;
import com.galmeto.module_user.api.MineService;
import com.galmeto.module_user.api.response.InviteResponse;
import com.galmeto.module_user.api.response.UserMemberInfo;
import com.galmeto.module_user.ui.dialog.InviteMergeDialog;
import com.galmeto.module_user.ui.dialog.MemberTypeListPop;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;

import app.mine.model.TitleItem;
import app.res.AppUtils;
import app.ui.DebounceClickListener;
import app.image2.ImageLoader;
import app.util2.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.JvmField;

@NBSInstrumented
public class MineInfoView extends FrameLayout {
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView idView;
    public TextView inviteView;
    public ImageView vipBgView;
    public ImageView rebateView;
    public VipBrandView vipBrandView;
    public SVipBrandView svipBrandView;

    public View infoRootView;
    public View svipInvitedView;
    /**
     * Every handler checks this for null, so taps before setCallback are ignored.
     */
    public MineInfoListener callback;
    /**
     * ARouter fills this field during the inject call at the start of the constructor.
     */
    @Autowired(name = "/login/service/ShareService")
    @JvmField
    public ShareService shareService;
    /**
     * This is built at field initialization from the application's shared API client, so the
     * application instance must be ready before this view is constructed.
     */
    public MineService mineService = new MineService(LibApplication.getSyncInstance().getApiServiceManager().getClient());

    public MineInfoView(Context context) {
        this(context, null);
    }

    public MineInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection comes first. initViews must follow inflate because it looks up child views by
        // id in the inflated layout.
        ARouter.getInstance().inject(this);
        inflate(context, R.layout.user_view_mine_info, this);
        initViews();
    }

    public final void initViews() {
        svipInvitedView = findViewById(R.id.user_mine_svip_invited);
        infoRootView = findViewById(R.id.user_mine_info_root);
        avatarView = findViewById(R.id.user_mine_avatar);
        nameView = findViewById(R.id.user_mine_name);
        idView = findViewById(R.id.user_mine_ids);
        inviteView = findViewById(R.id.user_mine_invite);
        vipBgView = findViewById(R.id.user_mine_vip_bg);
        rebateView = findViewById(R.id.user_mine_rebate);
        vipBrandView = findViewById(R.id.user_mine_brand_vip);
        svipBrandView = findViewById(R.id.user_mine_brand_svip);

        // Taps on the VIP brand view and on the SVIP info area both lead to onInviteClick.
        vipBrandView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new DebounceClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (callback != null) {
                    callback.onInviteClick();
                }
            }
        }));
        svipBrandView.setCallback(new SVipBrandView.BrandCallback() {
            @Override
            public void onClick(TitleItem item, int position) {
                if (callback == null) {
                    return;
                }
                // Dispatch uses item.position from the tapped item, not the position argument.
                // Values 0 and 1 go to onVipTypeClick, 2 goes to onRechargeClick, and any other
                // value does nothing.
                switch (item.position) {
                    case 0:
                    case 1:
                        callback.onVipTypeClick();
                        break;

                    case 2:
                        callback.onRechargeClick();
                        break;
                }
            }

            @Override
            public void onInfoClick() {
                if (callback != null) {
                    callback.onInviteClick();
                }
            }
        });
        avatarView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler body, so the callback runs between
                // them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callback != null) {
                    callback.onAvatarClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    public void setCallback(MineInfoListener callback) {
        this.callback = callback;
    }

    /**
     * This returns early when info is null or the user is not logged in, and then nothing is saved
     * and the view keeps its previous state.
     */
    public void setMemberInfo(UserMemberInfo info) {
        if (info == null) {
            return;
        }
        int memberType = info.getMemberType();
        if (!CommonSetting.getInstance().isLogin()) {
            return;
        }
        UserInfo userInfo = CommonSetting.getInstance().getUserInfo();
        // Writes the new member type into the cached UserInfo and saves it back as JSON under the
        // key user_info, so later reads through CommonSetting see the updated type.
        userInfo.setMemberType(memberType);
        CommonSetting.getInstance().getKkSp().putString("user_info", NBSGsonInstrumentation.toJson(new Gson(), userInfo));
        // BASE shows the VIP brand view and PRO or PRO_MAX show the SVIP view, each filled with
        // info. Other types leave both visibilities as they were.
        switch (MemberType.getByValue(memberType)) {
            case BASE:
                svipBrandView.setVisibility(GONE);
                vipBrandView.setVisibility(VISIBLE);
                vipBrandView.setNewData(info);
                break;
            case PRO:
            case PRO_MAX:
                svipBrandView.setVisibility(VISIBLE);
                vipBrandView.setVisibility(GONE);
                svipBrandView.setNewData(info);
                break;
        }

        // The header is 273dp for PRO and PRO_MAX. For other types it is 201dp, raised to 231dp
        // when there is a free-order count or a positive discount. For example, a BASE member with
        // 0 free orders and a discount of 0 stays at 201dp.
        int height = AppUtils.dpToPx(201.0F);
        switch (MemberType.getByValue(memberType)) {
            case PRO:
            case PRO_MAX:
                height = AppUtils.dpToPx(273.0F);
                break;

            default:
                if (info.getFreeOrderCount() > 0 || info.getDiscountAmount().floatValue() > 0) {
                    height = AppUtils.dpToPx(231.0F);
                }
                break;
        }
        setMemberUI(info.getMemberType());
        ViewGroup.LayoutParams layoutParams = infoRootView.getLayoutParams();
        layoutParams.height = height;
        // The height is applied through setLayoutParams so the view lays itself out again with the
        // new size.
        infoRootView.setLayoutParams(layoutParams);
    }

    /**
     * response, its data and its userInfo must all be non-null. Otherwise the current avatar, name
     * and id stay as they are.
     */
    public void setNewData(MineInfoResponse response) {
        if (response == null || response.getData() == null) {
            return;
        }
        UserInfo userInfo = response.getData().userInfo;
        if (userInfo == null) {
            return;
        }
        ImageLoader.loadAvatar(avatarView, userInfo.getPortrait());
        nameView.setText(userInfo.getNickname());
        // The numeric user id is turned into a string and formatted into the user_mine_ids string
        // resource.
        idView.setText(getContext().getString(R.string.user_mine_ids, String.valueOf(userInfo.getUserId())));
    }

    public interface MineInfoListener {
        void onVipTypeClick();

        void onInviteClick();

        void onRechargeClick();

        void onAvatarClick();
    }

    /**
     * For PRO and PRO_MAX members this is bound to the invite text, and it forwards the tap to the
     * invite banner so both share the banner's click handler.
     */
    private void triggerInviteClick(View view) {
        svipInvitedView.performClick();
    }

    /**
     * PRO and PRO_MAX get the visible invite banner, the animated rebate image, brown text, the
     * SVIP background and click handlers on the invite text and banner. Every other type hides the
     * banner with INVISIBLE, so it still takes space, and uses white and red text with the normal
     * background.
     */
    private void setMemberUI(int memberType) {
        switch (MemberType.getByValue(memberType)) {
            case PRO:
            case PRO_MAX:
                svipInvitedView.setVisibility(VISIBLE);
                FrameAnimationDrawable drawable = ApngDrawable.fromAsset(getContext(), "apng/apng_mine_rebate_svip.png");
                rebateView.setImageDrawable(drawable);
                drawable.start();

                idView.setTextColor(AppUtils.getColorById(R.color.color_864512));
                nameView.setTextColor(AppUtils.getColorById(R.color.color_864512));
                inviteView.setTextColor(AppUtils.getColorById(R.color.color_864512));
                inviteView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::triggerInviteClick));
                vipBgView.setImageDrawable(getContext().getDrawable(R.drawable.user_mine_s_vip_bg));

                // memberType is captured when this listener is set, so a later change of type
                // reaches the dialog only after setMemberUI runs again and rebinds it.
                svipInvitedView.setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> showInviteDialog(memberType, view)));
                break;

            default:
                svipInvitedView.setVisibility(INVISIBLE);
                idView.setTextColor(AppUtils.getColorById(R.color.white));
                nameView.setTextColor(AppUtils.getColorById(R.color.white));
                inviteView.setTextColor(AppUtils.getColorById(R.color.user_FF2050));

                vipBgView.setImageDrawable(getContext().getDrawable(R.drawable.user_mine_normal_vip_bg));
                break;
        }
    }

    private void showInviteDialog(int memberType, View v) {
        // PRO_MAX members get the member type list popup directly. PRO members, the only other
        // type that reaches here, first request invitation info for the BASE type and then see the
        // invite dialog with the returned code.
        if (memberType == MemberType.PRO_MAX.state) {
            new XPopup.Builder(getContext()).asCustom(new MemberTypeListPop(getContext())).show();
        } else {
            Map<Object, Object> initRequest = new HashMap<>();
            initRequest.put("memberType", MemberType.BASE.state);
            mineService.getInvitationInfo(initRequest, new ResultCallback<InviteResponse>() {
                @Override
                public void onResult(InviteResponse response) {
                    // The invite dialog cannot be dismissed by touching outside or pressing back,
                    // and it receives a share listener whose three methods all return true.
                    new XPopup.Builder(MineInfoView.this.getContext())
                            .dismissOnTouchOutside(false).dismissOnBackPressed(false)
                            .asCustom(new InviteMergeDialog(MineInfoView.this.getContext(), MemberType.BASE.state, new CommonSharePop.ShareListener() {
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
                            }, response.getData().getInvitationCode()))
                            .show();
                }

                @Override
                public void onError(long code, String msg, Throwable cause, String action) {

                }
            });
        }
    }
}
