/* Stand-in for Google Play services' ConnectionResult, a sign-in service that can't be had here. */
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {

    private final PendingIntent resolution;

    public ConnectionResult(PendingIntent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
