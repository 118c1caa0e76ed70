package app.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.common.util.concurrent.FutureCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/**
 * Exercises Futures.addCallback and Futures.getDoneValue with futures that are already complete or
 * never run. Outcomes therefore depend only on the executor the test passes, not on timing.
 * DoneFuture plays the caller's ListenableFuture, and Recorder collects whatever the callback
 * hears.
 */
public class FuturesTest {
    /** A caller's ListenableFuture: it runs listeners at once, as it is done before they come. */
    @SuppressWarnings("unchecked")
    private static class DoneFuture extends CompletableFuture implements ListenableFuture {
        @Override
        public void execute(Runnable runnable, Executor executor) {
            // The runnable goes straight to the given executor, so the test's executor decides
            // when delivery happens.
            executor.execute(runnable);
        }
    }

    /**
     * Keeps values and throwables in arrival order, so one list shows both paths and their
     * sequence.
     */
    private static class Recorder implements FutureCallback {
        final List<Object> heard = new ArrayList<>();

        @Override
        public void onSuccess(Object result) {
            heard.add(result);
        }

        @Override
        public void onFailure(Throwable t) {
            heard.add(t);
        }
    }

    @Test
    public void addCallbackDeliversAValueOrTheFailureOnTheExecutor() {
        List<Runnable> queued = new ArrayList<>();
        Recorder recorder = new Recorder();
        DoneFuture value = new DoneFuture();
        value.complete("done");
        // A queueing executor: addCallback must not deliver anything until the queued task is run.
        Futures.addCallback(value, recorder, queued::add);
        assertTrue(recorder.heard.isEmpty());
        // Running the queued task delivers the stored value.
        queued.get(0).run();
        assertEquals(List.of("done"), recorder.heard);

        IllegalStateException failure = new IllegalStateException("broken");
        DoneFuture failed = new DoneFuture();
        failed.completeExceptionally(failure);
        // Runnable::run executes inline, so the failure is recorded before addCallback returns.
        // assertSame then shows the original exception arrives unwrapped.
        Futures.addCallback(failed, recorder, Runnable::run);
        assertSame(failure, recorder.heard.get(1));
    }

    @Test
    public void aNullCallbackFailsAtOnce() {
        // A null callback is rejected at registration, not later when the future completes.
        assertThrows(NullPointerException.class, () -> Futures.addCallback(new DoneFuture(), null, Runnable::run));
    }

    @Test
    public void getDoneValueRefusesAFutureThatIsNotDone() throws Exception {
        // A FutureTask that was never run is not done, so getDoneValue throws rather than blocking
        // in get.
        IllegalStateException refused = assertThrows(IllegalStateException.class,
                () -> Futures.getDoneValue(new FutureTask<>(() -> "later")));
        assertTrue(refused.getMessage().startsWith("Future was expected to be done"));
        // A done future whose result is null yields null rather than an error.
        assertNull(Futures.getDoneValue(CompletableFuture.completedFuture(null)));
    }
}
