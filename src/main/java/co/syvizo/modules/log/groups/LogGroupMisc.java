package co.syvizo.modules.log.groups;

import co.syvizo.m.application.device.DeviceController;

import java.util.HashSet;

/**
 * Any tag that did not fit anywhere else
 */
public class LogGroupMisc {


    /**
     * ALL holds a copy of DEVICE taken after it is filled, not a live view of it.
     */
    public static final HashSet<Class> ALL = new HashSet<Class>();
    public static final HashSet<Class> DEVICE = new HashSet<Class>();

    static {
        DEVICE.add(DeviceController.class);
        ALL.addAll(DEVICE);
    }


}
