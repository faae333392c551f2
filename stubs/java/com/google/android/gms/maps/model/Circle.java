// Stand-in for Google Play services' Circle: a circle drawn on the map, kept in the map's list of
// circles until removed.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {

    private final Collection<Circle> mOwner;
    private final LatLng mCenter;
    private final double mRadius;
    private final float mStrokeWidth;
    private final int mStrokeColor;
    private final int mFillColor;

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
        mStrokeWidth = options.mStrokeWidth;
        mStrokeColor = options.mStrokeColor;
        mFillColor = options.mFillColor;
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

    @Override
    public String toString() {
        return "Circle{center=" + mCenter + ", radius=" + mRadius + ", strokeWidth="
                + mStrokeWidth + ", strokeColor=" + Integer.toHexString(mStrokeColor)
                + ", fillColor=" + Integer.toHexString(mFillColor) + "}";
    }
}
