/*
 * Explains a denied runtime permission in an alert dialog and offers to open the app's system
 * settings page. Both overloads map the permission string to a group text through the same
 * if-chain and insert it into the permission_content string. Each shows a dialog whose positive
 * button starts the app details settings screen. The overloads differ only in the negative button:
 * the first just closes the dialog, and the second also runs the caller's listener.
 */
package com.ixvinex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.ixvinex.R;


public class DialogUtils {

    /**
     * The permission picks the string that names its group, and that string is inserted into
     * permission_content. CAMERA is tested first. Fine and coarse location share the location
     * text. READ_SMS, RECEIVE_SMS and SEND_SMS share the SMS text. READ_PHONE_STATE and CALL_PHONE
     * share the call text. Storage read and write share one text. Any other permission gets the
     * general text.
     */
    public  static void showDeniedPermissionDialog(final Activity activity, String permission){
        // The initial value is overwritten by whichever branch matches, including the final else.
        int PermissionType = R.string.permission_type_location;
        if (permission.equals(Manifest.permission.CAMERA)){
            PermissionType = R.string.permission_type_camara;
        }else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION))
        {
            PermissionType = R.string.permission_type_location;
        }else if (permission.equals(Manifest.permission.READ_SMS) || permission.equals(Manifest.permission.RECEIVE_SMS) || permission.equals(Manifest.permission.SEND_SMS))
        {
            PermissionType = R.string.permission_type_send_sms;
        }else if (permission.equals(Manifest.permission.READ_PHONE_STATE) || permission.equals(Manifest.permission.CALL_PHONE))
        {
            PermissionType = R.string.permission_type_call;
        }else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            PermissionType = R.string.permission_type_storage;
        }else if (permission.equals(Manifest.permission.RECORD_AUDIO))
        {
            PermissionType = R.string.permission_type_microphone;
        }else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION))
        {
            PermissionType = R.string.permission_type_location;
        }else
        {
            PermissionType = R.string.permission_type_other;
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.permission_title))
                .setMessage(String.format(activity.getString(R.string.permission_content),activity.getString(PermissionType)))
                .setPositiveButton(activity.getString(R.string.permission_yunxu), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system page for this app's details, identified by a package:
                        // URI, where the user can grant the permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:"  + activity.getPackageName()));
                        activity.startActivity(intent);

                    }
                })
                .setNegativeButton(activity.getString(R.string.permission_shaohou), null)
                .create()
                .show();
    }
    /**
     * Same mapping, text and settings button as the overload above, but the caller's listener runs
     * when the negative button is pressed; passing null gives the same behaviour as the first
     * overload.
     */
    public  static void showDeniedPermissionDialog(final Activity activity, String permission,DialogInterface.OnClickListener listener){
        int PermissionType = R.string.permission_type_location;
        // CAMERA is tested first, then location, SMS, phone, storage and microphone, each mapping
        // to its group text.
        if (permission.equals(Manifest.permission.CAMERA)){
            PermissionType = R.string.permission_type_camara;
        }else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION))
        {
            PermissionType = R.string.permission_type_location;
        }else if (permission.equals(Manifest.permission.READ_SMS) || permission.equals(Manifest.permission.RECEIVE_SMS) || permission.equals(Manifest.permission.SEND_SMS))
        {
            PermissionType = R.string.permission_type_send_sms;
        }else if (permission.equals(Manifest.permission.READ_PHONE_STATE) || permission.equals(Manifest.permission.CALL_PHONE))
        {
            PermissionType = R.string.permission_type_call;
        }else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            PermissionType = R.string.permission_type_storage;
        }else if (permission.equals(Manifest.permission.RECORD_AUDIO))
        {
            PermissionType = R.string.permission_type_microphone;
        }else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION))
        {
            PermissionType = R.string.permission_type_location;
        }else
        {
            PermissionType = R.string.permission_type_other;
        }
        // The dialog is created and shown at once, and nothing keeps a reference to it, so the
        // button callbacks are the only way to react.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.permission_title))
                .setMessage(String.format(activity.getString(R.string.permission_content),activity.getString(PermissionType)))
                .setPositiveButton(activity.getString(R.string.permission_yunxu), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:"  + activity.getPackageName()));
                        // activity is final so the anonymous listener can use it to start the
                        // settings screen.
                        activity.startActivity(intent);

                    }
                })
                .setNegativeButton(activity.getString(R.string.permission_shaohou), listener)
                .create()
                .show();
    }


}
