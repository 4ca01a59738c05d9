/*
 * Builds an analytics event describing the apps a user selected, recording the list size both as a
 * number and as a key such as Count_3, plus how many selections are of each of three variant
 * types.
 */
package co.syvizo.m.boarding.events;

import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

import java.util.List;

public class BubblesAppsEvent extends AnswersEventBase {
    public BubblesAppsEvent(List<LoadingScreenUiDisplayable> selectedApps) {
        super(BubblesAppsEvent.class);

        // A null list is logged as a marker attribute, so it stays distinct from an empty list,
        // which gives Count 0.
        if (selectedApps == null) {
            putCustomAttribute("LIST", "NULL");
        } else {
            putCustomAttribute("Count", selectedApps.size());
            // For three selected apps this adds Count_3 = X.
            putCustomAttribute("Count_" + selectedApps.size(), "X");

            int aliasCount = 0;
            int shortcutCount = 0;
            int processCount = 0;

            for (LoadingScreenUiDisplayable displayable : selectedApps) {
                // Variant types other than these three are counted nowhere, so the three counts
                // can add up to less than Count.
                switch (displayable.getVariantType()) {
                    case ALIAS:
                         ++aliasCount;
                        break;
                    case SHORTCUTS:
                        ++shortcutCount;
                        break;
                    case PROCESS_MONITORING:
                        ++processCount;
                }
            }

            putCustomAttribute("aliasCount", aliasCount);
            putCustomAttribute("shortcutCount", shortcutCount);
            putCustomAttribute("processCount", processCount);

        }

    }
}
