/*
 * Lets a VTSpecies cross an Android Parcel: write emits a key and then each property in a set
 * order, and read consumes them in that same order to fill a new instance. An IdentityCollection
 * shared across one parcel maps instances to keys, so a species met twice is written in full once
 * and then only as its key. The images list is delegated to RealmListParcelConverter at the same
 * slot on both sides.
 */
package org.jalbenex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.jalbenex.android.util.RealmListParcelConverter;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VTSpecies$$Parcelable
    implements Parcelable, ParcelWrapper<org.jalbenex.android.model.VTSpecies>
{

    /**
     * Android looks up this public static field by the name CREATOR to unparcel, so its name and
     * modifiers have to stay as they are.
     */
    public static final org.jalbenex.android.model.VTSpecies$$Parcelable.Creator$$2 CREATOR = new org.jalbenex.android.model.VTSpecies$$Parcelable.Creator$$2();
    private org.jalbenex.android.model.VTSpecies species$$0;

    public VTSpecies$$Parcelable(org.jalbenex.android.model.VTSpecies vtspecies)
    {
        species$$0 = vtspecies;
    }

    /**
     * Reports no special contents, since only strings, ints, a list and a serialized Date are
     * written.
     */
    public int describeContents()
    {
        return 0;
    }

    public org.jalbenex.android.model.VTSpecies getParcel()
    {
        return species$$0;
    }

    public void writeToParcel(android.os.Parcel parcel, int i)
    {
        // A fresh IdentityCollection scopes back-reference keys to this one parcel.
        write(species$$0, parcel, i, new IdentityCollection());
    }

    public static void write(org.jalbenex.android.model.VTSpecies vtspecies, android.os.Parcel parcel, int i, IdentityCollection identitycollection)
    {
        // A result other than -1 means this instance already went into the parcel, so only its key
        // is needed.
        int j = identitycollection.getKey(vtspecies);
        if (j != -1)
        {
            // Already written: store only a back-reference to the earlier instance
            parcel.writeInt(j);
        } else
        {
            // The record layout is key, familyid, taxaid, images, speciesid, scientificname,
            // family, redlist, rangemap, sequenceid, updatedat, status, and read must follow it
            // exactly. Inserting a new string here but not in read would shift every later value
            // by one slot.
            parcel.writeInt(identitycollection.put(vtspecies));
            parcel.writeString(vtspecies.getFamilyid());
            parcel.writeString(vtspecies.getTaxaid());
            (new RealmListParcelConverter()).toParcel(vtspecies.getImages(), parcel);
            parcel.writeString(vtspecies.getSpeciesid());
            parcel.writeString(vtspecies.getScientificname());
            parcel.writeString(vtspecies.getFamily());
            parcel.writeString(vtspecies.getRedlist());
            parcel.writeString(vtspecies.getRangemap());
            parcel.writeInt(vtspecies.getSequenceid());
            // The Date is written through Java serialization and cast back to Date when read.
            parcel.writeSerializable(vtspecies.getUpdatedat());
            parcel.writeInt(vtspecies.getStatus());
            return;
        }
    }

    public static org.jalbenex.android.model.VTSpecies read(android.os.Parcel parcel, IdentityCollection identitycollection)
    {
        // This key decides between reusing an already rebuilt species and reading a full record.
        int i = parcel.readInt();
        if (identitycollection.containsKey(i))
        {
            if (identitycollection.isReserved(i))
            {
                // A reserved but unfilled key means a record refers to an object still under
                // construction, which cannot be resolved.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (org.jalbenex.android.model.VTSpecies)identitycollection.get(i);
            }
        } else
        {
            // Reserving and then storing the empty instance before reading fields lets nested
            // back-references to this key return this object.
            int j = identitycollection.reserve();
            org.jalbenex.android.model.VTSpecies vtspecies = new org.jalbenex.android.model.VTSpecies();
            identitycollection.put(j, vtspecies);
            vtspecies.setFamilyid(parcel.readString());
            vtspecies.setTaxaid(parcel.readString());
            // Images are read between taxaid and speciesid, the same slot write used.
            vtspecies.setImages((new RealmListParcelConverter()).fromParcel(parcel));
            vtspecies.setSpeciesid(parcel.readString());
            vtspecies.setScientificname(parcel.readString());
            vtspecies.setFamily(parcel.readString());
            vtspecies.setRedlist(parcel.readString());
            vtspecies.setRangemap(parcel.readString());
            vtspecies.setSequenceid(parcel.readInt());
            vtspecies.setUpdatedat((Date)parcel.readSerializable());
            vtspecies.setStatus(parcel.readInt());
            return vtspecies;
        }
    }

    public static final class Creator$$2
        implements android.os.Parcelable.Creator<VTSpecies$$Parcelable>
    {

        public VTSpecies$$Parcelable createFromParcel(android.os.Parcel parcel)
        {
            // Unparcels with a new IdentityCollection, so keys from writeToParcel are matched only
            // within this parcel.
            return new VTSpecies$$Parcelable(VTSpecies$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public VTSpecies$$Parcelable[] newArray(int i)
        {
            // Returns an array of i null references for the framework to fill.
            return new VTSpecies$$Parcelable[i];
        }

    }

}
