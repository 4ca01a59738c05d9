/*
 * Builds the short list of apps to show as preselected bubbles, limited to five. Installed
 * whitelisted apps are kept in the order of the resource whitelist. A list of more than five is
 * cut to its first five; a shorter one is topped up with random picks from all installed apps. The
 * two lists passed to the constructor are kept, not copied, and every returned item has its active
 * flag set.
 */
package co.syvizo.m.boarding.bubbles.views.appselect;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class BubblesAppFilter {
    private static final LLog LOG = LLogImpl.getLogger(BubblesAppFilter.class, true);
    /**
     * Package names from the resource array; their order is the order of the result of
     * getSortedWhiteListedApps.
     */
    private final String[] whiteListApps;
    private final List<LoadingScreenItem> installedWhiteListApps;
    private final List<LoadingScreenItem> allInstalledApps;

    public BubblesAppFilter(Resources resources, List<LoadingScreenItem> allInstalledApps, List<LoadingScreenItem> installedWhiteListApps) {
        this.whiteListApps = resources.getStringArray(R.array.semper_app_whitelist);
        this.installedWhiteListApps = installedWhiteListApps;
        this.allInstalledApps = allInstalledApps;
    }

    /**
     * Returns at most five items when more than five whitelisted apps match. Otherwise the list is
     * padded toward five until every installed app is in it, unless allInstalledApps is empty.
     * Every returned item is marked active, and
     * those are the caller's own objects.
     */
    public List<LoadingScreenItem> getCutWhiteListAppsFromUser() {
        List<LoadingScreenItem> sortedWhiteListedApps = getSortedWhiteListedApps();
        // Exactly five matches also take the padding branch, where the fill loop adds nothing
        // because the list is already full.
        if (isMoreInstalledThenMaximum(sortedWhiteListedApps)) {
            // subList returns a view backed by the filtered list rather than a separate list; that
            // list is created fresh on each call.
            sortedWhiteListedApps = cutOfWhiteList(sortedWhiteListedApps);

        } else {
            sortedWhiteListedApps = pickRandomlyMoreAppsToList(sortedWhiteListedApps);
        }

        // This sets the flag on the caller's item objects, so the change is visible through the
        // lists given to the constructor as well.
        for (LoadingScreenItem item : sortedWhiteListedApps) {
            item.setActive(true);
        }

        return sortedWhiteListedApps;
    }

    /**
     * Keys the installed whitelisted apps by package name and then walks the whitelist. For
     * example, a whitelist of a, b, c with b and c installed gives [b, c] in whitelist order.
     */
    public List<LoadingScreenItem> getSortedWhiteListedApps() {
        HashMap<String, LoadingScreenItem> availableAppPackagesMap = new HashMap<>();

        for (LoadingScreenItem applicationInfo : installedWhiteListApps) {
            // When two items share a package name, the later one replaces the earlier, so each
            // package maps to at most one item.
            availableAppPackagesMap.put(applicationInfo.getPackageName(), applicationInfo);
        }
        return filterList(availableAppPackagesMap);
    }

    @NonNull
    private List<LoadingScreenItem> filterList(HashMap<String, LoadingScreenItem> availableAppPackagesMap) {
        ArrayList<LoadingScreenItem> filteredList = new ArrayList<>();
        for (String whitelistedAppPackageName : whiteListApps) {
            // Apps whose package is not named in the whitelist are dropped here, even if they were
            // passed in the installed whitelist list.
            if (availableAppPackagesMap.containsKey(whitelistedAppPackageName)) {
                filteredList.add(availableAppPackagesMap.get(whitelistedAppPackageName));
            }
        }
        return filteredList;
    }

    private boolean isMoreInstalledThenMaximum(List<LoadingScreenItem> whitelistedApps) {
        return whitelistedApps.size() > 5;
    }

    private List<LoadingScreenItem> cutOfWhiteList(List<LoadingScreenItem> sortedWhitelistedApps) {
        return sortedWhitelistedApps.subList(0, 5);
    }

    private List<LoadingScreenItem> pickRandomlyMoreAppsToList(List<LoadingScreenItem> toFillList) {
        LOG.i("User has more than 1 but less than 5 whitelisted apps installed.");
        // The guard is needed because randomPick calls Random.nextInt with the list size, and
        // nextInt(0) throws IllegalArgumentException.
        if (!allInstalledApps.isEmpty()) {
            fillListWithRandomPicks(toFillList);
        }
        return toFillList;
    }

    private void fillListWithRandomPicks(List<LoadingScreenItem> toFillList) {
        // Draws until the list holds five items or every installed app; a pick already present,
        // by equals, is discarded and drawn again.
        while (listIsNotFilled(toFillList) && !toFillList.containsAll(allInstalledApps)) {
            LoadingScreenItem pickedApp = randomPick();
            if (!toFillList.contains(pickedApp)) {
                toFillList.add(pickedApp);
            }
        }
    }

    private boolean listIsNotFilled(List<LoadingScreenItem> sortedWhitelistedApps) {
        return sortedWhitelistedApps.size() < 5;
    }

    private LoadingScreenItem randomPick() {
        // A new Random is created for each pick, and any index from 0 to size - 1 can be returned.
        return allInstalledApps.get(new Random().nextInt(allInstalledApps.size()));
    }

}
