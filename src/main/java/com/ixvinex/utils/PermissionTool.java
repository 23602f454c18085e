package com.ixvinex.utils;

import android.hardware.Camera;

/**
 * Some systems let the permission check pass but refuse the camera itself, so this tries it.
 */
public class PermissionTool {

    /**
     * True when the back camera opens and takes its parameters; it is released again at once.
     */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
