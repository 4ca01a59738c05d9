package co.syvizo.m.application.dev;

import co.syvizo.modules.ccc.dev.DevSwitch;

public class DevSwitchException extends Exception {

    public DevSwitchException(DevSwitchCore devSwitch) {
        // The message is the switch label, padded when the switch extends DevSwitchBase.
        super(devSwitch.getLabel());
    }

    /**
     * For the older versions' switches; the message is the switch label.
     */
    public DevSwitchException(DevSwitch devSwitch) {
        super(devSwitch.getLabel());
    }
}
