/*
 * Keeps a history of device and operating system records in step with the running handset.
 * updateDeviceAndOperatingSystem reads the newest stored Device and compares it with live Build
 * values, the UI locale, the GCM ID and the Android ID. If any differ it stores a new Device row
 * instead of editing the old one. It then does the same for the OperatingSystem record, and writes
 * a DeviceOS row linking the two whenever either is new. The Android ID is read once into a static
 * cache and reused by the development-device checks, the prefixing helpers and the AdMob lookup.
 * The development-device checks also leave their last result in a static flag that
 * isDevelopmentDeviceBuffered returns.
 */
package co.syvizo.m.application.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import co.syvizo.m.advertisement.data.AdMobTestId;
import co.syvizo.m.analytics.tracers.misc.actions.DeviceAction;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.OperatingSystemDao;
import co.syvizo.m.application.database.model.OperatingSystem;
import co.syvizo.m.application.environment.PrefixMap;
import co.syvizo.m.application.environment.exceptions.DeviceCreationException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.DevelopmentUtils;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.gcm.GcmController;
import co.syvizo.m.languages.UiLanguageController;

import java.math.BigInteger;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

public class DeviceController {
    private static final LLog LOG = LLogImpl.getLogger(DeviceController.class, true);
    /**
     * Shared by isDevelopmentDeviceButNot, prefixWithUser and tryGetDeviceMapName. It is looked up
     * with lowercased Android IDs, except in tryGetDeviceMapName.
     */
    private static final PrefixMap prefixMap = new PrefixMap();
    /**
     * Holds the last value stored by isDevelopmentDeviceButNot and stays false until that method
     * first runs.
     */
    private static boolean staticDevelopmentDeviceBuffer = false;

    private final Context context;

    public Device device;
    /**
     * Filled lazily by initAndroidId and never reset afterwards. It stays null until initCache or
     * getAndroidId has run.
     */
    private static String cachedAndroidId;

    public DeviceController(Context context) {
        this.context = context;
    }

    /**
     * isDevelopmentDevice goes through getAndroidId, so cachedAndroidId is already filled when
     * either branch uses it.
     */
    public static boolean checkForDevelopmentDevices(Context context) {
        if (isDevelopmentDevice(context)) {
            LOG.i("isDevelopmentDevice == true");
            DevelopmentUtils.noteIsDevDevice(cachedAndroidId, context);
            return true;
        }
        LOG.v("isDevelopmentDevice() == false, for ID: " + cachedAndroidId);
        return false;
    }

    /**
     * If nothing is stored yet, a device is built and stored first, and then the update step runs.
     * The returned object is the one read or created before that update, so a row stored by the
     * update is not the one returned.
     */
    public Device getDevice() throws DeviceCreationException {

        LOG.v("getDevice()");
        Device newestDevice = tryGetNewestDeviceFromDatabase();

        if (newestDevice == null) {
            LOG.v("getNewestDeviceFromDatabase() == NULL | Creating new device");
            newestDevice = createNewDevice(null);
            DeviceDao.storeDevice(newestDevice);
        }

        if (newestDevice == null) {
            throw new DeviceCreationException();
        }

        updateDeviceAndOperatingSystem();

        return newestDevice;
    }

    /**
     * getDevice ensures a current row exists. Re-reading afterwards picks up any newer row it
     * stored, and that row is then updated in place rather than stored as a new row.
     */
    public void updateDeviceWithGCMRegistrationId(String registrationId) throws DeviceCreationException {
        getDevice();
        Device device = tryGetNewestDeviceFromDatabase();
        device.setGcmRegistrationId(registrationId);
        DeviceDao.updateDevice(device);
    }

    /**
     * An empty set means the stored device still matches; a null device yields just OLD_WAS_NULL.
     * Each comparison calls equals on the live value, so a null stored field always counts as
     * changed.
     */
    private HashSet<DeviceAction> findChangesComparedTo(Device oldDevice) {
        LOG.v("findChangesComparedTo(" + oldDevice + ")");
        HashSet<DeviceAction> changedAttributes = new HashSet<DeviceAction>();

        if (oldDevice == null) {
            LOG.i("device == null | returning TRUE");
            changedAttributes.add(DeviceAction.OLD_WAS_NULL);
            return changedAttributes;
        }

        if (Build.BOARD.equals(oldDevice.getBoard()) == false) {
            changedAttributes.add(DeviceAction.BOARD);
        }

        if (Build.BRAND.equals(oldDevice.getBrand()) == false) {
            changedAttributes.add(DeviceAction.BRAND);
        }

        if (Build.DEVICE.equals(oldDevice.getDevice()) == false) {
            changedAttributes.add(DeviceAction.DEVICE);
        }

        // The GCM ID is only compared when a live ID is available, and the comparison ignores
        // case. With no live ID, a stored ID never marks a change.
        String gcmRegistrationId = GcmController.tryGetGcmRegistrationIdStatic();

        if (StringUtils.notNullNorEmpty(gcmRegistrationId)) {
            if (gcmRegistrationId.equalsIgnoreCase(oldDevice.getGcmRegistrationId()) == false) {
                changedAttributes.add(DeviceAction.GCM);
            }
        }

        if (Build.DISPLAY.equals(oldDevice.getDisplay()) == false) {
            changedAttributes.add(DeviceAction.DISPLAY);
        }

        // The locale is compared in the same "language_country" form that createNewDevice stores,
        // for example "de_DE".
        if (localeToStringConverter(UiLanguageController.getUiLocale()).equals(oldDevice.getLocale()) == false) {
            changedAttributes.add(DeviceAction.LOCALE);
        }

        if (Build.MODEL.equals(oldDevice.getModel()) == false) {
            changedAttributes.add(DeviceAction.MODEL);
        }

        String androidId = getAndroidId(context);
        if (androidId.equals(oldDevice.getAndroidId()) == false) {
            changedAttributes.add(DeviceAction.ANDROID_ID);
        }

        if (changedAttributes.size() > 0) {
            LOG.i("Device CHANGED: " + Arrays.toString(changedAttributes.toArray()));
        }

        return changedAttributes;
    }

    private OperatingSystem getNewestOperatingSystem() {
        try {
            return OperatingSystemDao.getNewestOperatingSystem();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    /**
     * After this runs, newestDevice is never null at the link step, because a missing stored
     * device yields OLD_WAS_NULL and forces a new row. newestOperatingSystem is also never null
     * there, since operatingSystemChanged treats null as changed.
     */
    private void updateDeviceAndOperatingSystem() {
        LOG.i("updateDeviceAndOperatingSystem()");
        boolean deviceChanged = false;
        boolean needToLinkDeviceToOperatingSystem = false;
        Device newestDevice = tryGetNewestDeviceFromDatabase();
        HashSet<DeviceAction> changes = findChangesComparedTo(newestDevice);

        if (changes.size() > 0) {
            Device updatedDevice = createNewDevice(newestDevice);
            DeviceDao.storeDevice(updatedDevice);
            newestDevice = updatedDevice;
            deviceChanged = true;

            LOG.d("findChangesComparedTo(newestDevice) == TRUE | Sending changes to Analytics");
            for (DeviceAction change : changes) {
                LOG.v("change: " + change);
            }
        }

        OperatingSystem newestOperatingSystem = getNewestOperatingSystem();

        // createNewOperatingSystem stores the record itself, unlike createNewDevice, whose caller
        // stores the result.
        if (operatingSystemChanged(newestOperatingSystem)) {
            newestOperatingSystem = createNewOperatingSystem();
            needToLinkDeviceToOperatingSystem = true;
            LOG.d("operatingSystemChanged(newestOperatingSystem) == TRUE");
        }

        // A link row is only written when at least one side is new. An unchanged pair therefore
        // adds nothing to device_os.
        if (deviceChanged || needToLinkDeviceToOperatingSystem) {
            DeviceOS deviceToOs = new DeviceOS();
            deviceToOs.setDeviceId(newestDevice.getId());
            deviceToOs.setOsId(newestOperatingSystem.getId());
            DeviceOSDao.storeDeviceOs(deviceToOs);
        }
    }

    /**
     * Builds a new record from live values without storing it. The GCM ID carries over from
     * oldDevice, or is "" without one, and any non-empty live ID replaces it. The carrier stays
     * null when no telephony service is returned.
     */
    private Device createNewDevice(Device oldDevice) {
        Device newestDevice = new Device();
        newestDevice.setAndroidId(getAndroidId(context));
        newestDevice.setBoard(Build.BOARD);
        newestDevice.setBrand(Build.BRAND);
        newestDevice.setDevice(Build.DEVICE);
        newestDevice.setDisplay(Build.DISPLAY);
        String registrationId = (oldDevice == null) ? "" : oldDevice.getGcmRegistrationId();
        newestDevice.setGcmRegistrationId(registrationId);

        String gcmId = GcmController.tryGetGcmRegistrationIdStatic();
        if (StringUtils.notNullNorEmpty(gcmId)) {
            newestDevice.setGcmRegistrationId(gcmId);
        }

        Locale uiLocale = UiLanguageController.getUiLocale();
        String locale = localeToStringConverter(uiLocale);
        newestDevice.setLocale(locale);

        newestDevice.setModel(Build.MODEL);

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            newestDevice.setCarrier(telephonyManager.getNetworkOperatorName());
        }

        return newestDevice;
    }

    private OperatingSystem createNewOperatingSystem() {
        OperatingSystem operatingSystem = new OperatingSystem();
        operatingSystem.setBuild(Build.VERSION.INCREMENTAL);
        operatingSystem.setName("Android");
        operatingSystem.setVersionCode(Build.VERSION.SDK_INT);
        operatingSystem.setVersionName(Build.VERSION.RELEASE);
        OperatingSystemDao.storeOperatingSystem(operatingSystem);
        return operatingSystem;
    }

    /**
     * A null record counts as changed, so a first run always creates one. Otherwise any difference
     * in build, SDK level or release name reports a change.
     */
    private boolean operatingSystemChanged(final OperatingSystem operatingSystem) {

        if (operatingSystem == null) {
            return true;
        }

        if (Build.VERSION.INCREMENTAL.equals(operatingSystem.getBuild()) == false) {
            return true;
        }

        // This parses as (SDK_INT == versionCode) == false, so the check is true only when the SDK
        // levels differ.
        if (Build.VERSION.SDK_INT == operatingSystem.getVersionCode() == false) {
            return true;
        }

        if (Build.VERSION.RELEASE.equals(operatingSystem.getVersionName()) == false) {
            return true;
        }

        return false;
    }

    private Device tryGetNewestDeviceFromDatabase() {
        return DeviceDao.tryGetNewestDevice();
    }

    /**
     * Example: a Locale with language "en" and country "US" gives "en_US". A locale without a
     * country gives "en_".
     */
    private static String localeToStringConverter(Locale locale) {
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE;
    }

    /**
     * The first call reads the system setting and later calls return the cached value, so the
     * result is never null.
     */
    public static String getAndroidId(Context context) {
        initCache(context);
        return cachedAndroidId;
    }

    /**
     * This private variant assumes the cache is filled; with a null cache, prefixWithUser throws
     * IllegalArgumentException. The public overload fills the cache first.
     */
    private static String getPrefixedAndroidId() {
        return DeviceController.prefixWithUser(cachedAndroidId);
    }

    public static String getPrefixedAndroidId(Context context) {
        initCache(context);
        return getPrefixedAndroidId();
    }

    private static void initAndroidId(Context context) {
        if (cachedAndroidId != null) return;

        cachedAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (cachedAndroidId == null) {
            LOG.w("cachedAndroidId == null");
            // A missing system value is replaced by a fixed placeholder and reported. Every later
            // lookup and prefix map check then uses that placeholder.
            cachedAndroidId = "AndroidID_Null";
            ExceptionHandler.logAndSendException(new WarnException());
        } else {
            LOG.v("initAndroidId == " + cachedAndroidId);
        }
    }

    public static void initCache(Context context) {
        LOG.d("initCache()");
        DeviceController.initAndroidId(context);
    }

    public static String tryGetAndroidId() {
        return cachedAndroidId;
    }

    public static boolean hasNoStoredDevice() {
        return (DeviceDao.tryGetNewestDevice() == null);
    }

    /**
     * Runs the update first, which creates a device row if none exists, so the early return in
     * initGcm only applies if that storing failed.
     */
    private void init() {
        updateDeviceAndOperatingSystem();
        initGcm(context);
    }

    private void initGcm(Context context) {

        if (hasNoStoredDevice()) {
            return;
        }

        LOG.v("initGcm");
        GcmController gcmController = new GcmController(context);
        String registrationId = gcmController.tryGetGcmRegistrationId();

        if (registrationId == null || registrationId.isEmpty()) {
            return;
        } else {

            try {
                DeviceController deviceController = new DeviceController(context);
                Device device = deviceController.getDevice();

                String oldRegistrationId = device.getGcmRegistrationId();
                // The stored ID is only replaced when it is non-empty and differs from the live
                // one. An empty stored ID is left as is by this method.
                if (oldRegistrationId != null && !oldRegistrationId.isEmpty() && !oldRegistrationId.equals(registrationId)) {
                    LOG.v("updateDevice");
                    deviceController.updateDeviceWithGCMRegistrationId(registrationId);
                }

            } catch (DeviceCreationException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    public static void initIfRequired(Context context) {
        LOG.d("initIfRequired()");
        DeviceController deviceController = new DeviceController(context);
        deviceController.init();
    }

    private static void initTestAndroidId() {
        cachedAndroidId = "SemperTest";
    }

    public static boolean isDevelopmentDevice(Context context) {
        return isDevelopmentDeviceButNot(context, null);
    }

    /**
     * Check if {@link #isDevelopmentDeviceButNot(Context, DeviceIdentifier)} was called before and returned true.
     * @return
     *      Returns true if a development device was detected previously.
     */
    public static boolean isDevelopmentDeviceBuffered() {
        return staticDevelopmentDeviceBuffer;
    }

    /**
     * Checks if the current device matches one of the device ids of the
     * prefix map but the current device is not the given device.
     * @param context
     *      The current context
     * @param wasNot
     *      Optional it is possible to mark one of the known test devices as still 'not development'.
     *      If set to null, this parameter will be ignored.
     * @return
     *      True if a development device matches and it is not the given device
     */
    public static boolean isDevelopmentDeviceButNot(Context context, @Nullable DeviceIdentifier wasNot) {
        // The ID is lowercased with Locale.ENGLISH before the map lookup, so map keys must be
        // lowercase to match.
        String currentDeviceId = DeviceController.getAndroidId(context);
        String currentDeviceIdNormalized = currentDeviceId.toLowerCase(Locale.ENGLISH);

        boolean isDevDevice = prefixMap.containsKey(currentDeviceIdNormalized);

        // The exclusion compares wasNot.id exactly against the lowercased ID. When it matches, the
        // method returns false before the buffer is written, so isDevelopmentDeviceBuffered keeps
        // its earlier value.
        if (isDevDevice && wasNot != null) {
            if (wasNot.id.equals(currentDeviceIdNormalized)) {
                LOG.v("Detected development device, but BUT_NOT was match, so returning false");
                return false;
            }
        }

        staticDevelopmentDeviceBuffer = isDevDevice;
        return isDevDevice;
    }

    /**
     * Example: if the map holds key "abc" with value "X", the ID "ABC" becomes "X_ABC". The prefix
     * keeps the original casing, and an unmapped ID is returned unchanged.
     */
    private static String prefixWithUser (String androidId) {
        if (androidId == null) throw new IllegalArgumentException();

        String androidIdNormalized = androidId.toLowerCase(Locale.US);
        if (prefixMap.containsKey(androidIdNormalized)) {
            return prefixMap.get(androidIdNormalized) + "_" + androidId;
        } else {
            return androidId;
        }
    }

    public static String tryGetDeviceMapName(String androidId) {
        // The argument is looked up as given, without the lowercasing that prefixWithUser applies.
        return prefixMap.get(androidId);
    }

    /**
     * The match against each identifier's id is exact and case-sensitive. The first identifier
     * that matches and has a non-null adMobTestId wins; otherwise UNKNOWN is returned.
     */
    public static AdMobTestId getAdMobTestId(Context context) {
        String androidId = DeviceController.getAndroidId(context);

        for (DeviceIdentifier deviceIdentifier : DeviceIdentifier.values()) {
            if(deviceIdentifier.id.equals(androidId)) {
                if (deviceIdentifier.adMobTestId != null) {
                    return new AdMobTestId(deviceIdentifier.adMobTestId);
                }
            }
        }

        return AdMobTestId.UNKNOWN;
    }

    public static String getCarrier(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String carrierInfo = telephonyManager.getNetworkOperator();
        // Values of three characters or fewer are rejected, so the split below always leaves at
        // least one character after the dash.
        if (carrierInfo == null || carrierInfo.equals("") || carrierInfo.length() <= 3) {
            return null;
        }

        // Inserts a dash after the first three characters, for example "26201" becomes "262-01".
        carrierInfo = carrierInfo.substring(0, 3) + "-" + carrierInfo.substring(3);
        return carrierInfo;
    }

    /**
     * A null ID or a non-hexadecimal ID gives 0. modulo must be non-zero, because long division by
     * zero throws ArithmeticException, which is not caught here.
     */
    public static long getAndroidIdModulo(String androidId, long modulo) {

        if (androidId == null) return 0l;

        try {
            BigInteger bigInteger = new BigInteger(androidId, 16);
            // longValue keeps only the low 64 bits, so a 16-digit hex ID can become negative. For
            // example "ffffffffffffffff" gives -1, -1 % 10 is -1, and abs makes it 1.
            long numericId = bigInteger.longValue();
            return Math.abs(numericId % modulo);
        } catch (NumberFormatException e) {
            return 0l;
        }
    }
}
