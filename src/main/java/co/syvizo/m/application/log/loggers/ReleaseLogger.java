/*
 * Implements LLog by printing tagged lines to standard output for i, d and v, and to standard
 * error for w, warn_develop and e. Every call first asks
 * DeviceController.isDevelopmentDeviceBuffered() and prints nothing when it returns false.
 */
package co.syvizo.m.application.log.loggers;

import co.syvizo.m.application.device.DeviceController;

public class ReleaseLogger implements LLog
{

    private final String prefix;

    public ReleaseLogger(String tag)
    {
        // Trimming and then appending one space means a tag of " Net " yields lines like "[I]|Net
        // hello".
        prefix = tag.trim() + " ";
    }

    private boolean canLog()
    {
        // Evaluated on each log call; this class keeps no copy of the result.
        return DeviceController.isDevelopmentDeviceBuffered();
    }

    private void print(String message)
    {
        System.out.println(message);
    }

    private void printErr(String message)
    {
        System.err.println(message);
    }

    @Override
    public void i(String message)
    {
        if (canLog()) print("[I]|" + prefix + message);
    }

    @Override
    public void i(String message, Object value)
    {
        // The value variants add ": " and the value's string form, so a null value prints as null.
        if (canLog()) print("[I]|" + prefix + message + ": " + value);
    }

    @Override
    public void w(String message)
    {
        if (canLog()) printErr("[W]|" + prefix + message);
    }

    @Override
    public void warn_develop(String message)
    {
        if (canLog()) printErr("[WD]|" + prefix + message);
    }

    @Override
    public void e(String message)
    {
        if (canLog()) printErr("[Err]|" + prefix + message);
    }

    @Override
    public void d(String message)
    {
        if (canLog()) print("[D]|" + prefix + message);
    }

    @Override
    public void d(String message, Object value)
    {
        if (canLog()) print("[D]|" + prefix + message + ": " + value);
    }

    @Override
    public void v(String message)
    {
        if (canLog()) print("[V]|" + prefix + message);
    }

    @Override
    public void v(String message, Object value)
    {
        if (canLog()) print("[V]|" + prefix + message + ": " + value);
    }

}
