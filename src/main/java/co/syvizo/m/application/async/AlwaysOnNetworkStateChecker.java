/*
 * A network-state checker for the spice service that performs no permission check and always
 * reports the network as available.
 */
package co.syvizo.m.application.async;

import android.content.Context;

import com.octo.android.robospice.networkstate.NetworkStateChecker;

public class AlwaysOnNetworkStateChecker implements NetworkStateChecker {

    @Override
    public void checkPermissions(Context context) {

    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        return true;
    }
}
