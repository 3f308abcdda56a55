/*
 * Stand-in for Google Play services' ConnectionResult (needs the Play services app, not here).
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorCode == SUCCESS ? null : "Google Play services is missing (status " + errorCode + ")";
    }
}
