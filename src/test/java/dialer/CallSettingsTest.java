/*
 * Checks how CallSettings turns the stored card number, language and two call options into dial
 * strings, and how it masks the card number. setUp loads the remote-config defaults before each
 * test. settings() writes all four preferences and builds a CallSettings with false as its second
 * argument, and the test without remote config contrasts this with true.
 */
package dialer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zentanor.android.HelloDialer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallSettingsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Remote Config stub reads these defaults from the XML resource at once, so the
        // formats are in place before any CallSettings is built.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
    }

    private CallSettings settings(String language, boolean confirm, boolean avoidEnded) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("card_no", "1234")
                .putString("dial_language", language).putBoolean("confirm_before_call", confirm)
                .putBoolean("avoid_call_ended", avoidEnded).commit();
        return new CallSettings(activity, false);
    }

    @Test
    public void theSettingsChooseTheRemoteConfigFormat() {
        // With card 1234 and language 2, the default format gives 80000000,2,1234#,0044123#;
        // confirm alone turns the comma before the number into a semicolon.
        assertEquals("80000000,2,1234#,0044123#", settings("2", false, false).buildDialString("0044123"));
        assertEquals("80000000,2,1234#;0044123#", settings("2", true, false).buildDialString("0044123"));
        // avoid_call_ended doubles every comma and wins over confirm, which then adds no
        // semicolon.
        assertEquals("80000000,,2,,1234#,,0044123#", settings("2", false, true).buildDialString("0044123"));
        assertEquals("80000000,,2,,1234#,,0044123#", settings("2", true, true).buildDialString("0044123"));
        // An empty number ends the string after the card part.
        assertEquals("80000000,2,1234#", settings("2", true, true).buildDialString(""));
    }

    @Test
    public void withoutRemoteConfigTheBuiltInFormatIsUsed() {
        settings("3", false, false);
        // With true, language 3 is stored, yet the string still carries 2.
        assertEquals("80000000,2,1234#,0044123#", new CallSettings(activity, true).buildDialString("0044123"));
    }

    @Test
    public void aLanguageOutsideOneToThreeIsDroppedOrFixed() {
        // Language 3 is kept, 4 drops the language part entirely, and 0 or a non-number falls back
        // to 2.
        assertEquals("80000000,3", settings("3", false, false).buildDialCode());
        assertEquals("80000000", settings("4", false, false).buildDialCode());
        assertEquals("80000000,2,,1", settings("0", false, false).buildDialCodeWithPause());
        assertEquals("80000000,2", settings("x", false, false).buildDialCode());
    }

    @Test
    public void theCardNumberIsMaskedButForItsLastFourPastTenDigits() {
        // With nothing stored the placeholder text is shown. Up to ten digits are shown whole;
        // longer numbers are starred except for the last four.
        assertEquals(activity.getString(R.string.empty_card_number), new CallSettings(activity, true).getMaskedCardNumber(activity));
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("card_no", "1234567890").commit();
        assertEquals("1234567890", new CallSettings(activity, true).getMaskedCardNumber(activity));
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("card_no", "123456789012").commit();
        assertEquals("********9012", new CallSettings(activity, true).getMaskedCardNumber(activity));
    }
}
