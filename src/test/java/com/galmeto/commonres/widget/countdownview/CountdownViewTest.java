package com.galmeto.commonres.widget.countdownview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.galmeto.commonbase.base.LibApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An order countdown stops when its screen goes away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class CountdownViewTest {

    private static class Screen implements LifecycleOwner {
        final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void theCountdownStopsWithItsScreen() {
        MyCountdownView view = new MyCountdownView(RuntimeEnvironment.getApplication());
        view.applyConfig(new Countdown.Config().setShowDay(false).setShowHour(true).setShowMinute(true).build());
        Screen screen = new Screen();
        screen.registry.setCurrentState(Lifecycle.State.RESUMED);
        view.bindLifecycle(screen);
        view.start(90 * 60 * 1000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, view.getHour());
        assertEquals(29, view.getMinute());
        long running = view.getRemainTime();
        assertTrue(running < 90 * 60 * 1000L);

        screen.registry.setCurrentState(Lifecycle.State.DESTROYED);
        long atDestroy = view.getRemainTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Stopped: the time no longer counts down, and the screen is let go.
        assertEquals(atDestroy, view.getRemainTime());
        assertEquals(0, screen.registry.getObserverCount());
    }
}
