package co.syvizo.modules.environment.compability;

import android.os.Build;

import co.syvizo.database.dao.IssueDeviceDao;
import co.syvizo.m.application.environment.compability.IssueLevel;

import java.util.ArrayList;

/**
 * Compares Build.BRAND and Build.MODEL with device lists stored per level in the database.
 */
public class DeviceIssueCheck {

    /**
     * Tests, if the currently used device is greylisted.
     *
     * @return True for greylisted devices, otherwise false.
     */
    public static boolean hasGreyListIssue() {
        return isDeviceGreylisted();
    }

    public static boolean hasBlackListIssue() {
        return isDeviceBlacklisted();
    }

    /**
     * Queries the database for greylisted devices. Checks afterwards, if the current device is
     * listed in the greylist.
     *
     * @return True for greylisted devices, otherwise false.
     */
    private static boolean isDeviceGreylisted() {
        // The cast requires the DAO to return an ArrayList. Any other List type throws
        // ClassCastException.
        ArrayList<IssueDevice> unsafeDevices = (ArrayList<IssueDevice>) IssueDeviceDao.getIssueDevices(IssueLevel.GREY);
        boolean isGreylisted = false;

        // The loop does not stop at the first match. The result is true if any entry matches brand
        // and model case-insensitively.
        for (IssueDevice currentDevice : unsafeDevices) {
            if (currentDevice.matches(Build.BRAND, Build.MODEL)) {
                isGreylisted = true;
            }
        }

        return isGreylisted;
    }

    /**
     * Queries the database for blacklisted devices. Checks afterwards, if the current device is
     * listed in the blacklist.
     *
     * @return True for blacklisted devices, otherwise false.
     */
    private static boolean isDeviceBlacklisted() {
        ArrayList<IssueDevice> unsafeDevices = (ArrayList<IssueDevice>) IssueDeviceDao.getIssueDevices(IssueLevel.BLACK);
        boolean isBlacklisted = false;

        for (IssueDevice currentDevice : unsafeDevices) {
            if (currentDevice.matches(Build.BRAND, Build.MODEL)) {
                isBlacklisted = true;
            }
        }

        return isBlacklisted;
    }
}
