/*
 * Static helpers the screens use to place calls through the calling-card access number, pick and
 * read contacts, and open the settings, about, share and browser screens. A call goes from
 * callNumber to formatDialNumber (PhoneNumberFormatter, then CallSettings.buildDialString) to
 * startCallIntent, with a fresh CallSettings built from preferences each time. startCallIntent
 * checks the CALL_PHONE permission; when it is missing, it requests it and returns without
 * dialing. Failures are mostly caught and written to the Crashlytics log rather than thrown.
 */
package dialer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.contacts.store.CallHistoryDb;
import androidx.core.content.ContextCompat;
import com.zentanor.android.HelloDialer.R;
import com.zentanor.android.HelloDialer.activity.AboutActivity;
import com.zentanor.android.HelloDialer.activity.SettingsActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CommonMethods {
    /**
     * Permission arrays in the form requestPermissions takes. startCallIntent requests
     * CALL_PERMISSIONS with request code 6002.
     */
    public static String[] READ_CONTACTS_PERMISSIONS = new String[]{Manifest.permission.READ_CONTACTS};
    public static String[] CALL_PERMISSIONS = new String[]{Manifest.permission.CALL_PHONE};

    /**
     * Dials the access number with the saved language but with no card or destination digits.
     */
    public static void makeCall(Activity activity) {
        CallSettings callSettings = new CallSettings(activity, false);
        startCallIntent(activity, callSettings.buildDialCode(), null);
    }

    /**
     * Like makeCall, but the dial code ends with two pauses and the digit 1.
     */
    public static void makeCallWithPause(Activity activity) {
        CallSettings callSettings = new CallSettings(activity, false);
        startCallIntent(activity, callSettings.buildDialCodeWithPause(), null);
    }

    public static void logDialedNumber(String number) {
        // logging is disabled
    }

    /**
     * Copies the current settings and device identity into Analytics user properties as strings. A
     * null analytics argument is replaced by the shared instance only locally; the caller's
     * variable is not changed.
     */
    private static void logSettings(Activity activity, FirebaseAnalytics mFirebaseAnalytics) {
        try {
            CallSettings callSettings = new CallSettings(activity, false);
            if (mFirebaseAnalytics == null) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            }

            mFirebaseAnalytics.setUserProperty("avoidCallEnded", callSettings.avoidCallEnded + "");
            mFirebaseAnalytics.setUserProperty("confirmBeforeCall", callSettings.confirmBeforeCall + "");
            mFirebaseAnalytics.setUserProperty("destinationCountry", callSettings.destinationCountry + "");
            mFirebaseAnalytics.setUserProperty("dialerNo", callSettings.accessNumber + "");
            mFirebaseAnalytics.setUserProperty("call_language", callSettings.dialLanguage + "");
            mFirebaseAnalytics.setUserProperty("device_model", Build.MODEL);
            mFirebaseAnalytics.setUserProperty("device_manufacturer", Build.MANUFACTURER);
            mFirebaseAnalytics.setUserProperty("device_brand", Build.BRAND);

           } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log("E/CommonMethods: LogSetting() failed" + ex.toString());
        }

    }

    /**
     * Opens the system share flow with the share_app text. No chooser wraps the intent and no
     * exception is caught here.
     */
    public static void shareApp(Activity activity) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app));
        sendIntent.setType("text/plain");
        activity.startActivity(sendIntent);
    }

    private static void startCallIntent(Activity activity, String phone, Fragment parent) {
        try {
            // A null or empty dial string ends silently, which is how an empty result from a
            // dial-code builder is absorbed.
            if (phone == null || phone.isEmpty()) return;
            // Uri.encode escapes characters such as # and commas, so the whole dial string,
            // including the card entry after the pauses, survives as one tel: URI instead of #
            // starting a fragment.
            String uri = "tel:" + Uri.encode(phone);
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse(uri));

            // From API 23, CALL_PHONE is a runtime permission. Without it, the request goes
            // through the fragment when one is given, so the fragment's own result callback
            // receives code 6002.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (parent != null)
                        parent.requestPermissions(CALL_PERMISSIONS, 6002);
                    else
                        activity.requestPermissions(CALL_PERMISSIONS, 6002);
                    // No call is placed now; the user has to start the call again after granting
                    // the permission.
                    return;
                }
            }

            activity.startActivity(callIntent);

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log("E/CommonMethods: callIntent() failed" + ex.toString());
            // showToast is an instance method, hence the throwaway instance; it does nothing for
            // finishing activities.
            new CommonMethods().showToast(activity, "Unable to Make Call", Toast.LENGTH_LONG);
        }
    }

    /**
     * Builds the dial string, records the raw number (not the dial string) in call history, then
     * dials. The history row is written before the permission check, so a call blocked for
     * permission is still recorded. A null activity does nothing.
     */
    public static void callNumber(Activity activity, Fragment parent, String name, String label, String number, String photoUri) {
        if (activity != null) {
            try {
                CallHistoryDb callHistoryDb = new CallHistoryDb(activity);
                CallSettings callSettings = new CallSettings(activity, false);
                String phone = formatDialNumber(activity, number, callSettings);
                logDialedNumber(phone);
                callHistoryDb.insert(name, number, label, photoUri);
                startCallIntent(activity, phone, parent);

            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().log("E/CommonMethods: callNumber() failed" + ex.toString());
            }
        }
    }

    /**
     * Blank input dials just the card string and shows a warning; otherwise the number is
     * normalized for destinationCountry first. For example, country 356 and "09876543210" (11
     * digits starting with 0) become "00919876543210", which then fills buildDialString. The toast
     * shows that normalized number, not the full dial string.
     */
    private static String formatDialNumber(Activity activity, String number, CallSettings callSettings) {

        if (number == null || number.trim().length() == 0) {
            number = callSettings.buildDialString(null);
            new CommonMethods().showToast(activity, "You have to Enter the Phone Number", Toast.LENGTH_LONG);
        } else {
            String fNumber = PhoneNumberFormatter.formatNumber(callSettings.destinationCountry, number);
            number = callSettings.buildDialString(fNumber);

            new CommonMethods().showToast(activity, "Calling " + fNumber, Toast.LENGTH_LONG);
        }
        return number;
    }

    /**
     * Reads the picked contact's name, photo and phone numbers. The returned lists are never null,
     * even when the intent carries no URI or the contact has no phone.
     */
    public static ContactDetails readContact(Activity activity, Intent data) {
        ContactDetails retVal = new ContactDetails();
        retVal.phoneDetails = new ArrayList<ContactInfo>();
        retVal.phoneLabels = new ArrayList<String>();
        retVal.seenNumbers = new ArrayList<String>();
        Uri uri = data.getData();
        retVal.displayName = "";
        retVal.photoUri = "";
        if (uri == null) return retVal;

        String id = "";
        String displayName = "";
        String hasPhone = "";
        String photoUri = "";
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Each column lookup is guarded by index > -1, so a missing column keeps the empty
            // default.
            int index = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            if (index > -1) id = cursor.getString(index);
            index = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
            if (index > -1) hasPhone = cursor.getString(index);
            // HAS_PHONE_NUMBER comes back as text, and only "1" leads to the phone query; other
            // contacts return empty lists and an empty name.
            if (hasPhone.equals("1")) {
                Cursor phoneCursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{String.valueOf(id)}, null);
                if (phoneCursor != null) {
                    if (phoneCursor.moveToFirst()) {
                        // Name and photo are taken from the first phone row.
                        index = phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                        if (index > -1) displayName = phoneCursor.getString(index);
                        index = phoneCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI);
                        if (index > -1) photoUri = phoneCursor.getString(index);

                        do {
                            ContactInfo phone = new ContactInfo();
                            phone.number = "";
                            //get the phone number
                            index = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            // Spaces are removed so the same number written with different spacing
                            // counts as a duplicate below.
                            if (index > -1)
                                phone.number = phoneCursor.getString(index).trim().replace(" ", "");
                            if (phone.number.length() > 0) {
                                int type = 0;
                                phone.typeLabel = "Mobile";
                                index = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                                if (index > -1) type = phoneCursor.getInt(index);
                                index = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL);
                                if (index > -1) {
                                    String customLabel = phoneCursor.getString(index);
                                    // getTypeLabel returns the localized name for the type, or
                                    // customLabel when the type is custom.
                                    phone.typeLabel = ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                                            activity.getResources(), type, customLabel).toString();
                                    // Colons are stripped because " : " separates label and number
                                    // in phoneLabels.
                                    phone.typeLabel = phone.typeLabel.replace(":", "").trim();
                                }
                                if (phone.typeLabel.length() == 0) phone.typeLabel = "Mobile";

                                String labeledNumber = phone.typeLabel + " : " + phone.number;
                                // The first row for a number wins: rows for "12345678" as Home and
                                // then Work keep only the Home entry. The three lists stay
                                // index-aligned.
                                if (!retVal.seenNumbers.contains(phone.number)) {
                                    retVal.phoneLabels.add(labeledNumber);
                                    retVal.seenNumbers.add(phone.number);
                                    retVal.phoneDetails.add(phone);
                                }

                            }

                        } while (phoneCursor.moveToNext());
                    }
                    phoneCursor.close();
                }
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        retVal.displayName = displayName;
        retVal.photoUri = photoUri;
        return retVal;
    }

    /*
     * load url in web browser
     */
    public static void openUrl(Context context, String url) {
        try {
            Uri uriUrl = Uri.parse(url);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            // Failures such as having no app to open the URL are logged and shown in a toast.
            context.startActivity(launchBrowser);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log("E/CommonMethods: openUrl() failed" + ex.toString());
            Toast.makeText(context, "Unable to Open Link", Toast.LENGTH_LONG).show();
        }
    }

    /*
     * It is used to hide soft keyboard.
     */
    public static void hideKeyboard(Activity activity, View windowToken) {
        // A null service just skips hiding; windowToken itself must be non-null.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(windowToken.getApplicationWindowToken(), 0);
    }

    public static void showAbout(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AboutActivity.class), 2);
    }

    /**
     * Picks from contacts first and, if that throws, retries with the phone-number picker. Both
     * attempts use the caller's request code.
     */
    public static void pickContact(Fragment parent, int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            parent.startActivityForResult(intent, requestCode);
        } catch (Exception ex) {
            try {
                parent.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), requestCode);
            } catch (Exception fallbackEx) {
                // Logs the first failure, not the fallback's failure.
                FirebaseCrashlytics.getInstance().log("E/CommonMethods: showContactsPicker() failed" + ex.toString());
            }
        }
    }

    /**
     * Analytics user properties are refreshed before the settings screen opens with request code
     * 1; showAbout uses code 2.
     */
    public static void showSettings(Activity activity, FirebaseAnalytics mFirebaseAnalytics){
        CommonMethods.logSettings(activity, mFirebaseAnalytics);
        activity.startActivityForResult(new Intent(activity, SettingsActivity.class), 1);
    }

    public String getDateTimestamp(){
        // Uses a 12-hour time with an AM/PM marker and the month abbreviated in the device locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a", Locale.getDefault());
        Date date = new Date();
        return formatter.format(date);
    }

    public void showToast(Activity activity, String msg, int length) {
        // Skips null or finishing activities.
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, msg, length).show();
        }
    }

}
