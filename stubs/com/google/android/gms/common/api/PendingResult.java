/*
 * Stand-in for Google Play services' PendingResult, a sign-in service that can't be had here: the
 * result is ready at once and goes to the callback when it is set.
 */
package com.google.android.gms.common.api;

public final class PendingResult {

    private final Result result;

    public PendingResult(Result result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback callback) {
        callback.onResult(result);
    }
}
