/*
 * Runs two AdLoadTasks under Robolectric and checks that each outcome reaches its callback as a
 * text. The text names the ad unit and, for the first task, the format.
 */
package app.adloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoadTaskTest {
    @Test
    public void runHandsTheRequestToTheLoaderAndTheCallbackHearsItsAnswer() {
        List<String> heard = new ArrayList<>();
        new AdLoadTask(RuntimeEnvironment.getApplication(), AdFormat.BANNER, new AdRequest.Builder().build(),
                "unit-7", heard::add).run();
        // A null request still gets an answer that names its unit, rather than failing before the
        // callback runs.
        new AdLoadTask(RuntimeEnvironment.getApplication(), AdFormat.BANNER, null, "unit-8", heard::add).run();

        // Both texts are already recorded here, so run answers before it returns.
        assertEquals(2, heard.size());
        assertTrue(heard.get(0).contains("unit-7") && heard.get(0).contains("BANNER"));
        assertTrue(heard.get(1).contains("unit-8"));
    }
}
