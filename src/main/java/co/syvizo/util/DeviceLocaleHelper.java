/*
 * Tells whether a locale string starts with any of the given prefixes. It checks either the JVM
 * default locale or the locale stored on the newest device record, which it loads through a new
 * DeviceController on each call.
 */
package co.syvizo.util;

import co.syvizo.UYBApplication;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.device.Device;
import co.syvizo.survey.SurveyController;

import java.util.Locale;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public final class DeviceLocaleHelper {
  /**
   * The logger is created for SurveyController, so log lines from this class appear under that
   * name.
   */
  private static final LLog LOG = LLogImpl.getLogger(SurveyController.class);

  private DeviceLocaleHelper() {}

  public static boolean isDeviceLocaleAvailable(String[] availableCountriesStartsWith) {
    return checkLocale(availableCountriesStartsWith, getDeviceLocale());
  }

  private static boolean checkLocale(String[] availableCountriesStartsWith, String locale) {
    // Stops at the first matching prefix and logs it; an empty prefix array gives false.
    for (int i = 0; i < availableCountriesStartsWith.length; i++) {
      if (locale.startsWith(availableCountriesStartsWith[i])) {
        LOG.i("DEVICE HAS COUNTRY " + availableCountriesStartsWith[i]);
        return true;
      }
    }
    return false;
  }

  public static boolean isLocaleAvailable(String[] availableCountriesStartsWith) {
    return checkLocale(availableCountriesStartsWith, getLocale());
  }

  private static String getLocale() {
    // Locale.toString yields forms such as "de_DE", so a prefix like "de" matches on language.
    return Locale.getDefault().toString();
  }

  private static String getDeviceLocale() {
    return getDevice().getLocale();
  }

  private static Device getDevice() {
    DeviceController deviceController = new DeviceController(UYBApplication.get());
    // The device locale is read straight from the newest device this controller returns.
    return deviceController.getNewestDevice();
  }
}
