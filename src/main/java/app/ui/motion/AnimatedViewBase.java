/*
 * Base for view animators: the constructor reads an interpolator and long, medium and short
 * durations from theme attributes of the view's context, passing 300, 150 and 100 as defaults.
 */
package app.ui.motion;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import com.zentanor.android.HelloDialer.R;
import androidx.core.view.animation.PathInterpolatorCompat;

public abstract class AnimatedViewBase {
    protected final int longDuration;
    protected final int mediumDuration;
    protected final int shortDuration;
    protected final View view;
    private final TimeInterpolator interpolator;

    public AnimatedViewBase(View view) {
        this.view = view;
        Context ctx = this.view.getContext();
        // view must not be null, since its context is read at once; the fallback curve has control
        // points (0,0) and (0,1), so motion starts fast and eases into the end.
        this.interpolator = MotionUtils.getInterpolator(ctx, R.attr.motionInterpolator,
                PathInterpolatorCompat.create(0f, 0f, 0f, 1f));

        this.longDuration = MotionUtils.getInt(ctx, R.attr.motionDurationLong, 300);
        this.mediumDuration = MotionUtils.getInt(ctx, R.attr.motionDurationMedium, 150);
        this.shortDuration = MotionUtils.getInt(ctx, R.attr.motionDurationShort, 100);
    }
}
