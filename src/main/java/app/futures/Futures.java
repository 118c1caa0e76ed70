/*
 * Delivers the outcome of a ListenableFuture to a Guava FutureCallback. addCallback wraps the pair
 * in a CallbackRunnable and registers it through the future's execute with the caller's executor.
 * When that runnable runs, it reads the finished value with getDoneValue and routes it to
 * onSuccess or onFailure. getDoneValue requires the future to be done already.
 */
package app.futures;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Uninterruptibles;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class Futures extends AbstractFuture {

    private static final class CallbackRunnable implements Runnable {
        final FutureCallback callback;
        final Future future;

        CallbackRunnable(Future future, FutureCallback futureCallback) {
            this.future = future;
            this.callback = futureCallback;
        }

        @Override
        public void run() {
            Object value;
            try {
                // Reading here never blocks, because getDoneValue rejects an unfinished future
                // with an IllegalStateException, which the Throwable branch reports as a failure.
                value = Futures.getDoneValue(this.future);
            } catch (ExecutionException e) {
                // The ExecutionException is only a wrapper, so the callback receives the exception
                // the computation itself threw.
                this.callback.onFailure(e.getCause());
                return;
            } catch (Throwable e) {
                this.callback.onFailure(e);
                return;
            }
            this.callback.onSuccess(value);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).addValue(this.callback).toString();
        }
    }

    public static void addCallback(ListenableFuture future, FutureCallback futureCallback, Executor executor) {
        // A null callback fails here, before anything is registered with the future.
        Preconditions.checkNotNull(futureCallback);
        future.execute(new CallbackRunnable(future, futureCallback), executor);
    }

    public static Object getDoneValue(Future future) throws ExecutionException {
        // Calling this too early throws IllegalStateException with the future in the message;
        // getUninterruptibly keeps a pending interrupt from aborting the read.
        Preconditions.checkState(future.isDone(), "Future was expected to be done: %s", future);
        return Uninterruptibles.getUninterruptibly(future);
    }
}
