/*
 * Lists the permissions the app works with. Each one ties a platform permission string to a
 * request type, an explanation text resource id and, for special permissions, the settings intent
 * action that opens its opt-in screen. toString returns the platform string, which is how
 * PermissionCheck builds request arrays and how fromString maps results back. Static helpers check
 * grant state through ContextCompat. The package-private request codes tag runtime requests and
 * the hook probe.
 */
package co.syvizo.m.application.util.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Defines permissions used in the project
 */
public enum UybPermission {

    // low level dangerous
    ACCESS_FINE_LOCATION(android.Manifest.permission.ACCESS_FINE_LOCATION, ResourceConstants.noResourceId, Type.dangerous),
    ACCESS_COARSE_LOCATION(android.Manifest.permission.ACCESS_COARSE_LOCATION, ResourceConstants.noResourceId, Type.dangerous),


    // normal
    INSTALL_SHORTCUT("com.android.launcher.permission.INSTALL_SHORTCUT", ResourceConstants.noResourceId, Type.normal),

    @Deprecated
    UNINSTALL_SHORTCUT("com.android.launcher.permission.UNINSTALL_SHORTCUT", ResourceConstants.noResourceId, Type.normal),


    // Others
    WRITE_EXTERNAL_STORAGE(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, ResourceConstants.noResourceId, Type.dangerous),

    // special permissions
    // need manual opt in
    @SuppressLint("NewApi")
    SYSTEM_ALERT_WINDOW(android.Manifest.permission.SYSTEM_ALERT_WINDOW, ResourceConstants.noResourceId, Type.special, Settings.ACTION_MANAGE_OVERLAY_PERMISSION),

    ;

    private static final LLog LOG = LLogImpl.getLogger(UybPermission.class, true);

    public final Type type;

    /**
     * Both codes are compared in PermissionCheck.onRequestPermissionsResult. They must differ so
     * that the probe result is not read as a real grant result.
     */
    final static int requestCode = 42;
    final static int testRequestCode = -42;

    public final String asString;
    /**
     * Not final: setExplanation changes it on the shared enum constant, so every later
     * getExplanationResId call anywhere in the app sees the change.
     */
    private int explanationTextResId;
    private String intentAction;

    /**
     * The three-argument form leaves intentAction null, so hasIntentAction returns false.
     */
    UybPermission(String asString, int explanationTextResId, Type type) {
        this.asString = asString;
        this.explanationTextResId = explanationTextResId;
        this.type = type;
    }

    UybPermission(String asString, int explanationTextResId, Type type, String intentAction) {
        this(asString, explanationTextResId, type);
        this.intentAction = intentAction;
    }

    /**
     * A linear search over all constants by exact, case-sensitive string match. It returns null
     * for an unknown or null string, so callers must handle null.
     */
    public static UybPermission fromString(String permission) {
        for (UybPermission uybPermission : UybPermission.values()) {
            if (uybPermission.asString.equals(permission)) {
                return uybPermission;
            }
        }

        return null;
    }

    public static boolean hasPermission(Context context, UybPermission uybPermission) {
        Reject.ifNull(context);
        Reject.ifNull(uybPermission);

        // Uses the application context. Only PERMISSION_GRANTED counts as granted; any other state
        // is treated as missing.
        int permissionState = ContextCompat.checkSelfPermission(context.getApplicationContext(), uybPermission.asString);
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            LOG.d("" + uybPermission.name() + "(" + uybPermission + ")");
            return true;
        } else {
            LOG.w("Permission NOT granted for: " + uybPermission.name() + "(" + uybPermission + ")");
            return false;
        }
    }

    /**
     * Check if all given Permissions are given
     */
    public static boolean hasPermissions(Context context, UybPermission... permissions) {

        // A null or empty list counts as all granted, although it is logged as an error.
        if (permissions == null || permissions.length == 0) {
            LOG.e("hasPermissions() without permissions to check");
            return true;
        }

        boolean allPermissionsGranted = true;

        // There is no early exit: every permission is checked, so each missing one gets its own
        // warning log.
        for (UybPermission uybPermission : permissions) {
            if (UybPermission.hasPermission(context, uybPermission) == false) {
                allPermissionsGranted = false;
            }
        }

        return allPermissionsGranted;
    }

    public int getExplanationResId() {
        return this.explanationTextResId;
    }

    public String getIntentAction() {
        if (hasIntentAction()) {
            return this.intentAction;
        } else {
            return "";
        }
    }

    /**
     * A null action and an empty action both count as no action. In that case getIntentAction
     * returns an empty string, never null.
     */
    public boolean hasIntentAction() {
        return (intentAction == null) ? false : (intentAction.isEmpty() == false);
    }

    /**
     * Sets the resource id of the explanation text for this permission.
     */
    public void setExplanation(int explanationTextResId) {
        this.explanationTextResId = explanationTextResId;
    }

    @Override
    public String toString() {
        return asString;
    }

    private static class ResourceConstants {
        /**
         * Zero marks "no explanation text"; every constant starts with this value.
         */
        private static final int noResourceId = 0;
    }

    public enum Type {
        /**
         * Installation time permission
         */
        normal,

        /**
         * Runtime permission, require user opt in
         */
        dangerous,

        /**
         * Activate with a intent, manual opt in
         */
        special
    }

    public interface OnPermissionResponseListener {

        /**
         * Called with the result for a requested permission.
         */
        void onPermissionRequestResult(UybPermission uybPermission, boolean isGranted);
    }

}
