/*
 * Checked exception whose message is the device's toString, or "DEVICE_NULL" when the device is
 * null.
 */
package co.syvizo.m.application.bugtracking.exceptions;

import co.syvizo.m.application.device.Device;

public class ConnectivityManagerNullException extends Exception
{
    public ConnectivityManagerNullException(Device device)
    {
        super((device != null) ? device.toString() : "DEVICE_NULL");
    }
}
