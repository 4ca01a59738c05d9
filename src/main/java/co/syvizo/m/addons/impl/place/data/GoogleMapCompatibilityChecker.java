/*
 * Decides whether the map screen can run. isCompatible checks location permissions first, then
 * Play services availability, and only then whether GPS or network location is switched on.
 * Because the checks short-circuit, a call shows at most one dialog. The services dialog finishes
 * the activity when dismissed, while the location dialog offers to open the system location
 * settings. checkNetworkConnection is a separate check that isCompatible does not use.
 */
package co.syvizo.m.addons.impl.place.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import co.syvizo.R;
import co.syvizo.m.application.io.network.UybNetworkState;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.permission.UybPermission;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GoogleMapCompatibilityChecker {
    private static final LLog LOG = LLogImpl.getLogger(GoogleMapCompatibilityChecker.class, true);
    /**
     * Request code handed to the Play services error dialog, which identifies its resolution in
     * the activity's result callback.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;


    private Activity activity;
    /**
     * Reassigned each time Play services turns out to be unavailable.
     */
    private Dialog errorDialog;

    public GoogleMapCompatibilityChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean isCompatible() {
        boolean result = false;
        // With permissions missing, no dialog is shown and false is returned without any prompt.
        if (hasPermissions() && servicesConnected()) {
            result = locationServicesAvailable();
        }
        return result;
    }

    private boolean hasPermissions() {
        // Both coarse and fine location permissions must be granted.
        return UybPermission.hasPermission(activity, UybPermission.ACCESS_COARSE_LOCATION) &&
                UybPermission.hasPermission(activity, UybPermission.ACCESS_FINE_LOCATION);
    }

    private boolean locationServicesAvailable() {
        boolean result = true;
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Fails only when both providers are off; either one alone is enough.
        if (!gps_enabled && !network_enabled) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(R.string.s520_lbl_gps_network_not_enabled_title);
            dialog.setMessage(activity.getString(R.string.s519_lbl_gps_network_not_enabled_message));
            dialog.setPositiveButton(activity.getString(R.string.s523_lbl_open_location_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(myIntent);
                }
            });
            // The method returns false whichever button is pressed, because showing the dialog
            // does not block; Ignore only closes it.
            dialog.setNegativeButton(activity.getString(R.string.s521_lbl_ignore), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.show();
            result = false;
        }

        return result;
    }

    private boolean servicesConnected() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        boolean result = true;
        if (resultCode == ConnectionResult.SUCCESS) {
            LOG.d("Google Play services is available.");
        } else {
            result = false;
            // When no dialog is returned for the code, the method returns false without any
            // prompt.
            errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activity, CONNECTION_FAILURE_RESOLUTION_REQUEST);

            if (errorDialog != null) {
                errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissing the error dialog closes the hosting activity.
                        activity.finish();
                    }
                });
                errorDialog.show();
            }
        }

        return result;
    }

    public boolean checkNetworkConnection() {
        return isConnectedToNetwork();
    }

    private boolean isConnectedToNetwork() {
        return UybNetworkState.isAnyNetworkAvailable(activity);
    }
}
