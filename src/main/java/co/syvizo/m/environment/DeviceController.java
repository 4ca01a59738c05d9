/*
 * Keeps a history of device and operating-system snapshots in the database, adding a row whenever
 * the live values differ from the newest stored one. updateDeviceAndOperatingSystem compares the
 * current Build fields, locale, GCM registration id and Android id with the newest Device row, and
 * the OS version fields with the newest OperatingSystem row. It creates and stores fresh records
 * for whichever changed, then stores a DeviceOS row linking the current device and OS ids.
 * getDevice returns the newest stored device, creating one when none exists, and runs that update
 * as a side effect. Static helpers provide a device name, a numeric carrier code and a check for
 * an empty device table.
 */
package co.syvizo.m.environment;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.gcm.controller.GcmController;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.StringUtils;
import co.syvizo.m.analytics.tracers.misc.actions.DeviceAction;
import co.syvizo.m.database.dao.DeviceDao;
import co.syvizo.m.database.dao.DeviceOSDao;
import co.syvizo.m.database.dao.OperatingSystemDao;
import co.syvizo.m.database.model.Device;
import co.syvizo.m.database.model.DeviceOS;
import co.syvizo.m.database.model.OperatingSystem;
import co.syvizo.m.environment.exceptions.DeviceCreationException;
import co.syvizo.m.languages.ApplicationLanguageController;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

public class DeviceController {
    private static final LLog LOG = LLogImpl.getLogger(DeviceController.class);

    private final Context context;
    public Device device;

    /**
     * Get a device identifier made of manufacturer, model and device name
     */
    public static String getDeviceName() {
        // Joins three Build fields with single spaces: the manufacturer, the model and the device
        // code name.
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE;
    }

    // ------------------------------------------------------------------------------------------
    // Construction
    // ------------------------------------------------------------------------------------------

    public DeviceController(Context context) {
        this.context = context;
    }

    public static boolean hasNoStoredDevice() {
        // True when DeviceDao finds no newest device row.
        return (DeviceDao.tryGetNewestDevice()) == null;
    }

    public static void initIfRequired(Context context) {
        // The full comparison runs on each call. New rows are written only when the live state
        // differs from what is stored.
        new DeviceController(context).updateDeviceAndOperatingSystem();
    }

    public static String getCarrier(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = null;

        // Service Provider
        String operatorISO = telephonyManager.getNetworkOperator();
        // The network operator is the numeric MCC+MNC string. The first three digits are the
        // country code and the rest the network code, so "26201" becomes "262-01". Strings of
        // three or fewer characters leave the result null.
        if (operatorISO != null && !operatorISO.equals("") && operatorISO.length() > 3) {
            String mcc = operatorISO.substring(0, 3);
            String mnc = operatorISO.substring(3);
            carrier = mcc + "-" + mnc;
        }

        return carrier;
    }

    // ------------------------------------------------------------------------------------------
    // Device
    // ------------------------------------------------------------------------------------------

    public void forceUpdateDevice() {
        LOG.i("forceUpdateDevice()");
        // A new row is stored even when nothing changed. The previous row only supplies the
        // fallback GCM id.
        Device oldDevice = tryGetNewestDeviceFromDatabase();
        Device newDevice = createNewDevice(oldDevice);
        DeviceDao.storeDevice(newDevice);
        LOG.d("Result: " + newDevice);
    }

    private Device tryGetNewestDeviceFromDatabase() {
        return DeviceDao.tryGetNewestDevice();
    }

    private Device createNewDevice(Device oldDevice) {
        Device device = new Device();
        device.setAndroidId(DeviceIdentity.getAndroidId(context));
        device.setBoard(Build.BOARD);
        device.setBrand(Build.BRAND);
        device.setDevice(Build.DEVICE);
        device.setDisplay(Build.DISPLAY);

        // The GCM id is carried over from the previous row and replaced only by a non-empty
        // current id, so an unavailable registration id does not erase the stored one. With no
        // previous row it starts empty.
        String oldGcm = oldDevice == null ? "" : oldDevice.getGcmRegistrationId();
        device.setGcmRegistrationId(oldGcm);

        String gcmRegistrationId = GcmController.tryGetGcmRegistrationIdStatic();
        if (StringUtils.notNullNorEmpty(gcmRegistrationId)) {
            device.setGcmRegistrationId(gcmRegistrationId);
        }

        // Stored as language_country, so en_US for US English. A locale without a country gives
        // "en_".
        device.setLocale(localeToStringConverter(ApplicationLanguageController.getUiLocale()));
        device.setModel(Build.MODEL);

        // Carrier
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Carrier stays unset when there is no telephony service. It holds the operator's display
        // name, unlike getCarrier's numeric code.
        if(telManager != null) {
            device.setCarrier(telManager.getNetworkOperatorName());
        }

        return device;
    }

    private static String localeToStringConverter(Locale locale) {
        String newFormattedLocale = locale.getLanguage() + "_" + locale.getCountry();
        return newFormattedLocale;
    }

    public void updateDeviceWithGCMRegistrationId(String gcmRegistrationId) throws DeviceCreationException {
        // getDevice creates and stores a device if none exists and runs the update, so the newest
        // row read next reflects that. The GCM id is then written onto that row through
        // updateDevice.
        Device device = getDevice();
        Device newest = tryGetNewestDeviceFromDatabase();
        if (newest != null) {
            device = newest;
        }
        device.setGcmRegistrationId(gcmRegistrationId);
        DeviceDao.updateDevice(device);
    }

    public Device getDevice() throws DeviceCreationException {
        LOG.v("getDevice()");
        Device device = tryGetNewestDeviceFromDatabase();
        // A missing row is built from live values with no previous GCM id, and is stored before
        // use.
        if (device == null) {
            LOG.v("getNewestDeviceFromDatabase() == NULL | Creating new device");
            device = createNewDevice(null);
            DeviceDao.storeDevice(device);
        }

        if (device == null) {
            throw new DeviceCreationException();
        }

        updateDeviceAndOperatingSystem();
        return device;
    }

    /**
     * Stores the actual device and operating system state if anything changed
     */
    private void updateDeviceAndOperatingSystem() {
        LOG.i("updateDeviceAndOperatingSystem()");

        boolean changeWasFound = false;
        // On a first run this is null, which findChangesComparedTo reports as OLD_WAS_NULL, so a
        // device row is always created then.
        Device device = tryGetNewestDeviceFromDatabase();

        HashSet<DeviceAction> deviceChanges = findChangesComparedTo(device);
        // The change set is only logged. The new row is built from live values, not from the set.
        if (deviceChanges.size() > 0) {
            device = createNewDevice(device);
            DeviceDao.storeDevice(device);
            changeWasFound = true;

            LOG.d("findChangesComparedTo(newestDevice) == TRUE | Sending changes to Analytics");
            for (DeviceAction change : deviceChanges) {
                LOG.v("change: " + change);
            }
        }

        OperatingSystem operatingSystem = getNewestOperatingSystem();
        // A missing OS row counts as changed, so the first run also stores an OS record.
        if (operatingSystemChanged(operatingSystem)) {
            operatingSystem = createNewOperatingSystem();
            changeWasFound = true;
            LOG.d("operatingSystemChanged(newestOperatingSystem) == TRUE");
        }

        // A DeviceOS link is written only when at least one side changed. It pairs the current
        // device id with the current OS id. For example, a new OS version on an unchanged device
        // links the existing device row to the new OS row.
        if (changeWasFound) {
            DeviceOS deviceOS = new DeviceOS();
            deviceOS.setDeviceId(device.getId());
            deviceOS.setOsId(operatingSystem.getId());
            DeviceOSDao.storeDeviceOs(deviceOS);
        }
    }

    /**
     * Collects which device properties differ from the given stored device
     */
    private HashSet<DeviceAction> findChangesComparedTo(Device device) {
        LOG.v("findChangesComparedTo(" + device + ")");
        HashSet<DeviceAction> changes = new HashSet<DeviceAction>();

        // A null stored device yields a single OLD_WAS_NULL entry and no field comparisons.
        if (device == null) {
            LOG.i("device == null | returning TRUE");
            changes.add(DeviceAction.OLD_WAS_NULL);
        } else {
            if ( ! Build.BOARD.equals(device.getBoard()) ) {
                changes.add(DeviceAction.BOARD);
            }

            if ( ! Build.BRAND.equals(device.getBrand()) ) {
                changes.add(DeviceAction.BRAND);
            }

            if ( ! Build.DEVICE.equals(device.getDevice()) ) {
                changes.add(DeviceAction.DEVICE);
            }

            String gcmRegistrationIdNew = GcmController.tryGetGcmRegistrationIdStatic();
            // A missing or empty current GCM id never counts as a change, and the ids are compared
            // ignoring case.
            if ( StringUtils.notNullNorEmpty(gcmRegistrationIdNew) && !gcmRegistrationIdNew.equalsIgnoreCase(device.getGcmRegistrationId())) {
                changes.add(DeviceAction.GCM);
            }

            if ( ! Build.DISPLAY.equals(device.getDisplay()) ) {
                changes.add(DeviceAction.DISPLAY);
            }

            String newFormattedLocale = localeToStringConverter(ApplicationLanguageController.getUiLocale());
            if ( ! newFormattedLocale.equals(device.getLocale()) ) {
                changes.add(DeviceAction.LOCALE);
            }

            if ( ! Build.MODEL.equals(device.getModel()) ) {
                changes.add(DeviceAction.MODEL);
            }

            // getAndroidId re-reads the secure setting and refreshes DeviceIdentity's cache on
            // each call.
            if ( ! DeviceIdentity.getAndroidId(context).equals(device.getAndroidId()) ) {
                changes.add(DeviceAction.ANDROID_ID);
            }

            if (changes.size() > 0) {

                LOG.i("Device CHANGED: " + Arrays.toString(changes.toArray()));
            }
        }

        return changes;
    }

    // ------------------------------------------------------------------------------------------
    // OperatingSystem
    // ------------------------------------------------------------------------------------------

    private OperatingSystem getNewestOperatingSystem() {
        // A SQLException is reported and yields null, which operatingSystemChanged treats as a
        // change.
        OperatingSystem newestOperatingSystem = null;
        try {
            newestOperatingSystem = OperatingSystemDao.getNewestOperatingSystem();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return newestOperatingSystem;
    }

    /**
     * A difference in any one of the build string, SDK level or release name marks the OS as
     * changed.
     */
    private boolean operatingSystemChanged(OperatingSystem operatingSystem) {
        return operatingSystem == null ||
                !Build.VERSION.INCREMENTAL.equals(operatingSystem.getBuild()) ||
                Build.VERSION.SDK_INT != operatingSystem.getVersionCode() ||
                !Build.VERSION.RELEASE.equals(operatingSystem.getVersionName());
    }

    private OperatingSystem createNewOperatingSystem() {
        OperatingSystem operatingSystem = new OperatingSystem();
        operatingSystem.setBuild(Build.VERSION.INCREMENTAL);
        operatingSystem.setName("Android");
        operatingSystem.setVersionCode(Build.VERSION.SDK_INT);
        operatingSystem.setVersionName(Build.VERSION.RELEASE);
        // The record is stored before it is returned, and updateDeviceAndOperatingSystem reads its
        // id for the DeviceOS link.
        OperatingSystemDao.storeOperatingSystem(operatingSystem);
        return operatingSystem;
    }


}
