package app.async.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The pay job (OrderCallback -> AlipayPayTask) and Util's background work run through these. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AsyncTasksTest {

    static class Upper extends AsyncTasks.TransformTask<String, String> {
        final AtomicReference<Thread> transformThread = new AtomicReference<>();
        final CountDownLatch transformed = new CountDownLatch(1);
        String delivered;
        Thread deliveredOn;

        Upper(String input) {
            super(input);
        }

        @Override
        public String transform(String input) {
            transformThread.set(Thread.currentThread());
            transformed.countDown();
            return input == null ? null : input.toUpperCase();
        }

        @Override
        public void onResult(String output) {
            delivered = output;
            deliveredOn = Thread.currentThread();
        }
    }

    @Test
    public void transformRunsInBackgroundAndResultArrivesOnMain() throws Exception {
        Upper task = new Upper("paid");
        AsyncTasks.runTransform(task);
        assertTrue(task.transformed.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), task.transformThread.get());

        waitFor(() -> task.delivered != null);
        assertEquals("PAID", task.delivered);
        assertSame(Looper.getMainLooper().getThread(), task.deliveredOn);
        assertEquals("PAID", task.getResult());
    }

    @Test
    public void nullResultSkipsOnResult() throws Exception {
        Upper task = new Upper(null);
        AsyncTasks.runTransform(task);
        assertTrue(task.transformed.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, task.delivered);
    }

    @Test
    public void runOnMainPostsInsteadOfRunningInline() {
        boolean[] ran = {false};
        AsyncTasks.runOnMain(() -> ran[0] = true);
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }

    @Test
    public void runInBackgroundRunsTheJobOffMain() throws Exception {
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        AsyncTasks.runInBackground(() -> {
            ranOn.set(Thread.currentThread());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), ranOn.get());
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
