/*
 * Checked exception whose message is the label of the switch that was found active.
 */
package co.syvizo.modules.ccc.dev;

public class DevSwitchException extends Exception
{
    public DevSwitchException(DevSwitch devSwitch)
    {
        super(devSwitch.getLabel());
    }
}
