/*
 * Drives SettingsActivity and checks three things: edits are stored in the default
 * SharedPreferences, each preference's summary shows its stored value, and both the toolbar and up
 * navigation leave the screen. Preferences are changed the way a user would change them, by
 * tapping their rows and answering the dialogs that open. The main looper is idled after each tap,
 * so the dialog is showing before the test reads it.
 */
package com.zentanor.android.HelloDialer.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * idle() runs what creation posted, so the preference list is filled before a test reads it.
     */
    private static SettingsActivity start() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The user taps the preference's row in the settings list. */
    private static void tap(SettingsActivity activity, String key) {
        // Matches by identity against the preference object, since the adapter items are the
        // preferences themselves; a key with no row taps nothing.
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == activity.findPreference(key)) {
                // The view argument is null because no row view is needed to dispatch the click;
                // the position also serves as the id.
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void settingsAreStoredAndSummarizedAndTheToolbarClosesTheScreen() {
        SettingsActivity activity = start();

        tap(activity, "card_no");
        ((EditTextPreference) activity.findPreference("card_no")).getEditText().setText("12345678");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(activity, "destination_country");
        // Picking item 4 of the country list stores 356, whose summary reads India.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        tap(activity, "dial_language");
        // Item 0 of the language list stores 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Both check boxes start off, so one tap each turns them on.
        tap(activity, "confirm_before_call");
        tap(activity, "avoid_call_ended");
        shadowOf(getMainLooper()).idle();

        assertEquals("12345678", prefs().getString("card_no", null));
        assertEquals("356", prefs().getString("destination_country", null));
        assertEquals("1", prefs().getString("dial_language", null));
        assertTrue(prefs().getBoolean("confirm_before_call", false));
        assertTrue(prefs().getBoolean("avoid_call_ended", false));
        // Summaries follow the stored values: the card number as typed, the country's entry name,
        // and a boolean as true or false text.
        assertEquals("12345678", activity.findPreference("card_no").getSummary().toString());
        assertEquals("India", activity.findPreference("destination_country").getSummary().toString());
        assertEquals("true", activity.findPreference("avoid_call_ended").getSummary().toString());

        // The toolbar sits three parents above the list, as its first child; the loop clicks every
        // ImageButton in it, which must finish the activity.
        Toolbar toolbar = (Toolbar) ((ViewGroup) activity.getListView().getParent().getParent().getParent()).getChildAt(0);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upGoesToMainActivity() {
        SettingsActivity activity = start();
        // DISPLAY_HOME_AS_UP must be set on the platform action bar for the up arrow to show.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Robolectric's task keeps no trace of navigateUpTo: the up intent is what Android is given.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // getParentActivityIntent reads the parent declared for SettingsActivity, which must be
        // MainActivity.
        assertEquals(MainActivity.class.getName(),
                NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }

    @Test
    public void summariesShowStoredValuesAndAnUnknownListValueClearsIt() {
        prefs().edit().putString("destination_country", "999").putString("dial_language", "3")
                .putBoolean("confirm_before_call", true).commit();
        SettingsActivity activity = start();

        // 999 matches no entry in the country list, so the summary is null rather than the raw
        // value.
        assertNull(activity.findPreference("destination_country").getSummary());
        // The stored language 3 is summarized as Language 3.
        assertEquals("Language 3", activity.findPreference("dial_language").getSummary().toString());
        assertEquals("true", activity.findPreference("confirm_before_call").getSummary().toString());
        // avoid_call_ended was never stored and reads as false; an unset card number gives an
        // empty summary.
        assertEquals("false", activity.findPreference("avoid_call_ended").getSummary().toString());
        assertEquals("", activity.findPreference("card_no").getSummary().toString());
    }
}
