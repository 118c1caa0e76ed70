package theme;

import com.zentanor.android.HelloDialer.R;

/**
 * Offsets of app.ui.motion, declared in res/values/dimens.xml.
 */
public final class DimenRes {
    public static final int OFFSET_START = R.dimen.motion_offset_start;
    public static final int OFFSET_END = R.dimen.motion_offset_end;
    public static final int TRIPLE_START_OFFSET = R.dimen.motion_triple_start_offset;
    public static final int TRIPLE_END_OFFSET = R.dimen.motion_triple_end_offset;
    public static final int TRIPLE_DISTANCE = R.dimen.motion_triple_distance;

    private DimenRes() {
    }
}
