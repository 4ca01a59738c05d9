/*
 * Checks whether the map screen can work and asks the user to fix problems through dialogs.
 * checkCompatibility first checks that Google Play services are available and only then checks
 * that a GPS or network location provider is enabled. Each failing check shows a dialog and
 * returns false. checkNetworkConnection separately reports whether any network is available
 * through NetworkConnectionCheckerUtils. The held activity is used for system services, dialogs,
 * the settings intent and finishing.
 */
package co.syvizo.modules.addons.impl.place.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import co.syvizo.R;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.network.NetworkConnectionCheckerUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GoogleMapCompatibilityChecker
{
    private static final LLog LOG = LLog.getLogger(GoogleMapCompatibilityChecker.class);
    /**
     * Request code given to the Play services error dialog, so a resolution result comes back to
     * the activity under this code.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    private Activity activity;
    /**
     * Kept as a field so the dismiss listener can be attached before the dialog is shown.
     */
    private Dialog errorDialog;

    public GoogleMapCompatibilityChecker(Activity activity)
    {
        this.activity = activity;
    }

    public boolean checkCompatibility()
    {
        // Play services are checked first, and the location dialog can only appear once they pass.
        boolean result = false;
        //Check if Google Play services is available
        if (servicesConnected())
        {
            if(locationServicesAvailable())
            {
                result = true;
            }
        }
        return result;
    }

    public boolean checkNetworkConnection()
    {
        boolean result = false;
        if (isConnectedToNetwork())
        {
            result = true;
        }
        return result;
    }

    private boolean isConnectedToNetwork()
    {
        return NetworkConnectionCheckerUtils.isAnyNetworkAvailable(activity);
    }

    private boolean locationServicesAvailable()
    {
        boolean result = false;
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // One enabled provider is enough; the dialog appears only when both are off.
        if (!gps_enabled && !network_enabled)
        {
            // show does not block, so this method returns false right away. A setting the user
            // changes afterwards is seen only by a later call.
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(co.syvizo.R.string.s520_lbl_gps_network_not_enabled_title);
            String msg = activity.getString(co.syvizo.R.string.s519_lbl_gps_network_not_enabled_message);
            dialog.setMessage(msg);
            dialog.setPositiveButton(activity.getString(co.syvizo.R.string.s523_lbl_open_location_settings), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialogInterface, int paramInt)
                {
                    // Opens the system location settings screen.
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(myIntent);
                }
            });
            // Ignore only dismisses the dialog.
            dialog.setNegativeButton(activity.getString(co.syvizo.R.string.s521_lbl_ignore), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialogInterface, int paramInt)
                {
                }
            });
            dialog.show();

        }
        else
        {
            result = true;
        }
        return result;
    }

    private boolean servicesConnected()
    {
        boolean result = false;
        // Check that Google Play services is available
        int resultCode =
                GooglePlayServicesUtil.
                        isGooglePlayServicesAvailable(activity);

        if (resultCode == ConnectionResult.SUCCESS)
        {
            // In debug mode, log the status
            LOG.d("Google Play services is available.");
            // Continue
            result = true;
        }
        else
        {
            // Get the error code
            errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activity, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            // If Google Play services can provide an error dialog
            if (errorDialog != null)
            {
                // Runs on every dismissal of the error dialog, however it was closed.
                errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        // Activity needs to be finished if error is not resolved
                        activity.finish();
                    }
                });
                // Show the error dialog
                errorDialog.show();
            }
        }
        return result;
    }
}
