package app.throwables;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strategy.DefaultSuppressionStrategy;

/**
 * Checks that ThrowableHelper attaches a suppressed exception to its cause, and that newStrategy
 * builds a fresh default strategy on each call.
 */
public class ThrowableHelperTest {
    @Test
    public void addSuppressedRecordsTheExceptionOnTheCause() {
        Throwable cause = new IllegalStateException();
        Throwable exception = new RuntimeException();
        new ThrowableHelper().addSuppressed(cause, exception);
        // getSuppressed is Java's own list, so the helper must record through Throwable's
        // mechanism.
        assertArrayEquals(new Throwable[]{exception}, cause.getSuppressed());

        // A null cause throws NullPointerException.
        assertThrows(NullPointerException.class, () -> new ThrowableHelper().addSuppressed(null, exception));
    }

    @Test
    public void newStrategyGivesANewDefaultStrategy() {
        ThrowableHelper helper = new ThrowableHelper();
        assertTrue(helper.newStrategy() instanceof DefaultSuppressionStrategy);
        // Each call makes a new object; none is cached.
        assertNotSame(helper.newStrategy(), helper.newStrategy());
    }
}
