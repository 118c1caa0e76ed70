/*
 * Lookup that PhoneNumberFormatter uses to get the digits it places after "00". For example, 356
 * gives 91, so a matching national number becomes 0091 followed by its digits.
 */
package dialer;

abstract class CountryCodes {

    /* maps ISO 3166-1 numeric country codes to international dialing codes */
    static int getDialingCode(int isoCode) {
        int dialingNum;
        switch (isoCode) {
            case 50:
                dialingNum = 880;
                break;
            case 144:
                dialingNum = 94;
                break;
            case 156:
                dialingNum = 86;
                break;
            case 356:
                dialingNum = 91;
                break;
            case 414:
                dialingNum = 965;
                break;
            case 512:
                dialingNum = 968;
                break;
            case 524:
                dialingNum = 977;
                break;
            case 586:
                dialingNum = 92;
                break;
            case 608:
                dialingNum = 63;
                break;
            case 634:
                dialingNum = 974;
                break;
            case 682:
                dialingNum = 966;
                break;
            // Codes without a case, including the default destinationCountry 0, give -1.
            // formatNumber only calls this with codes that have a case.
            default:
                dialingNum = -1;
                break;
        }
        return dialingNum;

    }
}
