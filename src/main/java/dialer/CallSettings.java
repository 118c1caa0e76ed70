/*
 * Loads the user's dialing preferences at construction and turns them into the strings
 * CommonMethods dials. The constructor reads SharedPreferences and, unless updateOnly is true, the
 * Firebase Remote Config instance. buildDialCode, buildDialCodeWithPause and buildDialString then
 * read these fields, and buildDialString also reads a remote format template. Each builder catches
 * its own exceptions and still returns a string, so none of them throws to its caller.
 */
package dialer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.zentanor.android.HelloDialer.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Encapsulation of settings loaded from SharedPreferences
 */
public class CallSettings {
    /**
     * Defaults apply when a preference is missing or cannot be parsed. accessNumber is not read
     * from preferences here and is used only by buildDialString.
     */
    public String accessNumber = "80000000";
    public int destinationCountry = 0;
    public int dialLanguage = 2;
    public String cardNumber;
    public boolean confirmBeforeCall = false;
    public boolean avoidCallEnded = false;

    
    private FirebaseRemoteConfig remoteConfig;
    private Activity activity;
    /**
     * With updateOnly true, only cardNumber is loaded and remoteConfig stays null, so
     * buildDialString given a number falls into its catch and uses the default layout. Any
     * exception here is swallowed and leaves the defaults above in place.
     */
    public CallSettings(Activity activity, Boolean updateOnly) {
        try {
            this.activity = activity;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            cardNumber = prefs.getString("card_no", null);
            if (updateOnly == true) return;
            remoteConfig = FirebaseRemoteConfig.getInstance();
            confirmBeforeCall = prefs.getBoolean("confirm_before_call", false);
            avoidCallEnded = prefs.getBoolean("avoid_call_ended", false);
            try {
                // Preferences hold these values as strings. A value such as "x" fails to parse and
                // resets to the default instead of aborting the constructor.
                dialLanguage = Integer.parseInt(prefs.getString("dial_language", "2"));
            } catch (Exception ex) {
                dialLanguage = 2;
            }
            try {
                destinationCountry =
                        Integer.parseInt(prefs.getString("destination_country", "0"));
            } catch (Exception ex) {
                destinationCountry = 0;
            }
            // A missing or blank card number still lets construction finish; the toast only
            // prompts the user to set one.
            if (cardNumber == null || cardNumber.trim().length() == 0) {
                Toast.makeText(activity, R.string.prompt_card_no, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ignore) {
        }
    }

    /**
     * Only languages 1 to 3 are passed through; any other value dials 2. With dialLanguage 3 the
     * result is the access_number resource followed by ",3,,1", where each comma is a dialing
     * pause.
     */
    String buildDialCodeWithPause() {
        String retVal = "";
        try {
            if (dialLanguage < 1 || dialLanguage > 3) {
                //use fix language
                retVal = activity.getString(R.string.access_number) + ",2,,1";
            } else {
                //use dyna language
                retVal = activity.getString(R.string.access_number) + "," + dialLanguage + ",,1";
            }
        } catch (Exception ex) {
        }
        return retVal;
    }
    
    /**
     * Uses the same language choice as buildDialCodeWithPause but drops the trailing pauses and
     * the digit 1. An out-of-range language sends the access number alone.
     */
    String buildDialCode() {
        String retVal = "";
        try {
            if (dialLanguage < 1 || dialLanguage > 3) {
                //use fix language
                retVal = activity.getString(R.string.access_number);
            } else {
                //use dyna language
                retVal = activity.getString(R.string.access_number) + "," + dialLanguage;
            }
        } catch (Exception ex) {
        }
        return retVal;
    }

    /**
     * Cards longer than 10 characters are masked, so "123456789012" becomes "********9012". Cards
     * of 10 characters or fewer are returned unchanged.
     */
    public String getMaskedCardNumber(Context context){
        String retVal = this.cardNumber;
        if(retVal == null || retVal.length() == 0) retVal = context.getString(R.string.empty_card_number);
        else {
            //mask all but the last four characters of the card number
            if(this.cardNumber.length() > 10) {
                retVal = this.cardNumber.substring(0, this.cardNumber.length() - 4)
                        .replaceAll(".", "*") + this.cardNumber.substring(this.cardNumber.length() - 4);
            }
        }
        return retVal;
    }

    /**
     * Picks a remote template by setting, with avoidCallEnded taking priority over
     * confirmBeforeCall, then substitutes the placeholders. For accessNumber "80000000", language
     * 2, card "1234" and number "00919876543210", the default layout gives
     * "80000000,2,1234#,00919876543210#".
     */
    String buildDialString(String nationalNumber) {
        String retVal = "";
        try {
            /*
             * accessNumber, dialLanguage, cardNumber#, nationalNumber#
             */

            String code = "call_format_default";
            // With no destination number, only access number, language and card are produced.
            if (nationalNumber == null || nationalNumber.isEmpty()) {
                retVal = accessNumber + "," + dialLanguage + "," + cardNumber + "#";
            } else {
                if (avoidCallEnded) code = "call_format_ace";
                else if (confirmBeforeCall) code = "call_format_cbc";

                // A key with no value comes back as an empty string, which selects the default
                // layout below.
                String format = this.remoteConfig.getString(code);
                CommonMethods.logDialedNumber("remoteConfigCode:" + code + ", formatCode:" + format);

                //check if not valid format, set default
                if (format.equals("") || format.isEmpty())
                    retVal = accessNumber + "," + dialLanguage + "," + cardNumber + "#," + nationalNumber + "#";
                else {
                    //replace vars in the code:
                    // [DN],[L],[PIN],[MN] -> accessNumber,dialLanguage,cardNumber,nationalNumber
                    retVal = format
                            .replace("[DN]", accessNumber)
                            .replace("[L]", dialLanguage + "")
                            .replace("[PIN]", cardNumber)
                            .replace("[MN]", nationalNumber);
                }
            }

        } catch (Exception ex) {
            // Also reached when remoteConfig is null or cardNumber is null, because replace
            // rejects a null replacement.
            retVal = accessNumber + "," + dialLanguage + "," + cardNumber + "#," + nationalNumber + "#";
        }
        return retVal;
    }


}
