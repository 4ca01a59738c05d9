/*
 * Keeps a history of device and OS snapshots in the database. When the Build fields, UI locale or
 * Android ID differ from the newest stored Device row, a new row is stored; when the OS version
 * fields differ, a new OperatingSystem row is stored. After either change, a DeviceOS row links
 * the newest device with the newest OS. getDevice and initIfRequired run this check, while
 * forceUpdateDevice stores a snapshot without checking. Each new snapshot copies the GCM
 * registration id from the previous row, so the id survives other changes.
 */
package co.syvizo.modules.environment.misc;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import co.syvizo.database.dao.DeviceDao;
import co.syvizo.database.dao.DeviceOSDao;
import co.syvizo.database.dao.OperatingSystemDao;
import co.syvizo.database.model.Device;
import co.syvizo.database.model.DeviceOS;
import co.syvizo.database.model.OperatingSystem;
import co.syvizo.modules.analytics.tracers.misc.actions.DeviceAction;
import co.syvizo.modules.environment.misc.exceptions.DeviceCreationException;
import co.syvizo.modules.languages.ApplicationLanguageController;
import co.syvizo.modules.log.LLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/**
 * Controls the referenced {@link Device}
 * and makes access to the {@link OperatingSystem}
 */
public class DeviceController {

    private static final LLog LOG = LLog.getLogger(DeviceController.class);

    private final Context context;
    public Device device;

    /**
     * Shared by all instances and overwritten by every getAndroidId call, so it may hold null when
     * the setting is absent.
     */
    private static String cachedAndroidId;

    public DeviceController(Context context) {
        this.context = context;
    }

    /**
     * Stores a new snapshot even when nothing changed, keeping the previous GCM id, but stores no
     * OperatingSystem row and no DeviceOS link.
     */
    public void forceUpdateDevice() {

        LOG.i("forceUpdateDevice()");

        Device oldDevice = tryGetNewestDeviceFromDatabase();
        Device device = createNewDevice(oldDevice);
        DeviceDao.storeDevice(device);
        LOG.d("Result: " + device);
    }

    private Device tryGetNewestDeviceFromDatabase() {
        return DeviceDao.tryGetNewestDevice();
    }

    /**
     * Gets a copy of the current Device
     * @throws DeviceCreationException
     * @return a copy of the current Device.
     */
    public Device getDevice() throws DeviceCreationException {

        LOG.v("getDevice()");

        // When no row exists, one is stored first, so the change check below compares against it
        // and normally finds no device change, though it can still store the first OS row and
        // link.
        Device newestDevice = tryGetNewestDeviceFromDatabase();
        if (newestDevice == null) {
            // No device stored yet, create and store one
            LOG.v("getNewestDeviceFromDatabase() == NULL | Creating new device");
            newestDevice = createNewDevice(null);
            DeviceDao.storeDevice(newestDevice);
        }

        if (newestDevice != null) {
            updateDeviceAndOperatingSystem();
            // Read again because updateDeviceAndOperatingSystem may have stored a newer row than
            // the one held here.
            newestDevice = tryGetNewestDeviceFromDatabase();
            return newestDevice;
        } else {
            throw new DeviceCreationException();
        }
    }

    /**
     * Stores a new device and / or operating system if changes were found,
     * and links them when anything changed.
     */
    private void updateDeviceAndOperatingSystem() {

        LOG.i("updateDeviceAndOperatingSystem()");

        // Set when the device or the OS changed; it decides whether a DeviceOS link is written.
        boolean deviceUpdated = false;

        Device newestDevice = tryGetNewestDeviceFromDatabase();

        //Device
        HashSet<DeviceAction> deviceActions = findChangesComparedTo(newestDevice);
        if (deviceActions.size() > 0) {
            // The previous row is passed in so its GCM registration id carries over to the new
            // snapshot.
            newestDevice = createNewDevice(newestDevice);
            DeviceDao.storeDevice(newestDevice);
            deviceUpdated = true;

            LOG.d("findChangesComparedTo(newestDevice) == TRUE | Sending changes to Analytics");
            for (DeviceAction deviceAction : deviceActions) {
            }
        }

        //OperatingSystem
        OperatingSystem newestOperatingSystem = getNewestOperatingSystem();
        if (operatingSystemChanged(newestOperatingSystem)) {
            newestOperatingSystem = createNewOperatingSystem();

            deviceUpdated = true;

            LOG.d("operatingSystemChanged(newestOperatingSystem) == TRUE");
        }

        //store device and Os relation
        if (deviceUpdated) {
            DeviceOS deviceOS = new DeviceOS();
            deviceOS.setDeviceId(newestDevice.getId());
            deviceOS.setOsId(newestOperatingSystem.getId());
            DeviceOSDao.storeDeviceOs(deviceOS);
        }
    }

    public static boolean hasNoStoredDevice() {
        Device storedDevice = DeviceDao.tryGetNewestDevice();
        return  (storedDevice == null);
    }

    /**
     * Builds an unsaved snapshot; the caller must store it. The carrier is set only when a
     * TelephonyManager is available. Calling getAndroidId here also refreshes the static cache.
     */
    private Device createNewDevice(Device oldDevice) {

        Device newDevice = new Device();

        newDevice.setAndroidId(getAndroidId(context));
        newDevice.setBoard(android.os.Build.BOARD);
        newDevice.setBrand(android.os.Build.BRAND);
        newDevice.setDevice(android.os.Build.DEVICE);
        newDevice.setDisplay(android.os.Build.DISPLAY);

        if (oldDevice == null) {
            newDevice.setGcmRegistrationId("");
        } else {
            newDevice.setGcmRegistrationId(oldDevice.getGcmRegistrationId());
        }

        newDevice.setLocale(localeToStringConverter(ApplicationLanguageController.getUiLocale()));
        newDevice.setModel(android.os.Build.MODEL);

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            newDevice.setCarrier(tm.getNetworkOperatorName());
        }

        return newDevice;
    }

    /**
     * Reads the android id and caches it.
     * @param context the applications context
     * @return the android id, or "AndroidID_Null" if none is available
     */
    public static String getAndroidId(Context context) {
        // Read fresh on every call. The cache keeps the raw value, possibly null, while the return
        // value substitutes the placeholder.
        cachedAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return cachedAndroidId == null ? "AndroidID_Null" : cachedAndroidId ;
    }

    /**
     * Returns whatever the last getAndroidId call read: null before any call, or when the setting
     * was absent.
     */
    public static String tryGetAndroidId() {
        return cachedAndroidId;
    }


    /**
     * Returns only OLD_WAS_NULL when there is no stored row. Otherwise it returns one action per
     * differing field. Carrier and GCM id are not compared, so a carrier change alone stores no
     * snapshot.
     */
    private HashSet<DeviceAction> findChangesComparedTo(Device newestDevice) {

        LOG.v("findChangesComparedTo(" + newestDevice + ")");
        HashSet<DeviceAction> changes = new HashSet<DeviceAction>();

        if (newestDevice == null) {
            LOG.i("device == null | returning TRUE");
            changes.add(DeviceAction.OLD_WAS_NULL);
        } else {
            if ( ! android.os.Build.BOARD.equals(newestDevice.getBoard()) ) {
                changes.add( DeviceAction.BOARD );
            }

            if ( ! android.os.Build.BRAND.equals(newestDevice.getBrand()) ) {
                changes.add( DeviceAction.BRAND );
            }

            if ( ! android.os.Build.DEVICE.equals(newestDevice.getDevice()) ) {
                changes.add( DeviceAction.DEVICE );
            }

            if ( ! android.os.Build.DISPLAY.equals(newestDevice.getDisplay()) ) {
                changes.add( DeviceAction.DISPLAY );
            }

            String currentDeviceLocale = localeToStringConverter(ApplicationLanguageController.getUiLocale());
            String oldDeviceLocale = newestDevice.getLocale();

            // The current value is the receiver of equals, so a null stored locale counts as a
            // change. A stored "de_DE" against a current en_US UI locale adds LOCALE.
            if ( ! currentDeviceLocale.equals(oldDeviceLocale)) {
                changes.add( DeviceAction.LOCALE );
            }

            if ( ! android.os.Build.MODEL.equals(newestDevice.getModel()) ) {
                changes.add( DeviceAction.MODEL );
            }

            // getAndroidId never returns null, so equals is safe to call here, and a stored
            // placeholder matches while the id is still unavailable.
            String currentAndroidId = getAndroidId(context);
            String oldAndroidId = newestDevice.getAndroidId();
            if ( ! currentAndroidId.equals(oldAndroidId)) {
                changes.add( DeviceAction.ANDROID_ID );
            }

            if (changes.size() > 0) {
                LOG.i("Device CHANGED: " + Arrays.toString(changes.toArray()));
            }
        }

        return changes;

    }

    public OperatingSystem getNewestOperatingSystem() {
        return OperatingSystemDao.getNewestOperatingSystem();
    }

    /**
     *
     * @param newestOperatingSystem
     * @return true if actual os changed compared to last
     */
    private boolean operatingSystemChanged(OperatingSystem newestOperatingSystem) {

        // A missing OS row counts as a change, which covers the first run. Otherwise a difference
        // in the incremental build, SDK_INT or release name is enough.
        return newestOperatingSystem == null
                || ! android.os.Build.VERSION.INCREMENTAL.equals(newestOperatingSystem.getBuild())
                || android.os.Build.VERSION.SDK_INT != newestOperatingSystem.getVersionCode()
                || ! android.os.Build.VERSION.RELEASE.equals(newestOperatingSystem.getVersionName());
    }

    /**
     * Creates a new instance of {@link OperatingSystem}
     * based on the actual build parameter.
     * Stores the instance in the database.
     * @return a Copy of the actual {@link OperatingSystem}
     */
    private OperatingSystem createNewOperatingSystem() {

        OperatingSystem newestOperatingSystem = new OperatingSystem();

        newestOperatingSystem.setBuild(android.os.Build.VERSION.INCREMENTAL);
        newestOperatingSystem.setName("Android");
        newestOperatingSystem.setVersionCode(android.os.Build.VERSION.SDK_INT);
        newestOperatingSystem.setVersionName(android.os.Build.VERSION.RELEASE);

        // Unlike createNewDevice, this stores the row itself; the name is always "Android".
        OperatingSystemDao.storeOperatingSystem(newestOperatingSystem);

        return newestOperatingSystem;

    }

    /**
     * getDevice may store a new device or OS row first; the id is then written to the newest
     * device row.
     */
    public void updateDeviceWithGCMRegistrationId(String regId) throws DeviceCreationException {
        getDevice();
        Device device = tryGetNewestDeviceFromDatabase();
        device.setGcmRegistrationId(regId);
        // Updates the row in place instead of adding a snapshot, and later snapshots copy the id
        // through createNewDevice.
        DeviceDao.updateDevice(device);
    }

    private static String localeToStringConverter(Locale locale) {

        String languageCode = locale.getLanguage();
        String country = locale.getCountry();

        // Locale("en", "US") gives "en_US"; a locale with no country gives "en_".
        return languageCode + "_" + country;
    }

    public static void initIfRequired(Context context) {
        DeviceController deviceController = new DeviceController(context);
        // Runs the change check on every call. With no stored row, findChangesComparedTo returns
        // OLD_WAS_NULL, so the first device row and link get stored.
        deviceController.updateDeviceAndOperatingSystem();
    }

}
