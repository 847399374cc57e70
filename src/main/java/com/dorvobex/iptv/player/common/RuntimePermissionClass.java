/*
 * Checks a set of runtime permissions for an activity and requests only those not yet granted,
 * under request code 1001. checkPermissions stores the array that hasMissingPermission and
 * requestMissingPermissions both read, so it must run before either of them. The activity passes
 * the result on to onRequestPermissionsResult, which matches that same request code.
 */
package com.dorvobex.iptv.player.common;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class RuntimePermissionClass {
    public static RuntimePermissionClass instance;
    public Activity activity;
    public String[] permissions;

    public RuntimePermissionClass(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call replaces the shared static instance with a new one bound to the given activity.
     */
    public static RuntimePermissionClass createInstance(Activity activity) {
        instance = new RuntimePermissionClass(activity);
        return instance;
    }

    public final boolean hasMissingPermission() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public boolean checkPermissions(String[] permissionArray) {
        permissions = permissionArray;
        if (hasMissingPermission()) {
            requestMissingPermissions();
            // A false result means a request was just started, not that the permissions were
            // denied.
            return false;
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, onPermissionResult resp) {
        if (requestCode == 1001) {
            // onPermissionGranted fires once when the first permission is granted; an empty result
            // array fires nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                resp.onPermissionGranted();
            }
        }
    }

    public final void requestMissingPermissions() {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            int result = activity.checkSelfPermission(permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        // Only the missing permissions are requested: with camera granted and storage missing, for
        // example, only storage is asked for.
        activity.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 1001);
    }

    public interface onPermissionResult {
        void onPermissionGranted();
    }
}
