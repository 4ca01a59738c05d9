/*
 * Builds the list of apps shown as preselected. It takes the installed whitelisted apps in
 * resource-whitelist order, then either trims them to five or pads them up to five with random
 * picks from all installed apps, and finally marks every entry active. getCutWhiteListAppsFromUser
 * drives this path through getSortedWhiteListedApps and then either the cut helper or the fill
 * helpers. The fill loop reads allInstalledApps and mutates the list it is given.
 */
package co.syvizo.m.boarding.bubbles.views.bubble10;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class Bubbles10AppFilterer {

    private static final LLog LOG = LLogImpl.getLogger(Bubbles10AppFilterer.class);

    private final String[] whiteListApps;
    private final List<LoadingScreenItem> installedWhiteListApps;
    private final List<LoadingScreenItem> allInstalledApps;

    public Bubbles10AppFilterer(Resources resources,
                                List<LoadingScreenItem> allInstalledApps,
                                List<LoadingScreenItem> installedWhiteListApps) {
        // The order of this array sets the order of the result.
        whiteListApps = resources.getStringArray(R.array.semper_app_whitelist);
        this.installedWhiteListApps = installedWhiteListApps;
        this.allInstalledApps = allInstalledApps;
    }

    public List<LoadingScreenItem> getCutWhiteListAppsFromUser() {
        List<LoadingScreenItem> sortedWhitelistedApps = getSortedWhiteListedApps();

        if (isMoreInstalledThenMaximum(sortedWhitelistedApps)) {
            sortedWhitelistedApps = cutOfWhiteList(sortedWhitelistedApps);
        } else {
            sortedWhitelistedApps = pickRandomlyMoreAppsToList(sortedWhitelistedApps);
        }

        for (LoadingScreenItem item : sortedWhitelistedApps) {
            item.setActive(true);
        }

        return sortedWhitelistedApps;
    }

    public List<LoadingScreenItem> getSortedWhiteListedApps() {
        // Items are keyed by package name, so if two installed items share a package, the later
        // one wins.
        HashMap<String, LoadingScreenItem> availableAppPackagesMap = new HashMap<>();
        for (LoadingScreenItem applicationInfo : installedWhiteListApps) {
            availableAppPackagesMap.put(applicationInfo.getPackageName(), applicationInfo);
        }
        return filterList(availableAppPackagesMap);
    }

    @NonNull
    private List<LoadingScreenItem> filterList(HashMap<String, LoadingScreenItem> availableAppPackagesMap) {
        ArrayList<LoadingScreenItem> filteredList = new ArrayList<>();
        // Iterating the whitelist rather than the map gives whitelist order: whitelist [a, b, c]
        // with installed c and a yields [a, c]. A package listed twice in the whitelist is added
        // twice.
        for (String whitelistedAppPackageName : whiteListApps) {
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
        // This is only reached with more than five entries, so the range is valid; the result is a
        // subList view of the sorted list.
        return sortedWhitelistedApps.subList(0, 5);
    }

    private List<LoadingScreenItem> pickRandomlyMoreAppsToList(List<LoadingScreenItem> toFillList) {
        LOG.i("User has more than 1 but less than 5 whitelisted apps installed.");
        if (!allInstalledApps.isEmpty()) {
            fillListWithRandomPicks(toFillList);
        }
        return toFillList;
    }

    private void fillListWithRandomPicks(List<LoadingScreenItem> toFillList) {
        // Stops at five entries or once every installed app is already in the list, so a small
        // pool cannot loop forever. Picks already present (by equals) are discarded and retried.
        // With two whitelisted apps and ten installed, picking runs until three new distinct apps
        // have been added.
        while (listIsNotFilled(toFillList) && hasCandidateLeft(toFillList)) {
            LoadingScreenItem pickedApp = randomPick();
            if (!toFillList.contains(pickedApp)) {
                toFillList.add(pickedApp);
            }
        }
    }

    private boolean listIsNotFilled(List<LoadingScreenItem> sortedWhitelistedApps) {
        return sortedWhitelistedApps.size() < 5;
    }

    private boolean hasCandidateLeft(List<LoadingScreenItem> toFillList) {
        for (LoadingScreenItem app : allInstalledApps) {
            if (!toFillList.contains(app)) {
                return true;
            }
        }
        return false;
    }

    private LoadingScreenItem randomPick() {
        // Draws a uniform index over allInstalledApps; nextInt needs a positive bound, which the
        // isEmpty check before filling guarantees.
        return allInstalledApps.get(new Random().nextInt(allInstalledApps.size()));
    }
}
