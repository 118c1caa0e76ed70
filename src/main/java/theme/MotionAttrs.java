package theme;

import com.zentanor.android.HelloDialer.R;

/**
 * Theme attributes of app.ui.motion, declared in res/values/attrs.xml.
 */
public final class MotionAttrs {
    public static final int INTERPOLATOR = R.attr.motionInterpolator;
    public static final int LONG_DURATION = R.attr.motionDurationLong;
    public static final int MEDIUM_DURATION = R.attr.motionDurationMedium;
    public static final int SHORT_DURATION = R.attr.motionDurationShort;

    private MotionAttrs() {
    }
}
