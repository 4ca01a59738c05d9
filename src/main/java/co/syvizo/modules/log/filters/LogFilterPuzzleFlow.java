/*
 * Sets threshold 2 for fourteen log groups instead of for single classes, passing group constants
 * to the inherited limitToLogAboveAndIncluding. The filter reports the PuzzleFlow identifier.
 * Every group receives the same number, so the call order does not change which threshold a group
 * gets.
 */
package co.syvizo.modules.log.filters;

import co.syvizo.modules.log.groups.LogGroupAddOns;
import co.syvizo.modules.log.groups.LogGroupAnalytics;
import co.syvizo.modules.log.groups.LogGroupBilling;
import co.syvizo.modules.log.groups.LogGroupDeprecated;
import co.syvizo.modules.log.groups.LogGroupExperiments;
import co.syvizo.modules.log.groups.LogGroupGetPacks;
import co.syvizo.modules.log.groups.LogGroupHomeWidget;
import co.syvizo.modules.log.groups.LogGroupLanguage;
import co.syvizo.modules.log.groups.LogGroupMisc;
import co.syvizo.modules.log.groups.LogGroupPacksAndSections;
import co.syvizo.modules.log.groups.LogGroupPuzzle;
import co.syvizo.modules.log.groups.LogGroupSuccess;
import co.syvizo.modules.log.groups.LogGroupSync;
import co.syvizo.modules.log.groups.LogGroupViews;

public class LogFilterPuzzleFlow extends LogFilter {

    public LogFilterPuzzleFlow()
    {
        limitToLogAboveAndIncluding(LogGroupDeprecated.ALL, 2);
        // For the puzzle group only the LOW_LEVEL constant is passed. Any other LogGroupPuzzle
        // constants get no threshold from this filter, while every other group in the list is
        // passed as ALL.
        limitToLogAboveAndIncluding(LogGroupPuzzle.LOW_LEVEL, 2);
        limitToLogAboveAndIncluding(LogGroupMisc.ALL, 2);
        limitToLogAboveAndIncluding(LogGroupPacksAndSections.ALL, 2);
        limitToLogAboveAndIncluding(LogGroupHomeWidget.ALL, 2);
        limitToLogAboveAndIncluding(LogGroupExperiments.ALL, 2);
        limitToLogAboveAndIncluding(LogGroupGetPacks.ALL, 2);
        limitToLogAboveAndIncluding(LogGroupSuccess.ALL, 2);
        limitToLogAboveAndIncluding(LogGroupBilling.ALL, 2);
        limitToLogAboveAndIncluding(LogGroupAnalytics.ALL, 2);
        limitToLogAboveAndIncluding(LogGroupAddOns.ALL, 2);
        limitToLogAboveAndIncluding(LogGroupSync.ALL, 2);
        limitToLogAboveAndIncluding(LogGroupLanguage.ALL, 2);
        limitToLogAboveAndIncluding(LogGroupViews.ALL, 2);
    }


    /**
     * This method is declared after the constructor, unlike in the sibling filters; member order
     * has no effect in Java.
     */
    @Override
    public LogFilterIdentifier getIdentifier() {
        return LogFilterIdentifier.PuzzleFlow;
    }
}
