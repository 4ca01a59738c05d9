/*
 * Checked exception whose message is the label of the switch it is built for.
 */
package co.syvizo.a.dev;

public class DevSwitchException extends Exception
{
    public DevSwitchException(DevSwitchCore devSwitch) {
        super(devSwitch.getLabel());
    }
}
