/*
 * Abstract holder of a permission array and the two outcome callbacks a caller implements; isValid
 * is true only for a non-null, non-empty array.
 */
package com.alratro.base.activity.beans;

public abstract class PermissionTask {

    private String[] permissions = null;

    public PermissionTask(String[] permissions) {
        this.permissions = permissions;
    }

    public abstract void allPermissionGranted();

    public abstract void onPermissionDenied(String[] deniedPermissions);

    public String[] getPermissions() {
        return permissions;
    }

    public boolean isValid() {
        return permissions != null && permissions.length > 0;
    }

}
