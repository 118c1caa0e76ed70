/*
 * Writes a ThreeStringParcel into a Parcel and reads it back through its CREATOR. This checks that
 * writer and reader agree on field ids, including when one string is null.
 */
package app.parcel.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreeStringParcelTest {
    private static ThreeStringParcel roundTrip(ThreeStringParcel written) {
        // Parcels come from a pool and must go back with recycle once used.
        Parcel parcel = Parcel.obtain();
        written.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, and the creator reads from the current position,
        // so rewind first.
        parcel.setDataPosition(0);
        ThreeStringParcel read = ThreeStringParcel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void theThreeStringsComeBackThroughCreator() {
        ThreeStringParcel read = roundTrip(new ThreeStringParcel("one", "two", "three"));
        assertEquals("one", read.firstValue);
        assertEquals("two", read.secondValue);
        assertEquals("three", read.thirdValue);
    }

    @Test
    public void aNullStringIsLeftOutAndTheOthersKeepTheirIds() {
        // With a null first string, the other two still land in the right fields, because the
        // reader matches by field id and not by order.
        ThreeStringParcel read = roundTrip(new ThreeStringParcel(null, "two", "three"));
        assertNull(read.firstValue);
        assertEquals("two", read.secondValue);
        assertEquals("three", read.thirdValue);
    }
}
