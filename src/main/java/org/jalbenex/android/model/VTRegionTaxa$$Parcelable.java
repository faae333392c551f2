/*
 * Lets a VTRegionTaxa travel through an Android Parcel by writing its properties in a fixed
 * sequence and rebuilding a new instance by reading them back in that same sequence. Each
 * top-level write or createFromParcel starts a fresh IdentityCollection, which gives every
 * instance an integer key. An instance seen again within one parcel is stored only as that key, so
 * shared references come back as one shared object. The two RealmList properties go to
 * RealmListParcelConverter, whose toParcel and fromParcel calls sit at matching positions in write
 * and read.
 */
package org.jalbenex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.jalbenex.android.util.RealmListParcelConverter;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VTRegionTaxa$$Parcelable
    implements Parcelable, ParcelWrapper<org.jalbenex.android.model.VTRegionTaxa>
{

    /**
     * Android finds this field by the name CREATOR when unparceling, so it has to stay public,
     * static and keep that name.
     */
    public static final org.jalbenex.android.model.VTRegionTaxa$$Parcelable.Creator$$1 CREATOR = new org.jalbenex.android.model.VTRegionTaxa$$Parcelable.Creator$$1();
    /**
     * Holds the wrapped instance; after createFromParcel rebuilds it, getParcel hands it back.
     */
    private org.jalbenex.android.model.VTRegionTaxa regionTaxa$$0;

    public VTRegionTaxa$$Parcelable(org.jalbenex.android.model.VTRegionTaxa vtregiontaxa)
    {
        regionTaxa$$0 = vtregiontaxa;
    }

    public int describeContents()
    {
        // No file descriptors are written, so no special-content flags are reported.
        return 0;
    }

    public org.jalbenex.android.model.VTRegionTaxa getParcel()
    {
        return regionTaxa$$0;
    }

    public void writeToParcel(android.os.Parcel parcel, int i)
    {
        // A new IdentityCollection per call means back-references resolve only within this one
        // write.
        write(regionTaxa$$0, parcel, i, new IdentityCollection());
    }

    public static void write(org.jalbenex.android.model.VTRegionTaxa vtregiontaxa, android.os.Parcel parcel, int i, IdentityCollection identitycollection)
    {
        // getKey gives -1 for an instance not yet written to this parcel; otherwise it gives the
        // key assigned on the first write.
        int j = identitycollection.getKey(vtregiontaxa);
        if (j != -1)
        {
            // Already written: store only a back-reference to the earlier instance
            parcel.writeInt(j);
        } else
        {
            // The key from put goes first so read can tell a fresh record from a back-reference.
            // The field order that follows is the wire format and must match read exactly. For
            // example, swapping regionid and taxaname here alone would load each value into the
            // other's setter.
            parcel.writeInt(identitycollection.put(vtregiontaxa));
            parcel.writeString(vtregiontaxa.getTaxaid());
            (new RealmListParcelConverter()).toParcel(vtregiontaxa.getCitations(), parcel);
            parcel.writeString(vtregiontaxa.getRegionid());
            parcel.writeString(vtregiontaxa.getTaxaname());
            (new RealmListParcelConverter()).toParcel(vtregiontaxa.getSpecies(), parcel);
            parcel.writeInt(vtregiontaxa.getSortorder());
            parcel.writeString(vtregiontaxa.getPkey());
            // The boolean is stored as an int: true becomes 1 and false becomes 0.
            int k;
            if (vtregiontaxa.isDownloaded())
            {
                k = 1;
            } else
            {
                k = 0;
            }
            parcel.writeInt(k);
            // The Date goes through Java serialization, and read casts it back from
            // readSerializable.
            parcel.writeSerializable(vtregiontaxa.getUpdatedat());
            parcel.writeInt(vtregiontaxa.getStatus());
            return;
        }
    }

    /**
     * Reads the leading key, then either resolves it against instances already rebuilt from this
     * parcel or builds a new VTRegionTaxa from the fields that follow.
     */
    public static org.jalbenex.android.model.VTRegionTaxa read(android.os.Parcel parcel, IdentityCollection identitycollection)
    {
        int i = parcel.readInt();
        if (identitycollection.containsKey(i))
        {
            // A key that is reserved but not yet filled points back to an object whose
            // construction has not finished, so reading stops with an exception.
            if (identitycollection.isReserved(i))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (org.jalbenex.android.model.VTRegionTaxa)identitycollection.get(i);
            }
        } else
        {
            // The new instance is registered under its reserved key before any field is read, so a
            // later back-reference to that key resolves to this object.
            int j = identitycollection.reserve();
            org.jalbenex.android.model.VTRegionTaxa vtregiontaxa = new org.jalbenex.android.model.VTRegionTaxa();
            identitycollection.put(j, vtregiontaxa);
            vtregiontaxa.setTaxaid(parcel.readString());
            // Citations are read at the same position where write placed them, between taxaid and
            // regionid.
            vtregiontaxa.setCitations((new RealmListParcelConverter()).fromParcel(parcel));
            vtregiontaxa.setRegionid(parcel.readString());
            vtregiontaxa.setTaxaname(parcel.readString());
            vtregiontaxa.setSpecies((new RealmListParcelConverter()).fromParcel(parcel));
            vtregiontaxa.setSortorder(parcel.readInt());
            vtregiontaxa.setPkey(parcel.readString());
            boolean flag;
            // Only exactly 1 restores true; 0 or any other value reads as false.
            if (parcel.readInt() == 1)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            vtregiontaxa.setDownloaded(flag);
            vtregiontaxa.setUpdatedat((Date)parcel.readSerializable());
            vtregiontaxa.setStatus(parcel.readInt());
            return vtregiontaxa;
        }
    }

    public static final class Creator$$1
        implements android.os.Parcelable.Creator<VTRegionTaxa$$Parcelable>
    {

        public VTRegionTaxa$$Parcelable createFromParcel(android.os.Parcel parcel)
        {
            // Each top-level unparcel gets its own IdentityCollection, matching the fresh one that
            // writeToParcel used.
            return new VTRegionTaxa$$Parcelable(VTRegionTaxa$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public VTRegionTaxa$$Parcelable[] newArray(int i)
        {
            // Returns an array of i null slots for the framework to fill.
            return new VTRegionTaxa$$Parcelable[i];
        }

    }

}
