/*
 * Wraps a VTCitation so it can travel in an Android Parcel, using parceler's IdentityCollection to
 * keep object identity. write stores an int key and, the first time a citation is seen, its quick,
 * url and full strings. read reverses this in the same order and returns the already-built
 * instance for a repeated key. CREATOR rebuilds the wrapper on the receiving side.
 */
package org.jalbenex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VTCitation$$Parcelable implements Parcelable, ParcelWrapper<VTCitation> {

    private VTCitation citation$$0;

    public VTCitation$$Parcelable(VTCitation citation$$4) {
        citation$$0 = citation$$4;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // Each top-level write starts a fresh identity map, so repeated references are shared only
        // within one write.
        write(citation$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(VTCitation citation$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$1) {
        // getKey gives -1 for a citation not yet written; a citation that is already known is
        // written as its key alone.
        int identity$$1 = identityMap$$1.getKey(citation$$1);
        if (identity$$1 != -1) {
            parcel$$1.writeInt(identity$$1);
        }
        else {
            parcel$$1.writeInt(identityMap$$1.put(citation$$1));
            // The strings must stay in this order, quick, url, full, to match read.
            parcel$$1.writeString(citation$$1.getQuick());
            parcel$$1.writeString(citation$$1.getUrl());
            parcel$$1.writeString(citation$$1.getFull());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public VTCitation getParcel() {
        return citation$$0;
    }

    public static VTCitation read(Parcel parcel$$3, IdentityCollection identityMap) {
        VTCitation citation$$5;
        int identity$$0 = parcel$$3.readInt();
        if (identityMap.containsKey(identity$$0)) {
            // A reserved key means that instance is still being built, which would be a reference
            // loop, so reading stops with an exception.
            if (identityMap.isReserved(identity$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            citation$$5 = (VTCitation) identityMap.get(identity$$0);
        }
        else {
            // The new instance is registered under a reserved key before its fields are read, so a
            // later repeated key resolves to this same object.
            int identity2 = identityMap.reserve();
            VTCitation citation$$4 = new VTCitation();
            identityMap.put(identity2, citation$$4);
            citation$$4.setQuick(parcel$$3.readString());
            citation$$4.setUrl(parcel$$3.readString());
            citation$$4.setFull(parcel$$3.readString());
            citation$$5 = citation$$4;
        }
        return citation$$5;
    }

    /**
     * Android looks up this static CREATOR field to recreate the wrapper, and each
     * createFromParcel call uses a fresh identity map.
     */
    public static final Creator$$0 CREATOR = new Creator$$0();

    public static final class Creator$$0 implements Parcelable.Creator<VTCitation$$Parcelable> {
        @Override
        public VTCitation$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new VTCitation$$Parcelable(VTCitation$$Parcelable.read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public VTCitation$$Parcelable[] newArray(int size) {
            return new VTCitation$$Parcelable[size];
        }
    }
}
