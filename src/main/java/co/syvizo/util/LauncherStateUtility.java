/*
 * Decides whether this app should act as the home launcher. It combines a stored launcher-state
 * preference (automatic, always, never) with the keyguard security, and checks which package the
 * system resolves for the HOME intent. It can build a dialog that sends the user to the current
 * launcher's settings page. It also writes the results to preferences and passes the launcher
 * state to the lockscreen service by broadcast and by a direct call. Each method that calls
 * LockScreenService.enableLockscreen also calls disableLockscreen later on the same path.
 */
package co.syvizo.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.IllegalLauncherStateException;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.alg.lss.service.LockScreenService;

import java.util.List;

public final class LauncherStateUtility {

  private LauncherStateUtility() {}

  // Default state
  private static final int DEFAULT_LAUNCHER_STATE = LauncherStateUtility.LAUNCHER_STATE_NEVER;

  public static int getDefaultLauncherState() {
    return DEFAULT_LAUNCHER_STATE;
  }

  // Possible states
  public static final int LAUNCHER_STATE_AUTOMATIC = 0;
  public static final int LAUNCHER_STATE_ALWAYS = 1;
  public static final int LAUNCHER_STATE_NEVER = 2;

  /**
   * Automatic mode turns the lockscreen on unless the keyguard is known to be secure, so both
   * INSECURE and UNKNOWN give true.
   */
  public static boolean autoEnablesLockscreen() {
    LOCKSCREEN_SECURITY lockscreenSecurity = determineLockscreenSecurity();
    boolean lockscreenSecure = (lockscreenSecurity == LOCKSCREEN_SECURITY.SECURE);
    return !lockscreenSecure;
  }

  public static boolean uybShouldBeLauncher() {
    // Falls back to NEVER when no state has been stored.
    int launcherState = PreferenceDao.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_LAUNCHER_STATE, DEFAULT_LAUNCHER_STATE);
    return uybShouldBeLauncher(launcherState);
  }

  public static boolean uybShouldBeLauncher(int launcherState) {
    // Starts as true so ALWAYS needs no assignment. An unknown value such as 5 is reported as an
    // IllegalLauncherStateException and also yields true.
    boolean shouldBeLauncher = true;
    switch (launcherState) {
      case LAUNCHER_STATE_AUTOMATIC:
        shouldBeLauncher = autoEnablesLockscreen();
        break;
      case LAUNCHER_STATE_ALWAYS:
        break;
      case LAUNCHER_STATE_NEVER:
        shouldBeLauncher = false;
        break;
      default:
        IllegalLauncherStateException e = new IllegalLauncherStateException(launcherState);
        ExceptionHandler.logAndSendException(e);
    }

    return shouldBeLauncher;
  }

  /**
   * Counts the number of other launcher apps <b>besides UYB</b>
   */
  public static int countLauncherApps() {
    Application app = UYBApplication.get();
    PackageManager pm = app.getPackageManager();
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    // Lists every activity that can handle the HOME intent, this app's included.
    List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);

    int launcherCount = 0;
    for (ResolveInfo info : resolveInfos) {
      // Skips this app's own package, so the count is 0 when it is the only launcher.
      if (!info.activityInfo.packageName.equals(app.getPackageName())) {
        launcherCount++;
      }
    }
    return launcherCount;
  }

  public static AlertDialog createDialogForWrongSetup(final Context context) {
    LockScreenService.enableLockscreen(context);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setIcon(R.drawable.ic_stat_notify_warning_sign);
    // The dialog cannot be dismissed without choosing one of its two buttons.
    builder.setCancelable(false);
    builder.setTitle(R.string.setup_dialog_wrong_title);
    builder.setMessage(R.string.setup_dialog_wrong_message);
    builder.setPositiveButton(R.string.setup_dialog_wrong_button_ignore, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // isWrongLauncherSet reads this flag, so choosing ignore stops later wrong-launcher
        // warnings.
        PreferenceDao.setPreferenceBoolean(APP_PREFERENCE.IGNORE_WRONG_LAUNCHER, true);
      }
    });
    String negButtonText = context.getResources().getString(R.string.setup_dialog_wrong_button_apps);
    builder.setNegativeButton(negButtonText, new DialogInterface.OnClickListener() {
      @SuppressLint("InlinedApi")
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LockScreenService.enableLockscreen(context);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        String packageName = findCurrentLauncherApp();
        // Opens the app-details settings page of whichever package currently resolves HOME.
        Uri uriAppSettings = Uri.fromParts("package", packageName, null);
        intent.setData(uriAppSettings);

        LockScreenService.disableLockscreen(context);
        context.startActivity(intent);
        dialog.dismiss();
      }
    });

    LockScreenService.disableLockscreen(context);
    return builder.create();
  }

  public static DEFAULT_LAUNCHER determineDefaultLauncher() {
    DEFAULT_LAUNCHER defaultLauncher;
    String currentLauncher = findCurrentLauncherApp();
    // With no default chosen, Android resolves HOME to its chooser in package "android", so that
    // case counts as no launcher set.
    if (currentLauncher == null || currentLauncher.equals("android")) {
      defaultLauncher = DEFAULT_LAUNCHER.NOTHING;
    } else if (currentLauncher.equals(UYBApplication.get().getPackageName())) {
      defaultLauncher = DEFAULT_LAUNCHER.UYB;
    } else {
      defaultLauncher = DEFAULT_LAUNCHER.ANOTHER_APP;
    }

    return defaultLauncher;
  }

  /**
   * True only when the app should be launcher, HOME resolves to another package or the chooser,
   * and the ignore flag is unset. Both branches call disableLockscreen after the earlier enable.
   */
  public static boolean isWrongLauncherSet(Context context) {
    boolean wrongLauncherSet = false;
    boolean uybShouldBeLauncher = uybShouldBeLauncher();
    if (uybShouldBeLauncher) {
      LockScreenService.enableLockscreen(context);
      DEFAULT_LAUNCHER defaultLauncher = determineDefaultLauncher();
      boolean launcherWrong = (defaultLauncher != DEFAULT_LAUNCHER.UYB);
      boolean showHappyBox = PreferenceDao.getPreferenceBoolean(APP_PREFERENCE.IGNORE_WRONG_LAUNCHER, false);
      if (launcherWrong && (!showHappyBox)) {
        wrongLauncherSet = true;
        LockScreenService.disableLockscreen(context);
      } else {
        LockScreenService.disableLockscreen(context);
      }
    }

    return wrongLauncherSet;
  }

  public static String findCurrentLauncherApp() {
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    ResolveInfo res = UYBApplication.get().getPackageManager().resolveActivity(intent, 0);
    String packageName = res.activityInfo.packageName;
    return packageName;
  }

  public static void sendLauncherStateToService(Context context) {
    // Reads the same preference with the same NEVER default as uybShouldBeLauncher.
    int launcherState = PreferenceDao.getPreferenceInteger(
        APP_PREFERENCE.PREF_LOCKSCREEN_LAUNCHER_STATE, DEFAULT_LAUNCHER_STATE);

    // Sent on the service message action with the state under "extraLauncherState", and also set
    // directly on LockScreenService below.
    Intent intent = new Intent("co.syvizo.service.messages");
    intent.putExtra("extraLauncherState", launcherState);
    context.sendBroadcast(intent);

    LockScreenService.setLauncherState(launcherState);
  }

  public static void updateLauncherAppPreferences() {
    // Refreshes the stored launcher flag first, then the stored lockscreen security.
    updateDefaultLauncher();
    updateSecureLockscreen();
  }

  private static void updateDefaultLauncher() {
    DEFAULT_LAUNCHER defaultLauncher = LauncherStateUtility.determineDefaultLauncher();
    boolean isUybLauncher = (defaultLauncher == DEFAULT_LAUNCHER.UYB);
    PreferenceDao.setPreferenceBoolean(APP_PREFERENCE.UYB_IS_SET_AS_LAUNCHER, isUybLauncher);
  }

  private static void updateSecureLockscreen() {
    LOCKSCREEN_SECURITY security = determineLockscreenSecurity();
    // Stored as the enum constant's name, such as "SECURE", so renaming a constant changes the
    // stored value.
    PreferenceDao.setPreferenceString(APP_PREFERENCE.LOCKSCREEN_SECURITY, security.name());
  }

  @SuppressLint("NewApi")
  public static LOCKSCREEN_SECURITY determineLockscreenSecurity() {
    LOCKSCREEN_SECURITY security = LOCKSCREEN_SECURITY.UNKNOWN;
    // isKeyguardSecure needs API 16, so older devices keep UNKNOWN, which autoEnablesLockscreen
    // treats like insecure.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
      KeyguardManager kgm = (KeyguardManager) UYBApplication.get().getSystemService(Context.KEYGUARD_SERVICE);
      boolean secure = kgm.isKeyguardSecure();
      security = (secure) ? LOCKSCREEN_SECURITY.SECURE : LOCKSCREEN_SECURITY.INSECURE;
    }

    return security;
  }

  public enum LOCKSCREEN_SECURITY {
    INSECURE,
    SECURE,
    UNKNOWN;
  }

  public enum DEFAULT_LAUNCHER {
    ANOTHER_APP,
    NOTHING,
    UYB;
  }
}
