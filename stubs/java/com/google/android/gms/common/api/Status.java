// Stand-in for Google Play services' Status: a status code (0 = success). The stand-in services
// give no status message and offer no resolution screens.
package com.google.android.gms.common.api;

public final class Status implements Result {

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public String getStatusMessage() {
        return null;
    }

    public boolean isSuccess() {
        return mStatusCode <= 0;
    }

    public boolean hasResolution() {
        return false;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
