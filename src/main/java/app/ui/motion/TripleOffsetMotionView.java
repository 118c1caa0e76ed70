/*
 * Like the two-offset motion view, but also reads a travel distance; all three are resource
 * dimensions that getDimension converts to pixels for the current display.
 */
package app.ui.motion;

import android.content.res.Resources;
import android.view.View;

import com.zentanor.android.HelloDialer.R;

public class TripleOffsetMotionView
        extends AnimatedViewBase {
    private final float distance;
    private final float endOffset;
    private final float startOffset;

    public TripleOffsetMotionView(View view) {
        super(view);
        Resources res = this.view.getResources();
        this.startOffset = res.getDimension(R.dimen.motion_triple_start_offset);
        this.endOffset = res.getDimension(R.dimen.motion_triple_end_offset);
        this.distance = res.getDimension(R.dimen.motion_triple_distance);
    }
}
