/*
 * Resolves theme attributes into an interpolator or an integer. Either method returns the caller's
 * fallback when the theme gives no usable value. Both resolve references, so an attribute that
 * points at another attribute is followed through to the final value.
 */
package app.ui.motion;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;

/**
 * Reads motion values from a context's theme, each with a fallback for a theme that lacks it.
 */
public final class MotionUtils {
    /**
     * No instances; only the static helpers are used.
     */
    private MotionUtils() {
    }

    /**
     * The interpolator resource that the theme's attribute points to, else the fallback.
     */
    public static TimeInterpolator getInterpolator(Context context, int attr, TimeInterpolator fallback) {
        TypedValue value = new TypedValue();
        // resolveAttribute is false when the theme lacks the attribute. A resourceId of 0 means
        // the value is inline and not a resource that loadInterpolator could load.
        if (!context.getTheme().resolveAttribute(attr, value, true) || value.resourceId == 0) {
            return fallback;
        }
        return AnimationUtils.loadInterpolator(context, value.resourceId);
    }

    /**
     * The theme's integer for the attribute, else the fallback.
     */
    public static int getInt(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        // Only integer-typed values pass, such as decimal, hex, boolean or color. A dimension or
        // string value under the same attribute gives the fallback.
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
            return value.data;
        }
        return fallback;
    }
}
