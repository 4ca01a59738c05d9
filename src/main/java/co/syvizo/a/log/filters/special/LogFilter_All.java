/*
 * Gathers every topic's class set into one static union and offers a filter that puts that union
 * at level 2 and the Milu topic at 5. Reading each topic's ALL here initializes that topic class,
 * whose own static block fills its set first. A class listed under several topics appears once
 * because the union is a set. getFirstTimeLogLevel uses the same union to choose between Verbose
 * and Info.
 */
package co.syvizo.a.log.filters.special;

import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.topics.LogFilterAddOns;
import co.syvizo.a.log.filters.topics.LogFilterAnalytics;
import co.syvizo.a.log.filters.topics.LogFilterBoarding;
import co.syvizo.a.log.filters.topics.LogFilterCheckpoints;
import co.syvizo.a.log.filters.topics.LogFilterDatabase;
import co.syvizo.a.log.filters.topics.LogFilterGetPacks;
import co.syvizo.a.log.filters.topics.LogFilterGoals;
import co.syvizo.a.log.filters.topics.LogFilterHomeWidget;
import co.syvizo.a.log.filters.topics.LogFilterMilu;
import co.syvizo.a.log.filters.topics.LogFilterMisc;
import co.syvizo.a.log.filters.topics.LogFilterServer;
import co.syvizo.a.log.filters.topics.LogFilterSuccess;
import co.syvizo.a.log.filters.topics.LogFilterTTS;
import co.syvizo.a.log.filters.topics.LogFilterTutorial;
import co.syvizo.a.log.filters.topics.LogFilterUnsorted;
import co.syvizo.a.log.misc.FirstTimeLogger;

public class LogFilter_All extends LogFilter_Base {
    public static final LogSet ALL = LogSet.create();

    static {
        ALL.addAll(LogFilterAddOns.ALL);
        ALL.addAll(LogFilterAnalytics.ALL);
        ALL.addAll(LogFilterBoarding.ALL);
        ALL.addAll(LogFilterCheckpoints.ALL);
        ALL.addAll(LogFilterDatabase.ALL);
        ALL.addAll(LogFilterGetPacks.ALL);
        ALL.addAll(LogFilterGoals.ALL);
        ALL.addAll(LogFilterHomeWidget.ALL);
        ALL.addAll(LogFilterMilu.ALL);
        ALL.addAll(LogFilterMisc.ALL);
        ALL.addAll(LogFilterServer.ALL);
        ALL.addAll(LogFilterSuccess.ALL);
        ALL.addAll(LogFilterTTS.ALL);
        ALL.addAll(LogFilterTutorial.ALL);
        ALL.addAll(LogFilterUnsorted.ALL);
    }

    public LogFilter_All() {
        limitToLogAboveAndIncluding(ALL, 2);
        // This runs after the blanket rule, so the Milu classes' entries are overwritten: a Milu
        // class maps to 5 and any other listed class maps to 2.
        limitToLogAboveAndIncluding(LogFilterMilu.ALL, 5);
    }

    public static FirstTimeLogger.FirstTimeLogLevel getFirstTimeLogLevel(Class caller) {
        // Membership is exact Class equality, so a subclass of a listed class is not matched and
        // gets Info.
        if (ALL.contains(caller)) {
            return FirstTimeLogger.FirstTimeLogLevel.Verbose;
        } else {
            return FirstTimeLogger.FirstTimeLogLevel.Info;
        }
    }
}
