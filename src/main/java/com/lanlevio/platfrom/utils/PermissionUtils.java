package com.lanlevio.platfrom.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests for a list of permissions.
 */
public class PermissionUtils {

    public interface PermissionCheckCallBack {
        void onHasPermission();

        /** Some are denied, and the system would still ask again. */
        void onUserHasAlreadyTurnedDown(String... permission);

        /** Some are denied, and the system would no longer ask (or was never asked). */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }

    /**
     * Keeps the order given. An empty list gives an empty array, which counts as all granted.
     */
    private static String[] denied(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    public static void checkMorePermissions(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        String[] denied = denied(activity, permissions);
        if (denied.length == 0) {
            callBack.onHasPermission();
            return;
        }
        // One denied permission that may still be asked is enough to choose this callback. Both
        // callbacks get every denied permission, not just that one.
        for (String permission : denied) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                callBack.onUserHasAlreadyTurnedDown(denied);
                return;
            }
        }
        // The rationale is false both after "don't ask again" and before the first request, so
        // those two cases cannot be told apart here.
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(denied);
    }

    /**
     * Asks for the denied ones; the answer comes to the activity's onRequestPermissionsResult.
     */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode,
                                                      PermissionRequestSuccessCallBack callBack) {
        String[] denied = denied(activity, permissions);
        if (denied.length == 0) {
            callBack.onHasPermission();
        } else {
            // Only the denied permissions are requested. callBack is not called on this path; the
            // answer arrives in onRequestPermissionsResult.
            activity.requestPermissions(denied, requestCode);
        }
    }

    /**
     * Call this from onRequestPermissionsResult. It re-checks the live state instead of reading
     * the grant results.
     */
    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        checkMorePermissions(activity, permissions, callBack);
    }
}
