package co.syvizo.modules.log.filters;

import co.syvizo.modules.analytics.tags.UybTagManager;
import co.syvizo.modules.getpacks.views.PackRatingView;
import co.syvizo.modules.home.widget.HomeWidgetUpdater;
import co.syvizo.modules.rest.RestClientImp;
import co.syvizo.modules.statistics.AboutYouDataCreator;
import co.syvizo.modules.statistics.vocabulary.favouriteTime.AbstractFavouriteTimeController;
import co.syvizo.modules.statistics.vocabulary.favouriteTime.VocabularyStatisticsFavouriteTime;
import co.syvizo.modules.synchronization.SyncTable;

import com.j256.ormlite.table.TableUtils;

/**
 * Filter for LogFilterIdentifier.Default. Its list is shorter than those of the other level-based
 * filters here.
 */
public class LogFilterDefault extends LogFilter {

    @Override
    public LogFilterIdentifier getIdentifier() {
        return LogFilterIdentifier.Default;
    }

    public LogFilterDefault() {
        limitToLogAboveAndIncluding(TableUtils.class, 2);
        limitToLogAboveAndIncluding(SyncTable.class, 2);
        limitToLogAboveAndIncluding(PackRatingView.class, 2);
        limitToLogAboveAndIncluding(AboutYouDataCreator.class, 2);
        limitToLogAboveAndIncluding(AbstractFavouriteTimeController.class, 2);
        limitToLogAboveAndIncluding(VocabularyStatisticsFavouriteTime.class, 2);
        limitToLogAboveAndIncluding(HomeWidgetUpdater.class, 2);
        // UybTagManager and RestClientImp get 3, one above every other entry in this list.
        limitToLogAboveAndIncluding(UybTagManager.class, 3);
        limitToLogAboveAndIncluding(RestClientImp.class, 3);
    }
}
