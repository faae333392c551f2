// Stand-in for Google Play services' Circle: a circle on the map, kept in the map's list of
// circles until removed.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {

    private final Collection<Circle> mOwner;
    private final LatLng mCenter;
    private final double mRadius;

    /**
     * @param owner the map's circles, which this circle leaves when removed
     */
    public Circle(Collection<Circle> owner, CircleOptions options) {
        if (options.mCenter == null) {
            throw new IllegalArgumentException("no center in circle options");
        }
        mOwner = owner;
        mCenter = options.mCenter;
        mRadius = options.mRadius;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    /**
     * In metres.
     */
    public double getRadius() {
        return mRadius;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
