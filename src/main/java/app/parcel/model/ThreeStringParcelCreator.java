/*
 * Rebuilds a ThreeStringParcel from a SafeParcel-format Parcel. It reads the object header, then
 * walks field headers until the object's end position. Each string is stored by its field id
 * rather than by its order. Finally it checks that reading stopped exactly at that end.
 */
package app.parcel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back what ThreeStringParcel.writeToParcel writes: an object header, then the three
 * strings under field ids 1 to 3; fields of other ids are skipped.
 */
public class ThreeStringParcelCreator implements Parcelable.Creator<ThreeStringParcel> {
    @Override
    public ThreeStringParcel createFromParcel(Parcel parcel) {
        // Reads the object header and returns the absolute position where this object's data ends.
        // The loop must stop there and not run on into data that follows.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A field that was never written keeps its null here. The test with a null first string
        // relies on this.
        String first = null;
        String second = null;
        String third = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    first = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    second = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    third = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are stepped over by their own size, so extra fields from a
                    // writer do not break this reader.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails if the loop ended anywhere but at end, for example after a field whose size
        // overran the object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ThreeStringParcel(first, second, third);
    }

    @Override
    public ThreeStringParcel[] newArray(int size) {
        return new ThreeStringParcel[size];
    }
}
