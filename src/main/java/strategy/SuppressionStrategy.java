package strategy;

/**
 * How suppressed exceptions are recorded; ThrowableHelper.newStrategy hands one out.
 */
public interface SuppressionStrategy {
}
