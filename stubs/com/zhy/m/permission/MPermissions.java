/*
 * Stand-in for the MPermissions library (not served by any registry): asks Android for the
 * permissions and hands the answer to the class's generated $$PermissionProxy.
 */
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class MPermissions {

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> findProxy(Object source) {
        try {
            Class<?> proxy = Class.forName(source.getClass().getName() + "$$PermissionProxy");
            return (PermissionProxy<Object>) proxy.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("No permission proxy for " + source.getClass().getName(), e);
        }
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty() || Build.VERSION.SDK_INT < 23) {
            findProxy(activity).grant(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    /**
     * True when the proxy wants a rationale shown and Android says one is due; the proxy's
     * rationale method has then been called.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission, int requestCode) {
        PermissionProxy<Object> proxy = findProxy(activity);
        if (!proxy.needShowRationale(requestCode)) {
            return false;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            proxy.rationale(activity, requestCode);
            return true;
        }
        return false;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        dispatch(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        dispatch(fragment, requestCode, grantResults);
    }

    private static void dispatch(Object source, int requestCode, int[] grantResults) {
        // An empty grantResults counts as denied here, while MPermissions itself collects only
        // results that are not granted, so an empty array there runs the grant method.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        try {
            // A class with no $$PermissionProxy is skipped silently here, where MPermissions
            // throws a RuntimeException instead.
            Class.forName(source.getClass().getName() + "$$PermissionProxy");
        } catch (ClassNotFoundException e) {
            return;
        }
        if (granted) {
            findProxy(source).grant(source, requestCode);
        } else {
            findProxy(source).denied(source, requestCode);
        }
    }
}
