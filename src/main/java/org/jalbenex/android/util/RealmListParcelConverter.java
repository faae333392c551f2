package org.jalbenex.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.Parcels;
import org.parceler.TypeRangeParcelConverter;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Parcels the RealmList properties of the models (VTRegionTaxa citations and species, VTSpecies
 * images). The list size goes first (-1 for a null list), then each item as the Parcelable that
 * Parceler wraps it in (its generated {@code <Model>$$Parcelable}). Reading gives back an
 * unmanaged RealmList of the unwrapped items, in the same order.
 */
public class RealmListParcelConverter
        implements TypeRangeParcelConverter<RealmList<? extends RealmObject>, RealmList<? extends RealmObject>> {

    private static final int NULL_LIST = -1;

    @Override
    public void toParcel(RealmList<? extends RealmObject> input, Parcel parcel) {
        if (input == null) {
            parcel.writeInt(NULL_LIST);
            return;
        }
        parcel.writeInt(input.size());
        for (RealmObject item : input) {
            parcel.writeParcelable(Parcels.wrap(item), 0);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public RealmList fromParcel(Parcel parcel) {
        int size = parcel.readInt();
        if (size == NULL_LIST) {
            return null;
        }
        RealmList list = new RealmList();
        // The wrappers' CREATORs are found through the app's own class loader.
        ClassLoader loader = getClass().getClassLoader();
        for (int i = 0; i < size; i++) {
            Parcelable wrapped = parcel.readParcelable(loader);
            list.add((RealmObject) Parcels.unwrap(wrapped));
        }
        return list;
    }
}
