/*
 * Binds the "devices" element name to the Device class through the JsonDefinition contract.
 */
package co.syvizo.m.application.database.json;

import co.syvizo.m.application.device.Device;

public class DeviceJsd extends JsonDefinition {

    public static final String ELEMENT_NAME = "devices";

    @Override
    public Class getAnnotatedClass() {
        return Device.class;
    }
}
