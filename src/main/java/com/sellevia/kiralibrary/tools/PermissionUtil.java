/*
 * Each check method asks ContextCompat whether one permission is granted right now, and each
 * request method asks the system for that single permission through ActivityCompat. The private
 * has and request helpers pair check and request for each permission, so adding a permission means
 * one new pair of methods and a request code not already taken.
 */
package com.sellevia.kiralibrary.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests runtime permissions for one Activity. The result comes back to its
 * onRequestPermissionsResult with request code 1 (location), 2 (camera), 3 (phone) or 5 (write
 * external storage).
 */
public class PermissionUtil {
    private Activity activity;

    public PermissionUtil(Activity activity) {
        this.activity = activity;
    }

    private boolean has(String permission) {
        // Only PERMISSION_GRANTED counts; a denied permission returns false.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void request(String permission, int requestCode) {
        // Returns at once; the answer arrives later in the activity's callback, so a check made
        // right after a request still sees the old state.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public boolean isHasLocationPermisson() {
        // Only fine location is checked, so coarse location granted on its own returns false here.
        return has(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void requestLocationPermisson() {
        request(Manifest.permission.ACCESS_FINE_LOCATION, 1);
    }

    public boolean isHasCameraPermisson() {
        return has(Manifest.permission.CAMERA);
    }

    public void requestCameraPermisson() {
        request(Manifest.permission.CAMERA, 2);
    }

    public boolean isHasPhonePermission() {
        return has(Manifest.permission.CALL_PHONE);
    }

    public void requestPhonePermisson() {
        request(Manifest.permission.CALL_PHONE, 3);
    }

    public boolean isHasWriteExternalPermission() {
        return has(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestWriteExternalPermisson() {
        request(Manifest.permission.WRITE_EXTERNAL_STORAGE, 5);
    }
}
