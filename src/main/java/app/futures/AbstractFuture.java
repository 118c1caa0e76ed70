package app.futures;

/**
 * The base of Futures: a ListenableFuture whose members its subclasses supply.
 */
public abstract class AbstractFuture implements ListenableFuture {
}
