/*
 * Starts AboutActivity with CALL_PHONE granted and clicks its buttons. It checks the call intent,
 * the privacy link and the up navigation to MainActivity.
 */
package com.zentanor.android.HelloDialer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;

import com.zentanor.android.HelloDialer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void infoDialsTheAccessNumberPrivacyOpensItsUrlAndUpGoesToMain() {
        // Granted before setup, so the info button starts the call directly with no permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        activity.findViewById(R.id.btnInfo).performClick();
        // Robolectric records started intents instead of launching them; this pops the oldest.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Compared on the part after the scheme, the whole dial string.
        assertEquals("80000000,2", call.getData().getSchemeSpecificPart());

        activity.findViewById(R.id.btnPrivacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The URL comes from the same string resource the activity uses, so the test does not
        // hard-code it.
        assertEquals(Uri.parse(activity.getString(R.string.privacy_url)), privacy.getData());

        // Home-as-up must be on for the up arrow to show.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The home item must be handled (true). The parent is then checked through NavUtils, which
        // reads the manifest's parent activity name.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MainActivity.class.getName(),
                NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }
}
