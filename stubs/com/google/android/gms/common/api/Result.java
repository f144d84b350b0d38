/* Stand-in for Google Play services' Result, a sign-in service that can't be had here. */
package com.google.android.gms.common.api;

public interface Result {
}
