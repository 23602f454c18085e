package com.anthonycr.grant;

/**
 * Stand-in for the grant library's PermissionsResultAction, written from this project's callers:
 * onGranted once every asked permission is held, onDenied with the first one refused.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
