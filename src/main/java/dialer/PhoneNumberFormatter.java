package dialer;

import android.telephony.PhoneNumberUtils;

/**
 * Provides number formatting utilities.
 */
public abstract class PhoneNumberFormatter {


    /**
     * prefix the international code
     * If number starts with internationalCode and is nationalNumberLength plus the code's digits long, add two zeros at start
     * else if number is nationalNumberLength+1 & starts with zero, replace the zero with two zero's and internationalCode
     * else if number is nationalNumberLength, add two zero's and internationalCode
     * else return the number unchanged
     */
    private static String addCountryPrefix(String nationalNumber, int internationalCode, int nationalNumberLength) {
        // With code 91 and length 10, "919876543210", "09876543210" and "9876543210" all become
        // "00919876543210". Any other length is returned unchanged.
        String number = nationalNumber;
        if(number.startsWith("" + internationalCode) && number.length() == nationalNumberLength + ("" + internationalCode).length()) {
            number = "00" + number;
        }
        else if(number.startsWith("0") && number.length() == nationalNumberLength + 1) {
            number = "00" + internationalCode + number.substring(1);
        }
        else if(number.length() == nationalNumberLength){
            number = "00" + internationalCode + number;
        }
        return number;
    }

    /**
     * Format number by dropdown selection and as per international dialing rules
     */
    public static String formatNumber(int destinationCountry, String number){
        String retVal;
        // Blank input returns "". A leading "+" becomes "00", numbers already starting with "00"
        // are kept, and unlisted destinations including 0 pass through unchanged.
        if (number == null || number.trim().length() == 0) {
            retVal = "";
        }
        else {
            // Separators are removed first so the length checks in addCountryPrefix count only
            // dialable characters.
            retVal = PhoneNumberUtils.stripSeparators(number);
            if (retVal.startsWith("+"))
                retVal = "00" + retVal.substring(1);
            else{
                if(!retVal.startsWith("00")) {
                    //prefix country dialing code to the national number
                    /*
                    //50 -> BANGLADESH
                    //144 -> SRILANKA
                    //156 -> CHINA
                    //356 -> INDIA
                    //414 -> KUWAIT
                    //512 -> OMAN
                    //524 -> NEPAL
                    //586 -> PAKISTAN
                    //608 -> PHILIPPINES
                    //634 -> QATAR
                    //682 -> SAUDI
                    */

                    switch (destinationCountry) {
                        case 50:
                        case 144:
                        case 156:
                        case 356:
                        case 586:
                        case 608:
                            retVal = addCountryPrefix(retVal, CountryCodes.getDialingCode(destinationCountry), 10);
                            break;
                        case 414:
                        case 512:
                        case 524:
                            //8-digit national numbers
                            retVal = addCountryPrefix(retVal, CountryCodes.getDialingCode(destinationCountry), 8);
                            break;
                        case 634:
                            //8-digit national numbers
                            retVal = addCountryPrefix(retVal, CountryCodes.getDialingCode(destinationCountry), 8);
                            break;
                        case 682:
                            //9-digit national numbers
                            retVal = addCountryPrefix(retVal, CountryCodes.getDialingCode(destinationCountry), 9);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return retVal;
    }

}
