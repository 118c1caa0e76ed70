/*
 * Drives MainActivity under Robolectric and checks what a user sees and can do: the toolbar, the
 * three tabs kept in step with the pager, the masked card line, the banner, the history and
 * favorites lists, the options menu and the exit dialog. Each test builds the activity through
 * start() and seeds the preferences or the two databases it needs. Where a page loads its rows in
 * an AsyncTask, the test calls finishLoading() after every action before it reads the list.
 * Started activities and dialogs are read back through Robolectric's shadows rather than launched.
 */
package com.zentanor.android.HelloDialer.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.store.CallHistoryDb;
import app.contacts.store.CallRecord;
import app.contacts.store.FavoriteDb;

import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zentanor.android.HelloDialer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start, resume and visible. Idling the main looper
     * for a simulated second then runs work the activity posted or delayed up to that point, so
     * callers see a finished first screen.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** Lets the pages' AsyncTask finish on its background thread, then delivers its result. */
    private static void finishLoading() throws Exception {
        // An empty task used only as a marker. SERIAL_EXECUTOR runs tasks one after another, so
        // once the marker completes, every AsyncTask queued before it has finished its background
        // part.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        // Waits for the background thread; a load stuck for ten seconds fails the test with a
        // TimeoutException instead of hanging it.
        marker.get(10, TimeUnit.SECONDS);
        // onPostExecute is posted to the main looper, so it runs, and the adapter updates, only
        // once the looper is idled here.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so both row
     * helpers throw a NullPointerException for a position that is off screen or past the end.
     */
    private static TextView rowText(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void clickRow(RecyclerView list, int position, int id) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    @Test
    public void startShowsToolbarTabsPagesCardInfoBannerAndAsksToCall() {
        MainActivity activity = start();

        assertEquals("Hello Card Dialer", activity.getSupportActionBar().getTitle());
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_exit));
        // Tab count and page count must both be three, since tabs and pages are switched together
        // below.
        assertEquals(3, activity.tabHost.getTabWidget().getTabCount());
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        TextView secondTab = activity.tabHost.getTabWidget().getChildTabViewAt(1).findViewById(android.R.id.title);
        assertEquals(activity.getString(R.string.fav), secondTab.getText().toString());

        // Checks the link both ways: paging moves the tab, and picking a tab moves the pager.
        activity.viewPager.setCurrentItem(2);
        assertEquals(2, activity.tabHost.getCurrentTab());
        activity.tabHost.setCurrentTab(1);
        assertEquals(1, activity.viewPager.getCurrentItem());

        TextView cardInfo = activity.findViewById(R.id.text_card_info);
        // A fresh test has no card number stored, so the card line shows the empty placeholder
        // text.
        assertEquals(activity.getString(R.string.empty_card_number), cardInfo.getText().toString());

        FrameLayout adLayout = activity.findViewById(R.id.adLayout);
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
        // The AdView stub writes its unit id into its log line, which is how the test sees that
        // the banner was loaded with the banner_main unit.
        assertTrue(ShadowLog.getLogsForTag("AdView").get(0).msg.contains("banner_main"));

        // getLastRequestedPermission records the request code the activity passed when it asked
        // for a permission at start.
        assertEquals(6001, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNotNull(activity.remoteConfig);
        // The default call format from the app's remote-config defaults; the dial strings asserted
        // below are this pattern filled in.
        assertEquals("[DN],[L],[PIN]#,[MN]#", FirebaseRemoteConfig.getInstance().getString("call_format_default"));
    }

    @Test
    public void cardInfoIsMaskedAndOpensSettings() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("card_no", "12345678901").commit();
        MainActivity activity = start();

        TextView cardInfo = activity.findViewById(R.id.text_card_info);
        // Eleven digits are masked to seven stars followed by the last four, 8901.
        assertEquals("*******8901", cardInfo.getText().toString());
        // Tapping the card line starts SettingsActivity, read back as the next started intent.
        cardInfo.performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyPageListsNewestFirstAndItsRowsCallFavoriteAndDelete() throws Exception {
        MainActivity activity = start();
        // The call assertions at the end of this test are made with CALL_PHONE granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CallHistoryDb history = new CallHistoryDb(activity);
        // Ann is inserted before Bob, so a newest-first list puts Bob at position 0 and Ann at 1.
        history.insert("Ann", "111", "Mobile", null);
        history.insert("Bob", "222", "Home", null);
        // Only Bob starts as a favorite, so the two rows show opposite favorite button labels.
        new FavoriteDb(activity).addFavorite("Bob", "222", "Home", null);

        activity.viewPager.setCurrentItem(1);
        finishLoading();
        RecyclerView list = activity.findViewById(R.id.callhistory_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Bob", rowText(list, 0, R.id.text_name).getText().toString());
        assertEquals("222", rowText(list, 0, R.id.text_number).getText().toString());
        assertEquals(activity.getString(R.string.remove_favorite), rowText(list, 0, R.id.button_favorite).getText().toString());
        assertEquals(activity.getString(R.string.add_favorite), rowText(list, 1, R.id.button_favorite).getText().toString());

        // Favoriting Ann's row stores her number and, after the reload, flips that row's label.
        clickRow(list, 1, R.id.button_favorite);
        finishLoading();
        assertTrue(new FavoriteDb(activity).existsByMobile("111"));
        assertEquals(activity.getString(R.string.remove_favorite), rowText(list, 1, R.id.button_favorite).getText().toString());

        // The same button on Bob's row, already a favorite, removes him instead.
        clickRow(list, 0, R.id.button_favorite);
        finishLoading();
        assertFalse(new FavoriteDb(activity).existsByMobile("222"));

        // Deleting Bob leaves Ann alone at position 0.
        clickRow(list, 0, R.id.button_delete);
        finishLoading();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ann", rowText(list, 0, R.id.text_name).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call format filled in for Ann: no card number was ever stored, so the card part
        // reads null, and her number 111 ends the string.
        assertEquals("80000000,2,null#,111#", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void favoritesPageListsOldestFirstAndItsRowsCallAndDelete() throws Exception {
        MainActivity activity = start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        FavoriteDb favorites = new FavoriteDb(activity);
        // Ann is added first, and this page lists oldest first, so she is at position 0.
        favorites.addFavorite("Ann", "111", "Mobile", null);
        favorites.addFavorite("Bob", "222", "Work", null);

        activity.viewPager.setCurrentItem(2);
        finishLoading();
        RecyclerView list = activity.findViewById(R.id.contacts_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ann", rowText(list, 0, R.id.text_name).getText().toString());
        assertEquals("Work", rowText(list, 1, R.id.text_label).getText().toString());

        // Deleting Ann shifts Bob up to position 0.
        clickRow(list, 0, R.id.button_delete);
        finishLoading();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bob", rowText(list, 0, R.id.text_name).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Calling from a favorite also writes a history record, and history loads newest first, so
        // Bob's number is the first record.
        assertEquals("222", ((CallRecord) CallRecord.loadCallHistory(activity).get(0)).mobile);
    }

    @Test
    public void optionsMenuOpensScreensSharesRatesAndDialsWithPauses() {
        MainActivity activity = start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        // Opening settings also logs the destinationCountry user property through the analytics
        // stub; 0 is what it reads with no country stored.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals("user property destinationCountry=0")));
        // Privacy opens the same SettingsActivity as the settings item.
        shadowOf(activity).clickMenuItem(R.id.action_privacy);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_app), share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.action_rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.rating_url)), rate.getData());

        // The pause item dials 80000000,2,,1 with no card or contact number in it, the same string
        // CallSettingsTest expects from buildDialCodeWithPause with the fallback language 2.
        shadowOf(activity).clickMenuItem(R.id.action_pause);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("80000000,2,,1", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void exitAsksFirstThenClearsTheHistoryAndCloses() {
        MainActivity activity = start();
        // One history row gives the exit's clearing something to remove.
        new CallHistoryDb(activity).insert("Ann", "111", "Mobile", null);

        shadowOf(activity).clickMenuItem(R.id.action_exit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling keeps the history and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, CallRecord.loadCallHistory(activity).size());
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.action_exit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work that the positive click posted to the main thread run before the history and
        // finishing checks.
        shadowOf(getMainLooper()).idle();
        assertTrue(CallRecord.loadCallHistory(activity).isEmpty());
        assertTrue(activity.isFinishing());
    }
}
