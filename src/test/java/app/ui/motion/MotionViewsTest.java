/*
 * Builds the motion views on a view themed by the app and on one with a plain platform theme. It
 * checks the durations, the interpolator and the pixel offsets each view reads. Private fields are
 * read by reflection because the views do not expose them.
 */
package app.ui.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.zentanor.android.HelloDialer.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MotionViewsTest {
    /**
     * getDeclaredField does not search superclasses, so owner must be the class that declares the
     * field.
     */
    private static Object read(Object view, Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    @Test
    public void theViewsReadTheAppThemeAndOffsets() throws Exception {
        // A view inside AboutActivity carries the app's theme, where the motion attributes are
        // set.
        View view = new View(Robolectric.buildActivity(AboutActivity.class).setup().get());
        float density = view.getResources().getDisplayMetrics().density;

        OffsetMotionView offset = new OffsetMotionView(view);
        // The app theme gives 500, 400 and 200; the fallback test below expects 300, 150 and 100.
        assertEquals(500, offset.longDuration);
        assertEquals(400, offset.mediumDuration);
        assertEquals(200, offset.shortDuration);
        assertTrue(read(offset, AnimatedViewBase.class, "interpolator") instanceof PathInterpolator);
        // The offset is stored in pixels: 8dp times density, for example 16 at density 2.
        assertEquals(8 * density, (float) read(offset, OffsetMotionView.class, "startOffset"), 0.01);

        TripleOffsetMotionView triple = new TripleOffsetMotionView(view);
        assertEquals(200, triple.shortDuration);
        // The distance is 32dp in pixels, for example 64 at density 2.
        assertEquals(32 * density, (float) read(triple, TripleOffsetMotionView.class, "distance"), 0.01);
    }

    @Test
    public void aThemeWithoutMotionValuesGivesTheFallbacks() throws Exception {
        // Theme.Material lacks the app's motion attributes, so every value falls back.
        View view = new View(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme_Material));
        OffsetMotionView offset = new OffsetMotionView(view);
        assertEquals(300, offset.longDuration);
        assertEquals(150, offset.mediumDuration);
        assertEquals(100, offset.shortDuration);
        // Only the classes are compared, because the fallback interpolator is a separate instance.
        assertEquals(PathInterpolatorCompat.create(0f, 0f, 0f, 1f).getClass(),
                read(offset, AnimatedViewBase.class, "interpolator").getClass());
    }
}
