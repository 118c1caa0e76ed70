/*
 * Reaches Throwable's addSuppressed through reflection. The nested holder's static initializer
 * searches Throwable's public methods once, for an addSuppressed taking exactly one Throwable and
 * for any method named getSuppressed. The JVM runs that search the first time addSuppressed reads
 * the holder. When no match was found, addSuppressed does nothing. Whatever its try block throws,
 * including reflection's InvocationTargetException, is rethrown as it is, without being declared.
 * newStrategy returns a fresh DefaultSuppressionStrategy on each call.
 */
package app.throwables;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

import strategy.DefaultSuppressionStrategy;

import strategy.SuppressionStrategy;

public class ThrowableHelper {

    private static final class SuppressedMethods {
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;
        public static final SuppressedMethods INSTANCE = new SuppressedMethods();

        static {
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(methods, "throwableMethods");
            Method method = null;
            int length = methods.length;
            int index = 0;
            Method candidate = null;
            while (index < length) {
                candidate = methods[index];
                if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                    Class[] parameterTypes = candidate.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // singleOrNull yields a type only for one-parameter methods, so overloads of
                    // any other arity are skipped.
                    if (Intrinsics.areEqual(ArraysKt.singleOrNull(parameterTypes), Throwable.class)) {
                        break;
                    }
                }
                index = index + 1;
            }
            // no match found when the loop ran to the end
            addSuppressedMethod = index < length ? candidate : null;
            int index2 = 0;
            while (true) {
                if (index2 >= length) {
                    break;
                }
                Method getter = methods[index2];
                // Matched by name alone; the first hit in getMethods order wins.
                if (Intrinsics.areEqual(getter.getName(), "getSuppressed")) {
                    method = getter;
                    break;
                }
                index2 = index2 + 1;
            }
            getSuppressedMethod = method;
        }
    }

    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            Method addSuppressed = ThrowableHelper.SuppressedMethods.addSuppressedMethod;
            if (addSuppressed != null) {
                addSuppressed.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public SuppressionStrategy newStrategy() {
        return new DefaultSuppressionStrategy();
    }

    /**
     * Erasure makes the cast to T a no-op at run time, so checked exceptions escape undeclared.
     * The RuntimeException return type only lets callers write throw; it is never produced.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
