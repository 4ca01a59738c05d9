/*
 * Static facade over PreferenceDao for reading and writing typed app preferences. Most calls pass
 * the single private instance accessLimitClass to the DAO as an extra argument. Getters without a
 * default pass 0 or null as the fallback. The inc and dec helpers read a value, change it, and
 * write it back, but only when the database is ready. The dynamic and exception methods check
 * DbSingleton first and return false, an empty list or 0 instead of calling the DAO when it is not
 * ready.
 */
package co.syvizo.modules.preferences;

import co.syvizo.database.DbSingleton;
import co.syvizo.database.dao.PreferenceDao;
import co.syvizo.exceptions.EarlyAccessException;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;

import com.google.api.client.repackaged.com.google.common.annotations.VisibleForTesting;

import java.util.ArrayList;

public class ProxyPreferences {

  /**
   * The only instance that can exist, because the constructor is private. It is handed to
   * PreferenceDao on most calls, so only code holding it can make those calls.
   */
  private static ProxyPreferences accessLimitClass = new ProxyPreferences();

  /**
   * Not final, so setFakeLogger can replace it for every later use in this class.
   */
  private static LLog LOG = LLog.getLogger(ProxyPreferences.class);

  // ======================================== Constructor ======================================== //
  @VisibleForTesting
  public static void setFakeLogger(LLog fakeLogger) {
    LOG = fakeLogger;
  }

  /**
   * The inc and dec helpers check this and drop the change without any report when it is false.
   */
  public static boolean isReady() {
    return DbSingleton.isReady();
  }

  private ProxyPreferences() {
  }

  // ======================================== Strings ======================================== //
  public static String getPreferenceString(APP_PREFERENCE key) {
    // Passes null as the fallback value.
    return PreferenceDao.getPreferenceString(key, null, accessLimitClass);
  }

  /**
   * Takes a raw String key instead of an APP_PREFERENCE constant.
   */
  public static String getPreferenceString(String key) {
    return PreferenceDao.getPreferenceString(key, null, accessLimitClass);
  }

  public static String getPreferenceString(APP_PREFERENCE key, String value) {
    return PreferenceDao.getPreferenceString(key, value, accessLimitClass);
  }


  // ======================================== Integers ======================================== //
  private static int UNSET_VALUE_FOR_PAUSE = 0;

  public static Integer getPreferenceInteger(APP_PREFERENCE key) {
    // With 0 as the default, a missing value and a stored 0 look the same to the caller. Use
    // hasPreferenceSet to tell them apart.
    return PreferenceDao.getPreferenceInteger(key, 0, accessLimitClass);
  }

  public static Integer getPreferenceInteger(APP_PREFERENCE key, int value) {
    return PreferenceDao.getPreferenceInteger(key, value, accessLimitClass);
  }


  // ======================================== Float ======================================== //
  public static Float getPreferenceFloat(APP_PREFERENCE key) {
    // Falls back to 0f, as getPreferenceLong and getPreferenceDouble fall back to 0.
    return PreferenceDao.getPreferenceFloat(key, 0f, accessLimitClass);
  }

  public static Float getPreferenceFloat(APP_PREFERENCE key, Float defaultValue) {
    return PreferenceDao.getPreferenceFloat(key, defaultValue, accessLimitClass);
  }


  // ======================================== Double ======================================== //
  public static Double getPreferenceDouble(APP_PREFERENCE key) {
    return PreferenceDao.getPreferenceDouble(key, 0d, accessLimitClass);
  }

  public static Double getPreferenceDouble(APP_PREFERENCE key, Double defaultValue) {
    return PreferenceDao.getPreferenceDouble(key, defaultValue, accessLimitClass);
  }


  // ======================================== Boolean ======================================== //
  public static Boolean getPreferenceBoolean(APP_PREFERENCE key, Boolean defaultValue) {
    // There is no overload without a default, so every caller must supply one.
    return PreferenceDao.getPreferenceBoolean(key, defaultValue, accessLimitClass);
  }

  public static Boolean hasPreferenceSet(APP_PREFERENCE key) {
    // Unlike the other APP_PREFERENCE calls, this one does not pass accessLimitClass.
    return PreferenceDao.hasPreferenceSet(key);
  }


  // ======================================== Long ======================================== //
  public static Long getPreferenceLong(APP_PREFERENCE key) {
    return PreferenceDao.getPreferenceLong(key, 0l, accessLimitClass);
  }

  public static Long getPreferenceLong(APP_PREFERENCE key, Long defaultValue) {
    return PreferenceDao.getPreferenceLong(key, defaultValue, accessLimitClass);
  }



  // ======================================== Set ======================================== //
  public static void setPreferenceString(APP_PREFERENCE key, String value) {
    PreferenceDao.setPreferenceString(key, value,  accessLimitClass);
  }

  /**
   * Stores a string under a dynamic key rather than an APP_PREFERENCE.
   */
  public static void setPreferenceString(DYN_Preference key, String value) {
    PreferenceDao.setPreferenceString(key, value,  accessLimitClass);
  }

  public static void setPreferenceLong(APP_PREFERENCE key, long l) {
    PreferenceDao.setPreferenceLong(key, l, accessLimitClass);
  }

  /**
   * Writes under an exception key. getExceptionPreference reads the value back.
   */
  public static void setPreferenceLong(EXCEPTION_Preference key, long l) {
    PreferenceDao.setPreferenceLong(key, l, accessLimitClass);
  }

  public static void setPreferenceDouble(APP_PREFERENCE key, double value) {
    PreferenceDao.setPreferenceDouble(key, value, accessLimitClass);
  }

  public static void setPreferenceFloat(APP_PREFERENCE app_preference, Float newFloatValue) {
    PreferenceDao.setPreferenceFloat(app_preference, newFloatValue, accessLimitClass);
  }

  public static void setPreferenceBoolean(APP_PREFERENCE key, Boolean value) {
    PreferenceDao.setPreferenceBoolean(key, value, accessLimitClass);
  }

  public static void setTimeToPreferenceIfNotSet(APP_PREFERENCE preference) {
    // -1 is the sentinel for unset. If the DAO returns the -1 default, the current time is
    // written. A later call finds that timestamp and does nothing. A value really stored as -1
    // would also be overwritten.
    Long updateTime = getPreferenceLong(preference, -1l);
    if (updateTime == null || updateTime.longValue() == -1l) {
      setPreferenceLong(preference, System.currentTimeMillis());
    }
  }

  public static long getAppLifetimeMillis() {
    // Now minus FIRST_START. If FIRST_START was never set and the DAO returns the 0 default, the
    // result is the whole epoch time in millis.
    return (System.currentTimeMillis() - getAppFirstStartTimeMillis());
  }

  public static long getAppFirstStartTimeMillis() {
    // The Long result is unboxed here, so a null from the DAO would throw NullPointerException.
    long firstStart = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.FIRST_START);
    return firstStart;
  }

  public static void setPreferenceInt(APP_PREFERENCE key, int value) {
    PreferenceDao.setPreferenceInt(key, value, accessLimitClass);
  }

  public static void setPreferenceUtmUrl(String value) {
    // Shortcut for writing APP_PREFERENCE.UTM_URL.
    ProxyPreferences.setPreferenceString(APP_PREFERENCE.UTM_URL, value);
  }


  // ======================================== Inc & Dec ======================================== //

  public static void incLongPreference(APP_PREFERENCE appPreference) {
    incLongPreference(appPreference, 1);
  }

  public static void incIntPreference(APP_PREFERENCE appPreference) {
    incIntPreference(appPreference, 1);
  }

  public static void incLongPreference(APP_PREFERENCE appPreference, long delta) {
    // Reads with 0 as the default and writes back old + delta as two separate DAO calls. For
    // example, an unset key with delta 5 ends up as 5. Long addition wraps on overflow.
    if(isReady()) {
    long oldValue = ProxyPreferences.getPreferenceLong(appPreference, 0L);
    ProxyPreferences.setPreferenceLong(appPreference, oldValue + delta);
    }
  }

  public static void incIntPreference(APP_PREFERENCE appPreference, int delta) {
    if(isReady()) {
      // The Integer result is unboxed into int before adding the delta.
      int oldValue = ProxyPreferences.getPreferenceInteger(appPreference, 0);
      ProxyPreferences.setPreferenceInt(appPreference, oldValue + delta);
    }
  }


  public static void decLongPreference(APP_PREFERENCE appPreference) {
    decLongPreference(appPreference, 1);
  }

  public static void decLongPreference(APP_PREFERENCE appPreference, long delta) {
    if(isReady()) {
      long oldValue = ProxyPreferences.getPreferenceLong(appPreference, 0L);
      // There is no lower bound. An unset key decremented by 1 is stored as -1.
      ProxyPreferences.setPreferenceLong(appPreference, oldValue - delta);
    }
  }

  public static void decIntPreference(APP_PREFERENCE appPreference) {
    decIntPreference(appPreference, 1);
  }

  public static void decIntPreference(APP_PREFERENCE appPreference, int delta) {
    if(isReady()) {
      int oldValue = ProxyPreferences.getPreferenceInteger(appPreference, 0);
      ProxyPreferences.setPreferenceInt(appPreference, oldValue - delta);
    }
  }

  // ======================================== Dynamic Preferences ======================================== //

  public static boolean hasPreferenceSet(DYN_Preference dyn_versionHistory) {
    // When the database is not ready, this sends an EarlyAccessException through ExceptionHandler
    // and returns false. The caller cannot tell "not ready" apart from "not set".
    if(!DbSingleton.isReady()) {
      ExceptionHandler.logAndSendException(new EarlyAccessException());
      return false;
    }
    else {
      return PreferenceDao.hasPreferenceSet(dyn_versionHistory);
    }
  }

  public static boolean hasPreferenceSet(EXCEPTION_Preference exceptionPreference) {
    if(!DbSingleton.isReady()) {
      ExceptionHandler.logAndSendException(new EarlyAccessException());
      return false;
    }
    else {
      return PreferenceDao.hasPreferenceSet(exceptionPreference);
    }
  }

  public static ArrayList<String> getDynamicPreferenceList(DYN_Preference dynPreference) {
    if(!DbSingleton.isReady()) {
      ExceptionHandler.logAndSendException(new EarlyAccessException());
      // Returns a new empty list on each early call, not a shared instance.
      return new ArrayList<String>();
    }
    else {
      return PreferenceDao.getDynamicPreferenceList(dynPreference);
    }
  }

  public static ArrayList<Integer> getDynamicPreferenceInventory(DYN_Preference dynPreference) {
    if(!DbSingleton.isReady()) {
      ExceptionHandler.logAndSendException(new EarlyAccessException());
      return new ArrayList<Integer>();
    }
    else {
      return PreferenceDao.getDynamicPreferenceInventory(dynPreference);
    }
  }

  // ======================================== Exception Preferences ======================================== //

  public static Long getExceptionPreference(EXCEPTION_Preference exceptionPreference) {
    // Returns 0 without any exception report when the database is not ready, unlike the
    // dynamic-preference methods.
    if (DbSingleton.isNotReady())
      return 0L;
    else {
      return PreferenceDao.getExceptionPreference(exceptionPreference, accessLimitClass);
    }
  }

}
