package co.syvizo.m.application.dev;

public class DevSwitchException extends Exception {

    public DevSwitchException(DevSwitchCore devSwitch) {
        // The message is the switch label, padded when the switch extends DevSwitchBase.
        super(devSwitch.getLabel());
    }
}
