package app.ui.motion;

import android.content.res.Resources;
import android.view.View;

import theme.DimenRes;

public class TripleOffsetMotionView
        extends AnimatedViewBase {
    private final float distance;
    private final float endOffset;
    private final float startOffset;

    public TripleOffsetMotionView(View view) {
        super(view);
        Resources res = this.view.getResources();
        // All three dimensions are resolved once here as pixels; later resource or density changes
        // are not picked up.
        this.startOffset = res.getDimension(DimenRes.TRIPLE_START_OFFSET);
        this.endOffset = res.getDimension(DimenRes.TRIPLE_END_OFFSET);
        this.distance = res.getDimension(DimenRes.TRIPLE_DISTANCE);
    }
}
