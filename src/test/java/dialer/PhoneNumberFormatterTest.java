/*
 * Checks PhoneNumberFormatter.formatNumber, which takes a destination country code and a typed
 * number and returns the number in 00 international form, and also checks ArrayUtils.allZero.
 */
package dialer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberFormatterTest {
    @Test
    public void nationalNumbersGetTheCountryPrefixInEachForm() {
        // For 356 the prefix is 0091: a number already starting with 91, one with a leading 0 and
        // one with a space all become 00919876543210.
        assertEquals("00919876543210", PhoneNumberFormatter.formatNumber(356, "919876543210"));
        assertEquals("00919876543210", PhoneNumberFormatter.formatNumber(356, "09876543210"));
        assertEquals("00919876543210", PhoneNumberFormatter.formatNumber(356, "98765 43210"));
        // Other codes add their own prefixes: 414 gives 00965, 634 gives 00974, 682 gives 00966
        // and 608 gives 0063.
        assertEquals("0096512345678", PhoneNumberFormatter.formatNumber(414, "12345678"));
        assertEquals("0097412345678", PhoneNumberFormatter.formatNumber(634, "012345678"));
        assertEquals("00966512345678", PhoneNumberFormatter.formatNumber(682, "512345678"));
        assertEquals("00966512345678", PhoneNumberFormatter.formatNumber(682, "966512345678"));
        assertEquals("00639171234567", PhoneNumberFormatter.formatNumber(608, "09171234567"));
        // Five digits are returned untouched, with no prefix added.
        assertEquals("12345", PhoneNumberFormatter.formatNumber(356, "12345"));
    }

    @Test
    public void internationalFormsUnlistedCountriesAndBlanks() {
        // A leading plus becomes 00 and spaces are dropped; a number already in 00 form is kept.
        assertEquals("00441234567890", PhoneNumberFormatter.formatNumber(356, "+44 1234 567890"));
        assertEquals("00441234567890", PhoneNumberFormatter.formatNumber(356, "00441234567890"));
        // Country 0 leaves the number as typed.
        assertEquals("9876543210", PhoneNumberFormatter.formatNumber(0, "9876543210"));
        // Blank and null input both give an empty string.
        assertEquals("", PhoneNumberFormatter.formatNumber(356, "  "));
        assertEquals("", PhoneNumberFormatter.formatNumber(356, null));
    }

    @Test
    public void allZeroWantsANonEmptyArrayOfZeros() {
        assertEquals(true, ArrayUtils.allZero(new int[]{0, 0}));
        assertEquals(false, ArrayUtils.allZero(new int[]{0, -1}));
        // An empty array does not count as all zero.
        assertEquals(false, ArrayUtils.allZero(new int[0]));
    }
}
