// Stand-in for Google Play services' LatLngBounds: a latitude/longitude box, which may cross the
// 180th meridian (then southwest.longitude > northeast.longitude).
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * Unlike Google Play services, which throws for a null corner or a southwest latitude above
     * the northeast one, this stub stores both corners without checking them.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * Grows a box to hold the included points, going the shorter way around in longitude.
     */
    public static final class Builder {
        private double mSouth = Double.POSITIVE_INFINITY;
        private double mNorth = Double.NEGATIVE_INFINITY;
        private double mWest = Double.NaN;
        private double mEast = Double.NaN;

        public Builder() {
        }

        public Builder include(LatLng point) {
            mSouth = Math.min(mSouth, point.latitude);
            mNorth = Math.max(mNorth, point.latitude);
            double lng = point.longitude;
            if (Double.isNaN(mWest)) {
                mWest = lng;
                mEast = lng;
            } else if (!containsLongitude(lng)) {
                if (degreesWest(mWest, lng) < degreesEast(mEast, lng)) {
                    mWest = lng;
                } else {
                    mEast = lng;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(mWest)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(mSouth, mWest), new LatLng(mNorth, mEast));
        }

        private boolean containsLongitude(double lng) {
            if (mWest <= mEast) {
                return mWest <= lng && lng <= mEast;
            }
            return mWest <= lng || lng <= mEast;
        }

        private static double degreesWest(double from, double to) {
            return ((from - to) % 360.0 + 360.0) % 360.0;
        }

        private static double degreesEast(double from, double to) {
            return ((to - from) % 360.0 + 360.0) % 360.0;
        }
    }
}
