/*
 * Wraps a VTSpeciesImage so Android can carry it in a Parcel, writing and reading its six string
 * properties and its primary flag in one fixed order. The write and read methods share an
 * IdentityCollection of integer ids. The first time an object is seen, its id is written and then
 * its fields. A repeat writes only the id, and read maps that id back to the instance it already
 * built. writeToParcel and the CREATOR each start a fresh collection, so instances are shared only
 * within one parcel operation.
 */
package org.jalbenex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VTSpeciesImage$$Parcelable implements Parcelable, ParcelWrapper<VTSpeciesImage> {

    private VTSpeciesImage speciesImage;

    public VTSpeciesImage$$Parcelable(VTSpeciesImage speciesImage) {
        this.speciesImage = speciesImage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        write(speciesImage, dest, flags, new IdentityCollection());
    }

    public static void write(VTSpeciesImage input, Parcel dest, int flags, IdentityCollection identityCollection) {
        int id;
        // getKey gives -1 for an object not yet recorded. Any other value means it was already
        // written with this collection, so only its id goes out. For example, writing the same
        // image twice gives its id and fields, then the id alone.
        if ((id = identityCollection.getKey(input)) != -1) {
            dest.writeInt(id);
            return;
        } else {
            id = identityCollection.put(input);
            dest.writeInt(id);
        }

        dest.writeString(input.getLicence());
        dest.writeString(input.getImage());
        dest.writeString(input.getCopyright());
        dest.writeString(input.getAssetid());
        dest.writeString(input.getSpeciesid());
        dest.writeString(input.getUrl());
        // The boolean is stored as 1 or 0, and read treats only 1 as true.
        dest.writeInt(input.isPrimary() ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public VTSpeciesImage getParcel() {
        return speciesImage;
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds the wrapper from a Parcel.
     */
    public static final Creator$$3 CREATOR = new Creator$$3();

    public static VTSpeciesImage read(Parcel source, IdentityCollection identityCollection) {
        int id = source.readInt();

        VTSpeciesImage output;
        if (identityCollection.containsKey(id)) {
            // A reserved id has no finished object yet. Meeting it again while that object is
            // still being read means a reference loop, so reading stops here.
            if (identityCollection.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                output = (VTSpeciesImage) identityCollection.get(id);
            }
        } else {
            // The id is reserved and the empty instance stored before any field is read, so later
            // references to the same id resolve to this object.
            int reservation = identityCollection.reserve();
            output = new VTSpeciesImage();
            identityCollection.put(reservation, output);
            output.setLicence(source.readString());
            output.setImage(source.readString());
            output.setCopyright(source.readString());
            output.setAssetid(source.readString());
            output.setSpeciesid(source.readString());
            output.setUrl(source.readString());
            output.setPrimary(source.readInt() == 1);

        }

        return output;
    }

    public static final class Creator$$3 implements Parcelable.Creator<VTSpeciesImage$$Parcelable> {
        @Override
        public VTSpeciesImage$$Parcelable createFromParcel(Parcel source) {
            // Each parcel gets its own IdentityCollection, so ids from one parcel never resolve
            // against another.
            return new VTSpeciesImage$$Parcelable(read(source, new IdentityCollection()));
        }

        @Override
        public VTSpeciesImage$$Parcelable[] newArray(int size) {
            return new VTSpeciesImage$$Parcelable[size];
        }
    }

}
