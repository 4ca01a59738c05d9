package co.syvizo.exceptions;

import co.syvizo.database.model.Device;

/**
 * Exception thrown when a {@link android.net.ConnectivityManager} is null
 */
public class ConnectivityManagerNullException extends Exception {

    /**
     * A null device yields the message "DEVICE_NULL" instead of failing here.
     */
    public ConnectivityManagerNullException(Device device) {
        super(device != null ? device.toString() : "DEVICE_NULL");
    }

}
