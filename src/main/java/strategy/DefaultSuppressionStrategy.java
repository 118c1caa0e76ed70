package strategy;

/**
 * The strategy ThrowableHelper.newStrategy gives.
 */
public class DefaultSuppressionStrategy implements SuppressionStrategy {
}
