/*
 * Builds log text for packs. The detailed form adds, for every stored location profile, whether
 * the pack is enabled on the lock screen and before the app. The short form keeps at most the
 * first five title characters.
 */
package co.syvizo.modules.log;

import co.syvizo.m.addons.impl.place.data.LocationProfileDao;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.modules.home.objects.ActiveOn;

import java.util.List;

public class PackLogHelper {

    public static String toDetailedLogString(Pack pack) {
        if (pack == null) {
            return "NULL";
        }

        String packInfos = pack.toString();

        String locationInfos = "\n";

        // Reads all location profiles on each call, so the detailed string reflects what is
        // currently stored.
        List<LocationProfile> locationProfiles = LocationProfileDao.queryForAll();
        for (LocationProfile locationProfile : locationProfiles) {
            locationInfos += "\n" + locationProfile.getStaticLocationProfile().name() + " (LS) = " + pack.isEnabled(locationProfile, ActiveOn.LOCKSCREEN);
            locationInfos += "\n" + locationProfile.getStaticLocationProfile().name() + " (PREAPP) = " + pack.isEnabled(locationProfile, ActiveOn.PRE_APP);
        }

        return packInfos + locationInfos;
    }

    public static String getPackTitleShort(Pack pack) {
        if (pack == null) {
            return "NULL";
        }

        String title = pack.getTitle();

        // A missing title becomes empty; a longer title is cut, e.g. "Spanish" becomes "Spani".
        if (title == null) {
            title = "";
        }

        if (title.length() > 5) {
            title = title.substring(0, 5);
        }

        return title;
    }

}
