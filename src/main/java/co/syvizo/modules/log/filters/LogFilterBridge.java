/*
 * Defines the filter reported under the Bridge identifier. Its constructor passes nine class
 * literals, each with a level value, to the inherited limitToLogAboveAndIncluding. PicassoWrapper
 * gets 3, ViewEvent gets 1 and the other seven get 2. The class has no fields of its own.
 */
package co.syvizo.modules.log.filters;

import co.syvizo.m.home.data.HintLogDao;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.m.analytics.tags.UybTagManagerFunctionCallbacks;
import co.syvizo.m.home.activities.EntryActivity;
import co.syvizo.m.home.data.HomeWidgetUpdater;
import co.syvizo.modules.log.RouteLogger;
import co.syvizo.modules.puzzle.algorithm.SolutionHandlerBase;
import co.syvizo.m.application.media.PicassoWrapper;
import co.syvizo.modules.support.vocab.VocabularyStringHelper;

public class LogFilterBridge extends LogFilter {

    @Override
    public LogFilterIdentifier getIdentifier() {
        return LogFilterIdentifier.Bridge;
    }

    public LogFilterBridge() {
        // Each argument is a class literal, so the import decides which class a rule covers, and a
        // class with the same simple name in another package is unaffected.
        limitToLogAboveAndIncluding(PicassoWrapper.class, 3);

        limitToLogAboveAndIncluding(EntryActivity.class, 2);
        limitToLogAboveAndIncluding(HomeWidgetUpdater.class, 2);

        limitToLogAboveAndIncluding(RouteLogger.class, 2);
        limitToLogAboveAndIncluding(HintLogDao.class, 2);
        limitToLogAboveAndIncluding(UybTagManagerFunctionCallbacks.class, 2);
        limitToLogAboveAndIncluding(VocabularyStringHelper.class, 2);

        limitToLogAboveAndIncluding(SolutionHandlerBase.class, 2);
        limitToLogAboveAndIncluding(ViewEvent.class, 1);

    }
}
