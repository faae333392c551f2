/*
 * Makes a VTSpeciesRealmProxy parcelable by passing it unchanged to the VTSpecies$$Parcelable
 * constructor.
 */
package io.realm;

import org.jalbenex.android.model.VTSpecies$$Parcelable;

public class VTSpeciesRealmProxy$$Parcelable extends VTSpecies$$Parcelable {

    public VTSpeciesRealmProxy$$Parcelable(VTSpeciesRealmProxy vTSpecies$$0) {
        super(vTSpecies$$0);
    }

}
