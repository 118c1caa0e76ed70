package ui.base;

import android.preference.PreferenceActivity;

/**
 * Base of the settings screen: the framework's PreferenceActivity, whose members SettingsActivity
 * uses.
 */
public class PreferenceBaseActivity extends PreferenceActivity {
}
