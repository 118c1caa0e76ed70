package com.zentanor.android.HelloDialer.activity;

import androidx.core.app.NavUtils;

import com.zentanor.android.HelloDialer.R;

import dialer.CommonMethods;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

/**
 * Settings screen that always uses the single-pane layout, because isSimplePrefs returns true. The
 * header and two-pane paths never take effect while that holds.
 */
public class SettingsActivity extends PreferenceActivity {
    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private static Preference.OnPreferenceChangeListener summaryUpdater = (preference, value) -> {
        String text = value.toString();

        // List preferences show the label of the chosen entry rather than the stored value. A
        // value with no matching entry clears the summary.
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(text);

            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);

        } else {
            preference.setSummary(text);
        }
        // Returning true lets the new value be stored.
        return true;
    };

    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is
     * dependent on the type of preference.
     */
    static void bindPreference(Preference preference) {

        setupPreference(preference);
     }

    /**
     * Registers the summary listener on the preference and immediately
     * updates its summary from the stored value.
     */
    private static void setupPreference(Preference preference) {
        preference.setOnPreferenceChangeListener(summaryUpdater);
        // Checkbox values are stored as booleans, and reading them with getString would throw. The
        // summary then shows "true" or "false".
        if (preference instanceof CheckBoxPreference) {
            summaryUpdater.onPreferenceChange(preference,
                    PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                            .getBoolean(preference.getKey(), false));
        } else {
            summaryUpdater.onPreferenceChange(preference,
                    PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                            .getString(preference.getKey(), ""));
        }
    }

    /**
     * Helper method to determine if the device has an extra-large screen.
     */
    private static boolean isXLargeTablet(Context context) {
        // The mask keeps only the screen size class, so XLARGE and any larger class count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Determines whether the simplified settings UI should be shown.
     * Always true.
     */
    private static boolean isSimplePrefs(Context context) {
        return true;
    }

    /**
     * Set up the {@link android.app.ActionBar}, if there is one.
     */
    private void setupActionBar() {
        if (getActionBar() != null) {
             // Show the Up button in the action bar.
            getActionBar().setDisplayHomeAsUpEnabled(true);

        }
    }

    /**
     * Shows the simplified settings UI if the device configuration dictates
     * that a simplified, single-pane UI should be shown.
     */
    @SuppressWarnings("deprecation")
    private void setupSimplePreferences() {
        if (!isSimplePrefs(this)) {
            return;
        }

        // In the simplified UI, fragments are not used at all and we instead
        // use the older PreferenceActivity APIs.

        // Add 'general' preferences.
        addPreferencesFromResource(R.xml.pref_general);

        // Each key must exist in the loaded preference resource, because findPreference returns
        // null for an unknown key and setupPreference would then fail.
        setupPreference(findPreference("card_no"));

        setupPreference(findPreference("dial_language"));
        setupPreference(findPreference("destination_country"));
        setupPreference(findPreference("confirm_before_call"));
        setupPreference(findPreference("avoid_call_ended"));
    }

    /**
     * This method stops fragment injection in malicious applications.
     * Make sure to deny any unknown fragments here.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        try {
            // Only GeneralPreferenceFragment may be loaded by name. Every other fragment name is
            // rejected.
            return GeneralPreferenceFragment.class.getName().equals(fragmentName);
        } catch (Exception e) {
            CommonMethods methods = new CommonMethods();
            methods.showToast(this, "Error : " + e.getMessage(), Toast.LENGTH_LONG);
        }

        return false;
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        if (!isSimplePrefs(this)) {
            // Headers are never loaded while isSimplePrefs returns true.
            loadHeadersFromResource(2132082694, target);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
    }

    @Override
    public boolean onIsMultiPane() {
        // Always false while isSimplePrefs returns true.
        return isXLargeTablet(this) && !isSimplePrefs(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The toolbar goes into the third ancestor of the preference list, which must be a
        // LinearLayout. A different view hierarchy makes this cast fail.
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
        Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, root, false);
        root.addView(bar, 0); // insert at top
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon closes the screen, while the action bar Up button
                // goes through NavUtils instead.
                finish();
            }
        });

        setupSimplePreferences();
    }

    /**
     * This fragment shows general preferences only. It is used when the
     * activity is showing a two-pane settings UI.
     */
    @TargetApi(11)
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Loads the same resource and binds the same five keys as the single-pane path, so
            // both layouts show the same summaries.
            addPreferencesFromResource(R.xml.pref_general);

            bindPreference(findPreference("card_no"));
            bindPreference(findPreference("dial_language"));

            bindPreference(findPreference("destination_country"));
            bindPreference(findPreference("confirm_before_call"));
            bindPreference(findPreference("avoid_call_ended"));
        }
    }
}
