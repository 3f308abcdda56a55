package com.dorderel.mvpframe.permission;

/**
 * Answer to a runtime permission request (BaseActivity.requestPermission).
 */
public abstract class PermissionHandler {

    /**
     * Every permission asked for is granted.
     */
    public abstract void onGranted();

    /**
     * At least one permission was refused.
     */
    public void onDenied() {
    }

    /**
     * At least one permission was refused with "never ask again", so the system shows no prompt
     * any more. Returns true when the case was dealt with here; false passes it on to onDenied.
     */
    public boolean onNeverAsk() {
        return false;
    }
}
