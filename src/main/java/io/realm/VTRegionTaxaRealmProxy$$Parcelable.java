/*
 * A parcelable wrapper whose constructor passes the given proxy object to the
 * VTRegionTaxa$$Parcelable superclass constructor.
 */
package io.realm;

import org.jalbenex.android.model.VTRegionTaxa$$Parcelable;

public class VTRegionTaxaRealmProxy$$Parcelable extends VTRegionTaxa$$Parcelable {

    public VTRegionTaxaRealmProxy$$Parcelable(VTRegionTaxaRealmProxy vtRegionTaxa) {
        super(vtRegionTaxa);
    }

}
