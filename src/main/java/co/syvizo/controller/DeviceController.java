/*
 * Keeps stored snapshots of the hardware, locale, carrier and Android release in step with the
 * running device, and records whether the current network matches a fixed carrier rule.
 * updateDeviceAndOperatingSystem compares the newest stored Device and OperatingSystem with
 * current Build and telephony values. It stores a new row for whichever differs and, if either
 * did, a DeviceOS row linking the two ids. It then writes the carrier check to preferences on
 * every call, while the other public methods read the newest rows or rewrite the device row
 * directly.
 */
package co.syvizo.controller;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import co.syvizo.UYBApplication;
import co.syvizo.database.UYBPreference;
import co.syvizo.database.dao.DeviceDao;
import co.syvizo.database.dao.DeviceOSDao;
import co.syvizo.database.dao.OperatingSystemDao;
import co.syvizo.database.model.Device;
import co.syvizo.database.model.DeviceOS;
import co.syvizo.database.model.OperatingSystem;
import co.syvizo.preferences.APP_PREFERENCE;
import co.syvizo.util.LLog;

import java.util.Locale;

/**
 * Handles the current device
 */
public class DeviceController extends AbstractController {
  
  private static final LLog LOG = LLog.getLogger(DeviceController.class);
  
  public DeviceController(Context context) {
    super(context);
  }
  
  /**
   * Collects the current values and stores them through DeviceDao; deviceChanged compares these
   * same values field by field, so a field added here needs a matching check there.
   */
  private Device createNewDevice() {
    Locale locale = Locale.getDefault();
    
    Device device = new Device();
    device.setAndroidId(getAndroidId());
    device.setBoard(Build.BOARD);
    device.setBrand(Build.BRAND);
    device.setDevice(Build.DEVICE);
    device.setDisplay(Build.DISPLAY);
    device.setGcmRegistrationId(UYBApplication.getInstance().getGcmRegistrationId());
    device.setLocale(localeToString(locale));
    device.setModel(Build.MODEL);
    TelephonyManager tManager = (TelephonyManager) UYBApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    device.setCarrier(tManager.getNetworkOperatorName());
    DeviceDao.storeDevice(device);
    
    return device;
  }
  
  private void createNewDeviceOS(int deviceId, int osId) {
    DeviceOS deviceOS = new DeviceOS();
    deviceOS.setDeviceId(deviceId);
    deviceOS.setOsId(osId);
    DeviceOSDao.storeDeviceOs(deviceOS);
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
   * Returns false only when all eight stored values equal the current ones; with no stored device
   * it reports a change.
   */
  private boolean deviceChanged(Device device) {
    if (device == null) {
      return true;
    }
    TelephonyManager tManager = (TelephonyManager) UYBApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    if (Build.BOARD.equals(device.getBoard()) &&
        Build.BRAND.equals(device.getBrand()) &&
        Build.DEVICE.equals(device.getDevice()) &&
        Build.DISPLAY.equals(device.getDisplay()) &&
        localeToString(Locale.getDefault()).equals(device.getLocale()) &&
        Build.MODEL.equals(device.getModel()) &&
        getAndroidId().equals(device.getAndroidId()) &&
        tManager.getNetworkOperatorName().equals(device.getCarrier())) {
      return false;
    }
    return true;
  }
  
  /**
   * @return ANDROID_ID
   */
  private String getAndroidId() {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }
  
  public Device getNewestDevice() {
    return DeviceDao.getNewestDevice();
  }
  
  public OperatingSystem getNewestOperatingSystem() {
    return OperatingSystemDao.getNewestOperatingSystem();
  }
  
  /**
   * True only when all three checks pass: the operator name exactly equals one of the six listed
   * names, and the operator code splits into a matching country part and network part.
   */
  private boolean hasConditionsForTelekomBonus() {
    Application app = UYBApplication.getInstance();
    boolean matchingCarrier = false, matchingMCC = false, matchingMNC = false;
    final String[] correctCarriers = {"Telekom", "Telekom.de", "Telekom D", "T-Mobile", "T-Mobile.de", "T-Mobile D"};
    final String[] correctMCCs = {"262"};
	final String[] correctMNCs = {"01"};
    TelephonyManager tManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    String carrier = tManager.getNetworkOperatorName();
    if (carrier != null && !carrier.equals("")) {
      for (String correctCarrier : correctCarriers) {
        if (correctCarrier.equals(carrier)) {
          matchingCarrier = true;
        }
      }
    }
    String operator = tManager.getNetworkOperator();
    if (operator != null && !operator.equals("")) {
      // The code is split after its third character: for 26201, mcc is 262 and mnc is 01.
      String mcc = operator.substring(0, 3);
      String mnc = operator.substring(3);
      for (String correctMCC : correctMCCs) {
        if (correctMCC.equals(mcc)) {
          matchingMCC = true;
        }
      }
      for (String correctMNC : correctMNCs) {
    	  if (correctMNC.equals(mnc)) {
    		  matchingMNC = true;
    	  }
      }
    }

    if(matchingCarrier == false || matchingMCC == false || matchingMNC == false) {
      return false;
    }

    return true;
  }
  
  private String localeToString(Locale locale) {
    // Joins language and country with an underscore, e.g. de_DE; a locale without a country gives
    // de_.
    return locale.getLanguage() + "_" + locale.getCountry();
  }
  
  /**
   * checks if the last operating system differs from the current one
   * @param operatingSystem if null it returns true
   */
  private boolean operatingSystemChanged(OperatingSystem operatingSystem) {
    // With no stored row, the first run stores a new operating system.
    if (operatingSystem == null) {
      return true;
    }
    // A difference in any one of build, SDK level or release name counts as a change.
    if (!Build.VERSION.INCREMENTAL.equals(operatingSystem.getBuild()) ||
        Build.VERSION.SDK_INT != operatingSystem.getVersionCode() ||
        !Build.VERSION.RELEASE.equals(operatingSystem.getVersionName())) {
      return true;
    }
    return false;
  }
  
  /**
   * Stores a new device row even if nothing changed, and creates no DeviceOS link for it.
   */
  public void forceUpdateDevice() {
    createNewDevice();
  }
  
  public void updateDeviceAndOperatingSystem() {
    boolean deviceChanged = false;
    Device newDevice = getNewestDevice();
    // When a new row is stored, newDevice is replaced so the link below uses its id.
    if (deviceChanged(newDevice)) {
      deviceChanged = true;
      newDevice = createNewDevice();
      LOG.d("Device changed");
    }
    
    OperatingSystem newOperatingSystem = getNewestOperatingSystem();
    if (operatingSystemChanged(newOperatingSystem)) {
      deviceChanged = true;
      newOperatingSystem = createNewOperatingSystem();
      LOG.d("Operating system changed");
    }
    
    // A link is stored when either side changed, pairing the changed row with the unchanged newest
    // row of the other table.
    if (deviceChanged) {
      createNewDeviceOS(newDevice.getId(), newOperatingSystem.getId());
    }
    
    // The flag is recomputed and stored on every call, whether or not anything changed.
    boolean hasBonus = hasConditionsForTelekomBonus();
    UYBPreference.setPreferenceBoolean(APP_PREFERENCE.TELEKOM_BONUS_CONDITIONS_FULFILLED, hasBonus);
  }
  
  /**
   * Changes the newest stored device in place instead of adding a row, so no new DeviceOS link is
   * made.
   */
  public void updateDeviceWithGCMRegistrationId(String gcmRegistrationId) {
    Device newestDevice = getNewestDevice();
    newestDevice.setGcmRegistrationId(gcmRegistrationId);
    DeviceDao.updateDevice(newestDevice);
  }
  
}
