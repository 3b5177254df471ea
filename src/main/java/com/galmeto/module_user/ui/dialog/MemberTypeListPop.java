/*
 * A centered XPopup listing three member types and a cancel entry. Each type option dismisses the
 * popup and sends getInvitationInfo with that type's state number. The result opens an
 * InviteMergeDialog, carrying the type and the returned invitation code, in a new popup that
 * outside taps and back presses cannot close.
 */
package com.galmeto.module_user.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.core.MemberType;
import com.galmeto.commonres.widget.pop.CommonSharePop;
import com.galmeto.module_user.R;
import com.galmeto.module_user.api.MineService;
import com.galmeto.module_user.api.response.InviteResponse;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.HashMap;
import java.util.Map;

import app.util2.ResultCallback;

/**
 * The member types a PRO_MAX member can invite as (mine page and VIP card). Picking one fetches an
 * invitation code for that type and shows the invite dialog with it, as the other members' BASE
 * invite does; a failed fetch shows nothing.
 */
public class MemberTypeListPop extends CenterPopupView {

    /**
     * Built when the popup is constructed, from the application's shared client, so LibApplication
     * must be ready before this popup is created.
     */
    private final MineService mineService = new MineService(LibApplication.getSyncInstance().getApiServiceManager().getClient());

    public MemberTypeListPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.user_pop_member_type_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Each option carries its MemberType; only the type's state number is passed on.
        bindType(R.id.member_type_base, MemberType.BASE);
        bindType(R.id.member_type_pro, MemberType.PRO);
        bindType(R.id.member_type_pro_max, MemberType.PRO_MAX);
        findViewById(R.id.member_type_cancel).setOnClickListener(v -> dismiss());
    }

    private void bindType(int viewId, MemberType type) {
        findViewById(viewId).setOnClickListener((View v) -> {
            // The list closes before the request goes out, so the invite dialog opens on its own
            // later.
            dismiss();
            invite(getContext(), type.state);
        });
    }

    private void invite(Context context, int memberType) {
        Map<Object, Object> params = new HashMap<>();
        // The state number is sent under the "memberType" key and is also given to the dialog.
        params.put("memberType", memberType);
        mineService.getInvitationInfo(params, new ResultCallback<InviteResponse>() {
            @Override
            public void onResult(InviteResponse response) {
                new XPopup.Builder(context)
                        .dismissOnTouchOutside(false).dismissOnBackPressed(false)
                        .asCustom(new InviteMergeDialog(context, memberType, new CommonSharePop.ShareListener() {
                            // All three share callbacks just return true and do nothing else.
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
