/*
 * Routes runtime permission results to callbacks registered per request code, so each requester
 * gets back the permissions and grant results it asked for.
 */
package com.lorrator.keyboard;

import android.app.Activity;
import android.util.SparseArray;

public class PermActivity extends Activity {
    public SparseArray<OnPermissionCallback> permissionCallback = new SparseArray<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.permissionCallback.get(requestCode).requestResult(permissions, grantResults);
    }

    public void addPermissionCallback(int requestCode, OnPermissionCallback callback) {
        // Registering an existing code replaces its earlier callback.
        this.permissionCallback.put(requestCode, callback);
    }

    public interface OnPermissionCallback {
        void requestResult(String[] permissions, int[] grantResults);
    }
}
