/*
 * Routes a permission request by each permission's type. Normal ones are answered at once from the
 * current grant state. Dangerous ones go to the system runtime dialog. Special ones open a
 * settings screen found through the permission's intent action. Results reach the single listener
 * given at construction. Before a runtime request, a probe sent with the test request code checks
 * that the activity forwards its onRequestPermissionsResult to this object, which records the
 * answer in a flag that is never reset.
 */
package co.syvizo.m.application.util.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Main permission request logic.
 *
 * Handles normal, dangerous and special permissions, checks if the normal flow was followed.
 */
class PermissionCheck {
    private static final LLog LOG = LLogImpl.getLogger(PermissionCheck.class);

    private final Activity activity;
    private final UybPermission.OnPermissionResponseListener listener;
    /**
     * Set to true when the probe result arrives, or for pre-M activities that lack the compat
     * callback interface. It is never cleared, so once it is true later probes cannot fail.
     */
    private boolean activityIsHooked = false;

    public PermissionCheck(@NonNull Activity activity, @NonNull UybPermission.OnPermissionResponseListener listener) {
        this.activity = Reject.ifNull(activity);
        this.listener = Reject.ifNull(listener);
    }

    /**
     * The probe is synchronous: the dispatched call must reach onRequestPermissionsResult below
     * before the flag is read. On M and later the activity method is called directly. On older
     * versions only activities that implement the compat callback are probed, and other activities
     * are let through by setting the flag.
     */
    private void checkActivityHook() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // trigger the normal flow
            activity.onRequestPermissionsResult(UybPermission.testRequestCode, new String[]{}, new int[]{});
        } else {
            if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                ActivityCompat.OnRequestPermissionsResultCallback callback = (ActivityCompat.OnRequestPermissionsResultCallback) activity;
                callback.onRequestPermissionsResult(UybPermission.testRequestCode, new String[]{}, new int[]{});
            } else {
                activityIsHooked = true;
            }
        }

        // Throws before any system request is made. By this point, normal permissions from the
        // same requestPermission call have already been reported, and special ones are never
        // started.
        if (activityIsHooked == false) {
            throw new ActivityNotHookedException(activity);
        }
    }

    private boolean isGranted(int result) {
        return (result == PackageManager.PERMISSION_GRANTED);
    }

    private void requestDangerousPermissions(List<UybPermission> uybPermissions) {
        if (uybPermissions.isEmpty()) {
            return;
        }

        checkActivityHook();
        // The results come back later through the activity and onRequestPermissionsResult, not
        // from this call.
        ActivityCompat.requestPermissions(activity, toArray(uybPermissions), UybPermission.requestCode);
    }

    private void requestNormalPermissions(List<UybPermission> uybPermissions) {
        // Normal permissions do not need to be requested
        for (UybPermission uybPermission : uybPermissions) {
            // Reports synchronously from the current grant state, during requestPermission itself.
            listener.onPermissionRequestResult(uybPermission, hasPermission(uybPermission));
        }
    }

    private void requestSpecialPermissions(List<UybPermission> specialPermissions) {
        PackageManager packageManager = activity.getPackageManager();
        for (UybPermission uybPermission : specialPermissions) {

            // A missing action is only logged and reported. The loop goes on with the empty string
            // that getIntentAction returns in that case.
            if (uybPermission.hasIntentAction() == false) {
                LOG.w("Got to check special permission with no intent action: " + uybPermission.name());
                ExceptionHandler.logAndSendException(new WarnException());
            }

            Intent specialPermissonOverlayIntent = new Intent();
            specialPermissonOverlayIntent.setAction(uybPermission.getIntentAction());
            ResolveInfo info = packageManager.resolveActivity(specialPermissonOverlayIntent, 0);
            // When a settings screen resolves, it is started and no result is sent to the listener
            // here. Only an unresolvable action produces an immediate false.
            if (info != null) {
                activity.startActivity(specialPermissonOverlayIntent);
            } else {
                listener.onPermissionRequestResult(uybPermission, false);
            }
        }
    }

    private String[] toArray(List<UybPermission> uybPermissions) {
        String[] permissions = new String[uybPermissions.size()];
        for (int i = 0; i < uybPermissions.size(); i++) {
            // toString returns the platform permission string that the system request expects.
            permissions[i] = uybPermissions.get(i).toString();
        }
        return permissions;
    }

    public boolean hasPermission(UybPermission uybPermission) {
        return UybPermission.hasPermission(activity, uybPermission);
    }

    /**
     * Any request code other than the test code is handled as a real result. permissions and
     * grantResults are read at the same index, so grantResults must be at least as long as
     * permissions. Unknown names are logged and skipped, and empty arrays produce no callbacks.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == UybPermission.testRequestCode) {
            activityIsHooked = true;
        } else {
            for (int i = 0; i < permissions.length; i++) {
                UybPermission uybPermission = UybPermission.fromString(permissions[i]);

                if (uybPermission != null) {
                    int granted = grantResults[i];
                    boolean isGranted = isGranted(granted);
                    listener.onPermissionRequestResult(uybPermission, isGranted);
                } else {
                    LOG.e("Permission result that is unknown! Permission: " + permissions[i]);
                }
            }
        }
    }

    /**
     * Splits the arguments by type, keeping their order within each group, then handles the
     * normal, dangerous and special groups in that order. An empty dangerous group returns before
     * the hook probe runs, so requests without runtime permissions never throw
     * ActivityNotHookedException.
     */
    public void requestPermission(UybPermission... uybPermission) {
        List<UybPermission> normalPermissions = new ArrayList<UybPermission>();
        List<UybPermission> dangerousPermissions = new ArrayList<UybPermission>();
        List<UybPermission> specialPermissions = new ArrayList<UybPermission>();

        for (UybPermission permission : uybPermission) {
            switch (permission.type) {
                case normal:
                    normalPermissions.add(permission);
                    break;
                case dangerous:
                    dangerousPermissions.add(permission);
                    break;
                case special:
                    specialPermissions.add(permission);
                    break;
            }
        }

        requestNormalPermissions(normalPermissions);
        requestDangerousPermissions(dangerousPermissions);
        requestSpecialPermissions(specialPermissions);
    }

    /**
     * A non-static inner class, so it can only be created through a PermissionCheck instance.
     */
    public class ActivityNotHookedException extends IllegalArgumentException {
        public ActivityNotHookedException(Activity activity) {
            super(activity.getClass().getSimpleName() + " does not call permissionCheck.onRequestPermissionsResult " +
                    "in onRequestPermissionsResult");
        }
    }
}
