// Stand-in for Google Play services' PendingResult: the result of a services call, handed to a
// callback when it is there.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    /**
     * The callback gets the result on the main looper.
     */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
