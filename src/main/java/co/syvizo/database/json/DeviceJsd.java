/*
 * JSON definition tying the element name devices to the Device model class returned by
 * getAnnotatedClass.
 */
package co.syvizo.database.json;

import co.syvizo.database.model.Device;

public class DeviceJsd extends JsonDefinition {

    public static final String ELEMENT_NAME = "devices";

    @Override
    public Class getAnnotatedClass() {
        return Device.class;
    }

}
