package com.galmeto.commonbase.mvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.galmeto.commonbase.R;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonres.widget.load.ErrorCallback;
import com.galmeto.commonres.widget.load.LoadingCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The view model's loading, error and content states, as the screens observe them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class BaseViewModelTest {

    private static class Screen implements LifecycleOwner {
        final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

        Screen() {
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void statesNeedTheScreenToListenFirst() {
        BaseViewModel vm = new BaseViewModel(LibApplication.getSyncInstance());
        try {
            vm.showLoading();
            fail("a state shown before the screen listens must fail loudly");
        } catch (RuntimeException e) {
            assertEquals(LibApplication.getSyncInstance().getString(R.string.load_sir_tips), e.getMessage());
        }
    }

    @Test
    public void loadingErrorAndContentReachTheScreenInOrder() {
        BaseViewModel vm = new BaseViewModel(LibApplication.getSyncInstance());
        vm.getMUiChangeLiveData().initCallbackEvents();
        List<Object> seen = new ArrayList<>();
        vm.getMUiChangeLiveData().getShowCallbackEvent().observe(new Screen(), seen::add);

        vm.showLoading();
        vm.showError();
        vm.showContent();
        assertEquals(3, seen.size());
        assertEquals(LoadingCallback.class, seen.get(0));
        assertEquals(ErrorCallback.class, seen.get(1));
        assertNull(seen.get(2));
    }

    @Test
    public void clearedEventsAreNotDeliveredLater() {
        BaseViewModel vm = new BaseViewModel(LibApplication.getSyncInstance());
        vm.getMUiChangeLiveData().initToastEvents();
        vm.showPleaseWait();
        vm.clearEvents();
        List<String> seen = new ArrayList<>();
        vm.getMUiChangeLiveData().getToastEvent().observe(new Screen(), seen::add);
        assertEquals(0, seen.size());

        vm.showLoadingMessage("saving");
        assertEquals(1, seen.size());
        assertEquals("saving", seen.get(0));
    }
}
