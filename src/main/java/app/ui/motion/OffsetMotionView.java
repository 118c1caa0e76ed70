package app.ui.motion;

import android.content.res.Resources;
import android.view.View;

import theme.DimenRes;

public class OffsetMotionView
        extends AnimatedViewBase {
    private final float endOffset;
    private final float startOffset;

    public OffsetMotionView(View view) {
        super(view);
        Resources res = this.view.getResources();
        // Read once here as pixels; later resource or density changes are not picked up.
        this.startOffset = res.getDimension(DimenRes.OFFSET_START);
        this.endOffset = res.getDimension(DimenRes.OFFSET_END);
    }
}
