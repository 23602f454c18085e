/*
 * Declares the app's custom push-message permission name as a string constant.
 */
package com.ixvinex;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE ="com.ixvinex.permission.JPUSH_MESSAGE";
    }
}
