package com.zentanor.android.HelloDialer.activity;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import dialer.ArrayUtils;
import dialer.CallSettings;
import dialer.CommonMethods;
import dialer.ContactDetails;
import dialer.ContactInfo;
import dialer.ContactRecord;
import dialer.PhoneNumberFormatter;

import com.zentanor.android.HelloDialer.R;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Dial screen. It takes a number that is typed or picked from contacts and formats it for the
 * destination country. It sends the contact's details with the call only while the field still
 * holds the picked number.
 */
public class DialerFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    private View rootView;
    private TextView infoText;
    private EditText phoneField;

    /** Creates a new instance of this fragment */
    static DialerFragment newInstance() {
        DialerFragment fragment = new DialerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests the "Contacts" permission if it is missing,
     * otherwise opens the contact picker.
     */
    private void requestContactPermission() {
        if (getActivity() == null) return;
        // Before Android 6.0 permissions are granted at install time, so the picker opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 5002 must match onRequestPermissionsResult, which opens the picker once
            // the permission is granted.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // Contacts Permission is not granted
                requestPermissions(CommonMethods.READ_CONTACTS_PERMISSIONS, 5002);
            } else {
                // Permission has already been granted
                CommonMethods.pickContact(this, 4001);
            }
        } else {
            CommonMethods.pickContact(this, 4001);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     * @param requestCode The request code passed in {@link #requestPermissions(String[], int)}
     * @param permissions The requested permissions.
     * @param grantResults The grant results for the corresponding permissions
     *     which is either {@link PackageManager#PERMISSION_GRANTED}
     *     or {@link PackageManager#PERMISSION_DENIED}.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
         // PERMISSION_GRANTED is 0, so a zero entry means that permission was granted. On grant
         // the interrupted action resumes. A denial or any other request code goes to the
         // superclass.
         if (requestCode == 5002
                    && ArrayUtils.allZero(grantResults)) {
            // Request for Read Contacts permission.
            CommonMethods.pickContact(this, 4001);
        } else if (requestCode == 6002
                    && ArrayUtils.allZero(grantResults)) {
            // Request for Call permission.
            callNumber();
        }  else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads the contact the user picked and fills in its phone number,
     * or lets the user choose one if the contact has several.
     */
    private void handlePickResult(Intent data) {
        try {
            ContactDetails details = CommonMethods.readContact(getActivity(), data);
            CharSequence[] phoneLabels = (CharSequence[]) details.phoneLabels.toArray(new CharSequence[0]);
            // One number is filled in directly, several open a chooser, and none shows a message.
            if (details.phoneDetails.size() > 0) {
                if (details.phoneDetails.size() == 1) {
                    fillPhoneNumber(details, ((ContactInfo) details.phoneDetails.get(0)).typeLabel,
                            ((ContactInfo) details.phoneDetails.get(0)).number);
                } else {
                    showNumberChooser(details, phoneLabels);
                }
            } else {
                CommonMethods methods = new CommonMethods();
                methods.showToast(getActivity(), "Phone Number Not available", Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            // Any failure while reading the contact ends in a short message, and the field is left
            // unchanged.
            CommonMethods methods = new CommonMethods();
            methods.showToast(getActivity(), "Unable to get Phone Number. Reason" + e.getMessage(),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * Fills the phone field with the formatted number and remembers
     * the contact it came from in the field's tag.
     * @param details given contact details containing name etc
     * @param type to lookup number like home, mobile, work etc.
     * @param phoneNumber to be filled or inserted
     */
    private void fillPhoneNumber(ContactDetails details, String type, String phoneNumber) {
        Activity activity = getActivity();
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (phoneNumber == null) return;

        CallSettings settings = new CallSettings(getActivity(), false);
        // The number is formatted for the destination country before it is shown, so the field
        // holds the formatted form.
        phoneNumber = PhoneNumberFormatter.formatNumber(settings.destinationCountry, phoneNumber);

        phoneField.setText(phoneNumber);
        // The tag keeps the formatted number, the phone type, the display name in label and the
        // photo URI in country. callNumber reads these fields back.
        ContactRecord record = new ContactRecord();
        record.number = phoneNumber;
        record.type = type;
        record.label = details.displayName;
        record.country = details.photoUri;
        phoneField.setTag(record);
    }

    /**
     * Invokes main logic to make call
     *  First checks if "CALL_PHONE" permission is available
     *  or it requests for permission, otherwise it places the call
     */
    private void callNumber() {
        if (getActivity() == null) return;
        /*
        * To make a call, your app needs permission to make direct calls
        * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            // Request code 6002 makes onRequestPermissionsResult call callNumber again once
            // granted, and this check then passes.
            requestPermissions(CommonMethods.CALL_PERMISSIONS,
                    6002);

        } else {
            String number = phoneField.getText().toString();
            // Reading the settings also refreshes the card info shown to the user before the call.
            CallSettings settings = updateInfo();

            String name = null, type = null, image = null;
            // Contact details go with the call only while the field text equals the stored number,
            // either as filled in or once formatted. After the user edits the number, or if the
            // tag is not a ContactRecord, name, type and image stay null.
            try {
                if (phoneField.getTag() != null) {
                    ContactRecord record = (ContactRecord) phoneField.getTag();
                    String formatted = PhoneNumberFormatter.formatNumber(settings.destinationCountry, number);
                    if (record.number.equals(number) || record.number.equals(formatted)) {
                        name = record.label;
                        type = record.type;
                        image = record.country;
                    }
                }
            } catch (Exception ignore) {
            }

            Log.v("Hello card dialer", "image uri=" + image);
            CommonMethods.callNumber(getActivity(), this, name, type, number, image);
        }
    }

    /**
     * Shows the card details in the info text and returns the current settings.
     */
    private CallSettings updateInfo() {
        CallSettings settings = new CallSettings(getActivity(), true);
        infoText.setText(settings.getMaskedCardNumber(getActivity()));
        return settings;
    }

    /**
     * User clicked on "Call" button, then this method calls main "callNumber"
     * method to handle and invoke logic for making the call
     */
    private void onCallClick(View v) {
        callNumber();
    }

    /**
     * Called when user clicked on contact-pick button then it calls
     * main method for contact picking.
     */
    private void onPickClick(View v) {
        requestContactPermission();
    }

    /**
     * Called when user did some action on Number/Phone field; not handled.
     */
    private static boolean onEditorAction(TextView view, int id, KeyEvent event) {
        return false;
    }

    /**
     * Called when user clicked on Info button, it calls main logic
     * to show settings/card to user
     */
    private void onInfoClick(View v) {
        CommonMethods.showSettings(getActivity(), null);
    }

    /**
     * While choosing phone number with contacts, user may select
     * among one of the Phone numbers available in that contact record.
     * In that case, it fills the chosen phone number into the field
     */
    private void onNumberChosen(CharSequence[] phoneLabels, ContactDetails details, DialogInterface dialogInterface, int which) {
        // A which outside the label list is ignored. Each label must look like "type:number", for
        // example "Mobile: 555 0100" gives type "Mobile" and number "555 0100". A label without a
        // colon throws here.
        if (which < phoneLabels.length) {
            String selected = (String) phoneLabels[which];
            String[] split = selected.split(":");
            fillPhoneNumber(details, split[0].trim(), split[1].trim());
        }
    }

    /**
     * While choosing phone number using contacts, if a contact record
     * has multiple phone numbers then it shows user all available phone numbers
     * user can choose one of the number with contact details
     */
    private void showNumberChooser(final ContactDetails details, final CharSequence[] phoneLabels) {
        Activity activity = getActivity();
        if (activity == null) return;
        if (activity.isFinishing()) return;
        // Create object of AlertDialog Builder class
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_number);
        // Dialog can be dismissed by touching outside
        builder.setCancelable(true);
        builder.setPositiveButton ( "OK" , null)
                .setSingleChoiceItems(phoneLabels, -1, (dialog, which) -> {
                    onNumberChosen(phoneLabels, details, dialog, which);
                });
        AlertDialog al = builder.create();
        // Show the Alert Dialog box

        al.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The card info is refreshed each time onResume runs, not only when the view is created.
        refreshView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_dialer, container, false);
        Button callButton = rootView.findViewById(R.id.call_button);
        ImageButton pickButton = rootView.findViewById(R.id.pick_button);
        phoneField = rootView.findViewById(R.id.phone_field);
        infoText = rootView.findViewById(R.id.text_card_info);

        callButton.setOnClickListener(this::onCallClick);
        pickButton.setOnClickListener(this::onPickClick);
        phoneField.setOnEditorActionListener(DialerFragment::onEditorAction);
        infoText.setOnClickListener(this::onInfoClick);

        refreshView();
        return rootView;
    }

    /**
     * Hides the keyboard and refreshes the card details shown to the user
     */
    void refreshView() {
        Activity activity = getActivity();
        if (activity == null) return;
        if (activity.isFinishing()) return;
        // rootView stays null until onCreateView has inflated the layout.
        if (rootView == null) return;

        CommonMethods.hideKeyboard(activity, rootView);
        updateInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 4001 is handled. A cancelled pick leaves the
        // field unchanged.
        if (requestCode == 4001 && resultCode == Activity.RESULT_OK) {
            handlePickResult(data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
