/*
 * Drives MainActivity's dialer under Robolectric. A fake contacts provider, stored card
 * preferences and scripted permission answers let each test press buttons. Each test then reads
 * back the started call intent, toasts, the filled number and saved call history. Every test
 * starts with the launch-time CALL_PHONE request already refused. The queue of started activities
 * therefore holds only what the test itself causes.
 */
package com.zentanor.android.HelloDialer.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;

import app.contacts.store.CallRecord;

import com.zentanor.android.HelloDialer.R;

import dialer.CommonMethods;
import dialer.ContactDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialerFragmentTest {
    /**
     * Contact 7's URI; both the picker result and the fake provider key on it.
     */
    private static final Uri CONTACT = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");

    /** The device's contacts provider: contact 7, Ann, with the phone rows a test gives. */
    public static class Contacts extends ContentProvider {
        /**
         * Static so a test can fill it before the provider queries it. Each row is a number, a
         * Phone type and a label.
         */
        static final List<Object[]> phones = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The contact row itself: HAS_PHONE_NUMBER is "1" only when the test added phones, "0"
            // otherwise.
            if (uri.equals(CONTACT)) {
                MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER});
                contact.addRow(new Object[]{"7", phones.isEmpty() ? "0" : "1"});
                return contact;
            }
            // Any other URI counts as the phone-data query.
            MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.PHOTO_URI, Phone.NUMBER, Phone.TYPE, Phone.LABEL});
            // The contact id must come as the first selection argument; any other id gets an empty
            // cursor.
            if ("7".equals(args[0])) {
                for (Object[] phone : phones) {
                    // Every phone row repeats the same name and photo URI.
                    rows.addRow(new Object[]{"Ann", "content://photo/7", phone[0], phone[1], phone[2]});
                }
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MainActivity activity;
    private EditText phoneField;

    @Before
    public void start() {
        // The static list outlives each test and would keep the previous test's phones.
        Contacts.phones.clear();
        // Registered under the real contacts authority, so the app's ContactsContract queries
        // reach this fake.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The card number, destination and language that the dialer reads from default
        // preferences. commit writes them before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("card_no", "12345678901").putString("destination_country", "356")
                .putString("dial_language", "3").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posts queued during setup, including the launch permission request.
        shadowOf(getMainLooper()).idle();
        phoneField = activity.findViewById(R.id.phone_field);
        // Refusing the launch request consumes it, so later assertions see only intents the test
        // causes.
        answerPermissionRequest(Manifest.permission.CALL_PHONE, false);
    }

    private void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    /** The user answers the permission dialog that the app opened last, for the given permission. */
    private void answerPermissionRequest(String permission, boolean grant) {
        // Robolectric records requestPermissions as an activity started for a result; this pops
        // it.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{permission}, names);
        if (grant) {
            grant(permission);
        }
        // Replays the system's answer: 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED, delivered
        // to the activity's permission result handler.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant ? 0 : -1}));
        // Lets the app act on the answer, for example by placing the pending call.
        shadowOf(getMainLooper()).idle();
    }

    private void call() {
        activity.findViewById(R.id.call_button).performClick();
        // Idles so the toast and the history write from the click are done before asserting.
        shadowOf(getMainLooper()).idle();
    }

    private String dialed() {
        // The oldest started activity must be the call.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().getSchemeSpecificPart();
    }

    /** Clicks the pick button with READ_CONTACTS granted and answers the picker with contact 7. */
    private void pickContact() {
        grant(Manifest.permission.READ_CONTACTS);
        activity.findViewById(R.id.pick_button).performClick();
        // With READ_CONTACTS granted, the click opens the picker directly, with no request ahead
        // of it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(CONTACT));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void callFormatsTheNumberDialsThroughTheCardAndWritesHistory() {
        grant(Manifest.permission.CALL_PHONE);
        phoneField.setText("09876543210");
        call();

        // The leading 0 is dropped and 0091 put in front: 09876543210 becomes 00919876543210.
        assertEquals("Calling 00919876543210", ShadowToast.getTextOfLatestToast());
        // The access number, then the stored dial_language 3, then the card number and #, then the
        // formatted number and #.
        assertEquals("80000000,3,12345678901#,00919876543210#", dialed());
        // History keeps the number as typed, not the formatted one; index 0 is the newest call.
        assertEquals("09876543210", ((CallRecord) CallRecord.loadCallHistory(activity).get(0)).mobile);
    }

    @Test
    public void emptyFieldWarnsAndDialsTheLoginPrefix() {
        grant(Manifest.permission.CALL_PHONE);
        // An empty field still places the call, with only the card part, after a warning toast.
        call();

        assertEquals("You have to Enter the Phone Number", ShadowToast.getTextOfLatestToast());
        assertEquals("80000000,3,12345678901#", dialed());
    }

    @Test
    public void callWithoutPermissionAsksAndGoesOnOnceGranted() {
        phoneField.setText("9876543210");
        call();
        // The refused call stays pending and is placed once the grant arrives.
        answerPermissionRequest(Manifest.permission.CALL_PHONE, true);
        // A number without a leading 0 gets the same prefix: 9876543210 becomes 00919876543210.
        assertEquals("80000000,3,12345678901#,00919876543210#", dialed());
    }

    @Test
    public void pickAsksForContactsThenFillsTheSingleNumberAndCallsWithTheContact() {
        Contacts.phones.add(new Object[]{"98765 43210", Phone.TYPE_MOBILE, null});
        activity.findViewById(R.id.pick_button).performClick();
        // The pick button first asks for READ_CONTACTS; the picker opens only after the grant.
        answerPermissionRequest(Manifest.permission.READ_CONTACTS, true);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(CONTACT));
        shadowOf(getMainLooper()).idle();
        // With a single phone there is no chooser. Spaces are removed and the number formatted, so
        // "98765 43210" becomes 00919876543210.
        assertEquals("00919876543210", phoneField.getText().toString());

        grant(Manifest.permission.CALL_PHONE);
        call();
        CallRecord record = (CallRecord) CallRecord.loadCallHistory(activity).get(0);
        assertEquals("Ann", record.name);
        // A mobile type with no label is saved as "Mobile", and refContact2 holds the contact's
        // photo URI.
        assertEquals("Mobile", record.refContact1);
        assertEquals("content://photo/7", record.refContact2);

        phoneField.setText("5550100");
        call();
        // A number typed after the pick is not tied to the contact, so the saved name is a single
        // space.
        assertEquals(" ", ((CallRecord) CallRecord.loadCallHistory(activity).get(0)).name);
    }

    @Test
    public void severalNumbersOpenTheChooserAndNoneShowsAMessage() {
        Contacts.phones.add(new Object[]{"9876543210", Phone.TYPE_MOBILE, null});
        Contacts.phones.add(new Object[]{"9123456789", Phone.TYPE_WORK, null});
        pickContact();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.choose_number), shadowOf(chooser).getTitle().toString());
        // Item 1 is the second phone, the work number 9123456789.
        shadowOf(chooser).clickOnItem(1);
        assertEquals("00919123456789", phoneField.getText().toString());

        Contacts.phones.clear();
        // With no phones the contact reports no number, and a toast replaces the chooser.
        pickContact();
        assertEquals("Phone Number Not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readContactLabelsEachNumberOnceAndStripsColons() {
        Contacts.phones.add(new Object[]{"111 222", Phone.TYPE_HOME, null});
        // "111 222" and "111222" are one number once spaces go, so only the first label, Home, is
        // kept.
        Contacts.phones.add(new Object[]{"111222", Phone.TYPE_WORK, null});
        Contacts.phones.add(new Object[]{"333", Phone.TYPE_CUSTOM, "Office: main"});
        Contacts.phones.add(new Object[]{"444", Phone.TYPE_CUSTOM, ":"});

        ContactDetails details = CommonMethods.readContact(activity, new Intent().setData(CONTACT));
        assertEquals("Ann", details.displayName);
        // A custom label loses its colons. A label that is only a colon leaves nothing, and falls
        // back to Mobile.
        assertEquals(List.of("Home : 111222", "Office main : 333", "Mobile : 444"), details.phoneLabels);

        // An intent without data gives empty details, not an exception.
        ContactDetails none = CommonMethods.readContact(activity, new Intent());
        assertEquals(0, none.phoneDetails.size());
        assertEquals("", none.displayName);
    }
}
