/*
 * Carries a map of named Bundles through a saved-state Parcel, on top of the parent view state.
 * writeToParcel writes the super state, then the entry count, then all keys as one string array
 * and all values as one typed Bundle array. The Parcel constructor reads them back in that same
 * order and pairs them again by index, so the write and read sequences must stay in step. CREATOR
 * builds instances from a Parcel and passes null as the loader when none is given.
 */
package state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public final class ExtendableSavedState extends AbsSavedState {
    /**
     * Keys and values are written at matching indexes, so key i is restored with bundle i.
     */
    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(final Parcel parcel, final ClassLoader loader) {
        super(parcel, loader);

        // The count written before the arrays sizes both arrays on read; an empty map writes 0 and
        // reads back as an empty map.
        final int size = parcel.readInt();

        final String[] strings = new String[size];
        parcel.readStringArray(strings);

        final Bundle[] bundles = new Bundle[size];
        parcel.readTypedArray(bundles, Bundle.CREATOR);

        states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            states.put(strings[i], bundles[i]);
        }
    }

    @Override
    public final String toString() {
        return new StringBuilder("ExtendableSavedState{").append(Integer.toHexString(System.identityHashCode(this)))
                .append(" states=").append(states).append("}").toString();
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeParcelable(getSuperState(), flags);

        // keyAt and valueAt use the same index, which keeps each key next to its own Bundle across
        // the two arrays.
        final int size = states.size();
        parcel.writeInt(size);

        final String keys[] = new String[size];
        final Bundle values[] = new Bundle[size];

        for (int i = 0; i < size; i++) {
            keys[i] = states.keyAt(i);
            values[i] = states.valueAt(i);
        }

        parcel.writeStringArray(keys);
        parcel.writeTypedArray(values, 0);
    }

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public final ExtendableSavedState createFromParcel(final Parcel source, final ClassLoader loader) {
            return new ExtendableSavedState(source, loader);
        }

        @Override
        public final ExtendableSavedState createFromParcel(final Parcel source) {
            return new ExtendableSavedState(source, null);
        }

        @Override
        public final ExtendableSavedState[] newArray(final int size) {
            return new ExtendableSavedState[size];
        }
    };
}
