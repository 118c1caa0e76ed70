/*
 * Carries three immutable strings across an Android Parcel in the SafeParcelable layout:
 * writeToParcel wraps them in an object header under field ids 1, 2 and 3, and CREATOR rebuilds
 * instances from a parcel.
 */
package app.parcel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ThreeStringParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ThreeStringParcel> CREATOR = new ThreeStringParcelCreator();
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;

    public ThreeStringParcel(String first, String second, String third) {
        this.firstValue = first;
        this.secondValue = second;
        this.thirdValue = third;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Fields go out under ids 1 to 3 between the two header calls; the offset from
        // beginObjectHeader must be handed to finishObjectHeader.
        int off = SafeParcelWriter.beginObjectHeader(dest);
        // With the last argument false, a null string is skipped rather than written, so that id
        // is simply absent from the parcel.
        SafeParcelWriter.writeString(dest, 1, this.firstValue, false);
        SafeParcelWriter.writeString(dest, 2, this.secondValue, false);
        SafeParcelWriter.writeString(dest, 3, this.thirdValue, false);
        SafeParcelWriter.finishObjectHeader(dest, off);
    }
}
