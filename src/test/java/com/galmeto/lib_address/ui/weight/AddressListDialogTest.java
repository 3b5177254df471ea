package com.galmeto.lib_address.ui.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.lib_address.R;
import com.galmeto.lib_address.api.response.UserAddressListBean;
import com.galmeto.lib_address.ui.activity.EditAddressActivity;
import com.galmeto.lib_address.ui.adapter.AddressManageAdapter;
import com.galmeto.magic.ShadowMagic;
import com.hongjay.api.service.ApiClient;
import com.lxj.xpopup.XPopup;

import org.junit.After;
import org.junit.Before;
import com.galmeto.kkcxlive.StartApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

/** O11: another of the user's addresses picked for an order from the bottom sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class AddressListDialogTest {

    private StubServer server;
    private Activity activity;
    private UserAddressListBean.DataBean.ListBean picked;

    @Before
    public void signIn() throws Exception {
        StartApp.asOnAPhone();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = new StubServer().start(0);
        UserInfo user = new UserInfo(null, 1, 0, "Lin", null, 10001L, "", null, null, 0, 0, 0, null, 0L, null, null);
        user.setToken(server.store().login(10001));
        CommonSetting.getInstance().setUserInfo(user);
        // the server screen's setting: the stored address, the debug server, the client on it
        CommonSetting.putString(CommonSetting.SERVER_URL, server.baseUrl());
        CommonSetting.getInstance().setServerType(1);
        ApiClient.getInstance().setBaseUrl(CommonSetting.debugUrl("http://api-test.example/"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        CommonSetting.getInstance().setUserInfo(null);
        CommonSetting.putString(CommonSetting.SERVER_URL, "");
        CommonSetting.getInstance().setServerType(0);
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private AddressListDialog show() {
        AddressListDialog dialog = new AddressListDialog(activity);
        dialog.setOnEditClickCallBack(new AddressManageAdapter.AddressActionListener() {
            @Override
            public void onAddressSelected(UserAddressListBean.DataBean.ListBean bean) {
                picked = bean;
            }

            @Override
            public void onEditAddress(UserAddressListBean.DataBean.ListBean bean) {
            }
        });
        new XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(dialog).show();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void theUsersAddressesAreOfferedAndATapPicksOne() {
        AddressListDialog dialog = show();
        RecyclerView list = dialog.addressList;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, dialog.adapter.getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        TextView flag = first.itemView.findViewById(R.id.tv_flag);
        assertEquals(activity.getString(R.string.default_address), flag.getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_content).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(9002, picked.getAddressId());
        assertFalse(dialog.isShow());
    }

    @Test
    public void addingOpensTheEditScreenForAResult() {
        AddressListDialog dialog = show();
        dialog.addAddressView.performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditAddressActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.requestCode);
        assertNull(started.intent.getSerializableExtra("key_address"));
        assertNull(picked);
    }
}
