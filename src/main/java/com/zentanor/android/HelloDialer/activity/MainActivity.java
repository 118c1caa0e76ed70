/*
 * Sets up the dialer's main screen. onCreate builds the pager and then the tabs, asks for the call
 * permission, starts the remote config fetch and places a banner ad; each of the last three steps
 * swallows its own exceptions. Swipes and tab taps keep each other in step, and both end in
 * notifyPageSelected, which refreshes the list callback that belongs to the new page. User actions
 * arrive through onItemSelected and onItemLoaded as numeric action codes. These edit the favorites
 * or call history databases, then refresh the affected lists through the callbacks set with the
 * two setters.
 */
package com.zentanor.android.HelloDialer.activity;

import com.google.android.gms.tasks.Task;

import app.contacts.store.CallHistoryDb;
import app.contacts.store.CallRecord;
import app.contacts.store.FavoriteDb;
import app.contacts.store.FavoriteRecord;

import com.google.firebase.FirebaseApp;

import androidx.appcompat.app.AppCompatActivity;

import dialer.ActionCallback;
import dialer.CommonMethods;
import dialer.ItemCallback;
import dialer.PickerListener;

import ui.adapters.FragmentListPagerAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import com.google.android.gms.ads.initialization.InitializationStatus;

import com.zentanor.android.HelloDialer.R;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three pages, keypad, call history and favorites, whose indices are shared between the
 * ViewPager and the TabHost.
 */
public class MainActivity extends AppCompatActivity
        implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener,
        PickerListener {

    ViewPager viewPager;
    TabHost tabHost;
    AdView adView;
    FrameLayout adContainer;

    /**
     * Created in setupViewPager; their order in its list fixes page indices 0, 1 and 2.
     */
    DialerFragment dialerFragment;
    CardListFragment callHistoryFragment;
    ContactListFragment favoritesFragment;
    FirebaseRemoteConfig remoteConfig;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Null until setPrimaryCallback is called, so every refresh checks it first. It is refreshed
     * for page 1 and after favorites or history edits.
     */
    private ActionCallback primaryCallback;
    private ItemCallback secondaryCallback;

    /**
     * The initialization status is ignored; loadAds loads without waiting for it.
     */
    private static void  onAdInitialized(InitializationStatus initializationStatus) {
    }

    private void  showExitDialog() {
        // The dialog is skipped once the activity is finishing, since there would be no live
        // window for it.
        if (!this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.are_you_sure);
            builder.setCancelable(true);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Confirming clears all call history and closes the app; the negative button only
                    // dismisses.
                    new CallHistoryDb(MainActivity.this).clearAll();
                    finish();
                }
            });
            builder.setNegativeButton(R.string.no, null);
            builder.create().show();
        }
    }

    private void  fetchRemoteConfig() {
        try {
            // FirebaseRemoteConfig.getInstance needs an initialised default app, so setup is
            // skipped when none exists.
            if (!FirebaseApp.getApps(this).isEmpty()) {
                // Setup runs once per activity. If an exception comes after the assignment, later
                // calls still skip setup, because remoteConfig is no longer null.
                if (remoteConfig == null) {
                    remoteConfig = FirebaseRemoteConfig.getInstance();
                    // These XML defaults stay in effect until a fetch is activated.
                    remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
                    listenForConfigUpdates();
                }
            }
        } catch (Exception e) {
        }
    }

    private void  logConfigValues() {
        // Needs remoteConfig set. It is called only from onConfigFetched, whose listener is
        // attached only after the assignment.
        CommonMethods.logDialedNumber("call_format_ace=" + remoteConfig.getString("call_format_ace"));
        CommonMethods.logDialedNumber("call_format_cbc=" + remoteConfig.getString("call_format_cbc"));
        CommonMethods.logDialedNumber("call_format_default=" + remoteConfig.getString("call_format_default"));
    }

    private void  loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();
        // The size is set before loadAd because an AdView cannot load without one.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }


    private void  loadAds() {
        // If any step throws, the rest of the ad setup is dropped and no banner is shown.
        try {
            MobileAds.initialize(this, status -> onAdInitialized(status));
            adContainer = (FrameLayout) findViewById(R.id.adLayout);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.ad_unit_id));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pins the banner to the bottom of the FrameLayout.
            params.gravity=Gravity.BOTTOM;
            adContainer.addView(adView,params);
            loadBannerAd();
        } catch (Exception e) {
        }
    }

    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp and truncates. For example, 1080 px at density 2.625 gives 411.43,
        // so 411 dp. The adaptive size then picks a height for that width.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getAdaptiveBannerSize(this,adWidth);
    }

    private void  listenForConfigUpdates() {
        // The listener is bound to this activity, so the Tasks API drops it when the activity
        // stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> onConfigFetched(task));
    }

    private void  onConfigFetched(Task task) {
        if (task.isSuccessful()) {
            // For fetchAndActivate the result is a Boolean, true when newly fetched values were
            // activated.
            CommonMethods.logDialedNumber("Config params updated: " + task.getResult());
        } else {
            CommonMethods.logDialedNumber("Fetch failed");
        }
        // Runs on failure too, logging the defaults or values activated earlier.
        logConfigValues();
    }


    @Override
    public void  onItemSelected(int action,CallRecord record ) {
        // Action codes: 1 calls the record's number, 2 removes the favorite with this mobile, 3
        // adds it as a favorite, 4 deletes this call history row, and any other code is ignored.
        // Lists refresh only when the database call returns true.
        switch (action) {
            case  1:
                CommonMethods.callNumber(this,
                        null,
                        record.name,
                        record.refContact1,
                        record.mobile,
                        record.refContact2);
                break;
            case 2:
                if (new FavoriteDb(this).deleteByMobile(record.mobile)) {
                    if (getPrimaryCallback() != null) {
                        getPrimaryCallback().refresh();
                    }
                    if (getSecondaryCallback() != null) {
                        getSecondaryCallback().refresh();
                    }
                    new CommonMethods().showToast(this, "Removed from Favorites!", 1);
                }
                break;
            case 3:
                // After an add only the primary list refreshes, whereas a removal refreshes both.
                if (new FavoriteDb(this).addFavorite(record.name, record.mobile, record.refContact1, record.refContact2)) {
                    if (getPrimaryCallback() != null) {
                        getPrimaryCallback().refresh();
                    }
                }
                break;
            case 4:
                if (new CallHistoryDb(this).deleteById(record.rowId)) {
                    if (getPrimaryCallback() != null) {
                        getPrimaryCallback().refresh();
                    }
                    if (getSecondaryCallback() != null) {
                        getSecondaryCallback().refresh();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void  onItemLoaded(int action,FavoriteRecord record) {
        // Code 1 calls the favorite, passing label and imageUrl in the slots that CallRecord fills
        // with refContact1 and refContact2. Code 2 deletes the favorite row by rowId and refreshes
        // only the secondary list. Other codes are ignored.
        switch (action) {
            case 1:
                CommonMethods.callNumber(this, null, record.name, record.label, record.mobile, record.imageUrl);
                break;
            case 2:
                if (new FavoriteDb(this).deleteById(record.rowId)) {
                    if (getSecondaryCallback() != null) {
                        getSecondaryCallback().refresh();
                    }
                }
                break;
        }
    }

    public void  notifyPageSelected(int position) {
        if (isFinishing()) {
            return;
        }
        // The keypad page has no list to refresh.
        if (position == 0) {
        } else if (position == 1) {
            if (getPrimaryCallback() != null) {
                getPrimaryCallback().refresh();
            }
        } else if (position == 2) {
            if (getSecondaryCallback() != null) {
                getSecondaryCallback().refresh();
            }
        }
    }

    @Override
    public  void  onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public ActionCallback getPrimaryCallback() {
        return this.primaryCallback;
    }

    public ItemCallback getSecondaryCallback() {
        return this.secondaryCallback;
    }

    @Override
    protected void  onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The pager must exist before the tabs, because tab changes drive viewPager.
        setupViewPager();
        setupTabs();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        try {
            // Runtime permission requests exist only from API 23; on older versions the permission
            // is granted at install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // -1 is PackageManager.PERMISSION_DENIED; 6001 is the request code.
                if (checkSelfPermission(Manifest.permission.CALL_PHONE) == -1) {
                    requestPermissions(CommonMethods.CALL_PERMISSIONS, 6001);
                }
            }
        } catch (Exception e) {
        }
        // Remote config comes before ads. Each swallows its own exceptions, so a failure in one
        // does not stop the other.
        fetchRemoteConfig();
        loadAds();

    }

    @Override
    public boolean  onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean  onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.action_settings) {
            CommonMethods.showSettings(this, firebaseAnalytics);
        } else if (id == R.id.action_about) {
            CommonMethods.showAbout(this);
        } else if (id == R.id.action_exit) {
            showExitDialog();
        } else if (id == R.id.action_share) {
            CommonMethods.shareApp(this);
        } else if (id == R.id.action_rate) {
            CommonMethods.openUrl(this, getResources().getString(R.string.rating_url));
        } else if (id == R.id.action_pause) {
            CommonMethods.makeCallWithPause(this);
        } else if (id == R.id.action_privacy) {
            // The privacy item opens the same settings screen as action_settings.
            CommonMethods.showSettings(this, firebaseAnalytics);
        }
        // Handled items still fall through, and the superclass result is what gets returned.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void  onTabChanged(String tabId) {
        if (!isFinishing()) {
            // Uses the tab index rather than tabId, because the tags are display titles and only
            // the index matches the pager.
            int currentTabId = tabHost.getCurrentTab();
            viewPager.setCurrentItem(currentTabId);
            notifyPageSelected(currentTabId);
            // R.id.scrollView must be a HorizontalScrollView in the layout, or this cast fails.
            HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
            View viewHost = tabHost.getCurrentTabView();
            // Example: tab left 500, scroll width 1000 and tab width 200 give 500 - 400 = 100, the
            // offset that centres the tab.
            if (viewHost != null) {
                // centre the selected tab in the scroll view
                scrollView.smoothScrollTo(viewHost.getLeft() - ((scrollView.getWidth() - viewHost.getWidth()) / 2), 0);
            }
        }
    }

    @Override
    public void  onPageScrollStateChanged(int state) {
    }


    @Override
    public void  onPageSelected(int position) {
        if (!isFinishing()) {
            // A swipe to page 1 calls setCurrentTab(1), which fires onTabChanged. That sets the
            // pager to the page it already shows, so no new onPageSelected follows, and it
            // notifies page 1. This method then notifies again, so one swipe refreshes the list
            // twice.
            tabHost.setCurrentTab(position);
            notifyPageSelected(position);
        }
    }

    public void  setPrimaryCallback(ActionCallback callback) {
        this.primaryCallback = callback;
    }

    public void  setSecondaryCallback(ItemCallback callback) {
        this.secondaryCallback = callback;
    }

    public void  setupTabs() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        // Each tab's tag is its displayed title, so the titles must differ to tell the tabs apart.
        String[] stringArray = new String[]{getString(R.string.keypad), getString(R.string.fav), getString(R.string.contacts)};
        for (String tabTitle : stringArray) {
            TabHost.TabSpec newTabSpec = tabHost.newTabSpec(tabTitle);
            newTabSpec.setIndicator(tabTitle);
            // Tabs get empty placeholder views; the pager shows the real page content.
            newTabSpec.setContent(new PlaceholderTabFactory(getApplicationContext()));
            tabHost.addTab(newTabSpec);
        }
        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            // Indicators without a standard title TextView keep their own colour.
            if (tv != null) {
                tv.setTextColor(Color.WHITE);
            }
        }
        // Registered after the tabs are added, so building them triggers no page sync.
        tabHost.setOnTabChangedListener(this);
    }

    public void  setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        List list = new ArrayList<>();
        dialerFragment = DialerFragment.newInstance();
        callHistoryFragment = CardListFragment.newInstance();
        favoritesFragment = ContactListFragment.newInstance(null, null);
        list.add(dialerFragment);
        list.add(callHistoryFragment);
        list.add(favoritesFragment);
        // The fragments are created either way; the adapter and page listener are attached only
        // while the activity is not finishing.
        if (!isFinishing()) {
            viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), list));
            viewPager.addOnPageChangeListener(this);
        }
    }

    /**
     * Static and given the application context, so the tab content keeps no reference to this
     * activity.
     */
    public static class PlaceholderTabFactory
            implements TabHost.TabContentFactory {
        Context context;

        PlaceholderTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(this.context);
            // Zero minimums so the placeholder asks for no space of its own.
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }
}
