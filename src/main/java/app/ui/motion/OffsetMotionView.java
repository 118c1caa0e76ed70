/*
 * Adds start and end offsets, read from resources as pixel dimensions, to the timing that
 * AnimatedViewBase reads from the theme.
 */
package app.ui.motion;

import android.content.res.Resources;
import android.view.View;

import com.zentanor.android.HelloDialer.R;

public class OffsetMotionView
        extends AnimatedViewBase {
    private final float endOffset;
    private final float startOffset;

    public OffsetMotionView(View view) {
        super(view);
        Resources res = this.view.getResources();
        this.startOffset = res.getDimension(R.dimen.motion_offset_start);
        this.endOffset = res.getDimension(R.dimen.motion_offset_end);
    }
}
