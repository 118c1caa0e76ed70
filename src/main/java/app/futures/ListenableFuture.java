/*
 * A Future plus a method taking a Runnable and its Executor.
 */
package app.futures;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture extends Future {
    void execute(Runnable runnable, Executor executor);
}
