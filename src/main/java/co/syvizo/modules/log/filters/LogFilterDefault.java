/*
 * Builds the filter reported under the Default identifier, passing nine class literals with level
 * values to the inherited limitToLogAboveAndIncluding. UybTagManager and RestClientImp get 3, and
 * the other seven, including ORMLite's TableUtils, get 2. The rules are fixed in the constructor.
 */
package co.syvizo.modules.log.filters;

import co.syvizo.m.analytics.tags.UybTagManager;
import co.syvizo.m.getpacks.views.PackRatingView;
import co.syvizo.m.home.data.HomeWidgetUpdater;
import co.syvizo.m.application.rest.RestClientImp;
import co.syvizo.m.success.AboutYouDataCreator;
import co.syvizo.m.success.favouriteTime.AbstractFavouriteTimeController;
import co.syvizo.m.success.favouriteTime.VocabularyStatisticsFavouriteTime;
import co.syvizo.m.synchronization.objects.SyncTable;

import com.j256.ormlite.table.TableUtils;

public class LogFilterDefault extends LogFilter {

    @Override
    public LogFilterIdentifier getIdentifier() {
        return LogFilterIdentifier.Default;
    }

    public LogFilterDefault() {
        limitToLogAboveAndIncluding(TableUtils.class, 2);
        // This SyncTable is imported from co.syvizo.m.synchronization.objects, a different class
        // from the SyncTable that CustomChris sets to 5.
        limitToLogAboveAndIncluding(SyncTable.class, 2);
        limitToLogAboveAndIncluding(PackRatingView.class, 2);
        limitToLogAboveAndIncluding(AboutYouDataCreator.class, 2);
        limitToLogAboveAndIncluding(AbstractFavouriteTimeController.class, 2);
        limitToLogAboveAndIncluding(VocabularyStatisticsFavouriteTime.class, 2);
        limitToLogAboveAndIncluding(HomeWidgetUpdater.class, 2);
        limitToLogAboveAndIncluding(UybTagManager.class, 3);
        limitToLogAboveAndIncluding(RestClientImp.class, 3);
    }
}
