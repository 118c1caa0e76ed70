package app.futures;

/**
 * Receives a future's outcome from Futures.addCallback.
 */
public interface FutureCallback {
    void onSuccess(Object result);

    void onFailure(Throwable t);
}
