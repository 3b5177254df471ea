/*
 * Exercises AddressManageViewModel and AddressEditViewModel directly against the stub server, with
 * no activity. screenReady prepares each model's lifecycle and UI event streams before it is
 * called. load reloads and unwraps the list, so each change made through an edit model is checked
 * by reading the server's list again. The failure case clears the signed-in user before loading.
 */
package com.galmeto.lib_address.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.lib_address.api.response.UserAddressListBean;
import com.galmeto.magic.ShadowMagic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import kotlin.Pair;
import stubserver.SignedInServer;

/** The address list from the server, choosing another default, deleting an address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class AddressManageViewModelTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    /**
     * Returns the same instance so it can wrap a constructor call. The toast, start and activity
     * streams are prepared so that the activity result can be read back afterwards.
     */
    static <T extends com.galmeto.commonbase.mvvm.BaseViewModel> T screenReady(T vm) {
        vm.initLifecycleRegistry();
        vm.getMUiChangeLiveData().initToastEvents();
        vm.getMUiChangeLiveData().initStartEvents();
        vm.getMUiChangeLiveData().initActivityEvents();
        return vm;
    }

    private List<UserAddressListBean.DataBean.ListBean> load(AddressManageViewModel vm) {
        vm.loadAddressList();
        return vm.addressList.getValue().getData().getList();
    }

    @Test
    public void listsSetsTheDefaultAndDeletes() {
        AddressManageViewModel manage = screenReady(new AddressManageViewModel(LibApplication.getSyncInstance()));
        List<UserAddressListBean.DataBean.ListBean> list = load(manage);
        assertEquals(2, list.size());
        // Initially 9001 is listed first and is the default.
        assertEquals(9001, list.get(0).getAddressId());
        assertEquals(1, list.get(0).getIsDefaultAddress());

        // the second address made the default on its edit screen
        AddressEditViewModel edit = screenReady(new AddressEditViewModel(LibApplication.getSyncInstance()));
        edit.address = list.get(1);
        // The flag is set on the list's own object, which updateAddress then sends.
        edit.address.setIsDefaultAddress(1);
        edit.updateAddress();
        Pair<Integer, Intent> result = edit.getMUiChangeLiveData().getActivityResultEvent().getValue();
        // RESULT_OK from the activity result event means the update was accepted.
        assertEquals(Activity.RESULT_OK, (int) result.getFirst());
        list = load(manage);
        // The new default now comes first and the old one's flag is cleared.
        assertEquals(9002, list.get(0).getAddressId());
        assertEquals(1, list.get(0).getIsDefaultAddress());
        assertEquals(0, list.get(1).getIsDefaultAddress());

        // deleting the other one; the deletion comes back as an empty address
        AddressEditViewModel delete = screenReady(new AddressEditViewModel(LibApplication.getSyncInstance()));
        // Index 1 is now 9001, the former default.
        delete.address = list.get(1);
        delete.deleteAddress();
        assertNull(delete.getMUiChangeLiveData().getActivityResultEvent().getValue().getSecond().getSerializableExtra("key_address"));
        list = load(manage);
        assertEquals(1, list.size());
        assertEquals(9002, list.get(0).getAddressId());
    }

    @Test
    public void aFailedLoadIsNull() {
        // With no signed-in user the load fails, and addressList stays unset rather than holding
        // an empty list.
        CommonSetting.getInstance().setUserInfo(null);
        AddressManageViewModel manage = screenReady(new AddressManageViewModel(LibApplication.getSyncInstance()));
        manage.loadAddressList();
        assertNull(manage.addressList.getValue());
    }
}
