/*
 * Builds the filter reported under the CustomChris identifier by passing class literals and level
 * values to the inherited limitToLogAboveAndIncluding. Unlike the other shown filters, it uses 5
 * for the synchronization classes, RestClientImp and UybTagManager. It registers
 * ApplicationLanguageController and DeviceController twice with different values, so the result
 * depends on call order and on how the inherited method treats a repeated class. All rules are set
 * at construction, and the class holds no fields.
 */
package co.syvizo.modules.log.filters;

import co.syvizo.constants.ConstantsSync;
import co.syvizo.database.dao.SectionDao;
import co.syvizo.database.dao.VocabularyLanguageDao;
import co.syvizo.database.dao.VocabularyLanguageSelectionDao;
import co.syvizo.database.dao.VocabularyOptionDao;
import co.syvizo.database.model.PuzzleVocabularyRound;
import co.syvizo.modules.analytics.ProductAnalytics;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.analytics.loggers.SyncLogger;
import co.syvizo.modules.analytics.tags.UybTagManager;
import co.syvizo.modules.billing.shops.google.v3_convenience_classes.IabHelper;
import co.syvizo.modules.environment.misc.DeviceController;
import co.syvizo.modules.getpacks.views.PackRatingView;
import co.syvizo.modules.getpacks.views.V501_CustomBlock;
import co.syvizo.modules.getpacks.views.V520_Loading;
import co.syvizo.modules.home.views.section.V024_HorizontalPackView;
import co.syvizo.modules.home.widget.HomeWidgetUpdater;
import co.syvizo.modules.languages.ApplicationLanguageController;
import co.syvizo.modules.migration.activity.A50_LoadingActivity;
import co.syvizo.modules.puzzle.algorithm.SolutionHandlerBase;
import co.syvizo.modules.puzzle.data.access.GeneratorDataAccessDynamic;
import co.syvizo.modules.puzzle.data.access.GeneratorDataAccessListOfPacks;
import co.syvizo.modules.puzzle.data.access.ItemQuery;
import co.syvizo.modules.rest.RestClientImp;
import co.syvizo.modules.statistics.AboutYouDataCreator;
import co.syvizo.modules.statistics.vocabulary.favouriteTime.AbstractFavouriteTimeController;
import co.syvizo.modules.statistics.vocabulary.favouriteTime.VocabularyStatisticsFavouriteTime;
import co.syvizo.modules.success.objects.LearningDevelopment;
import co.syvizo.modules.synchronization.SyncTable;
import co.syvizo.modules.synchronization.SyncTableHelper;
import co.syvizo.modules.synchronization.SynchronizationService;

import com.j256.ormlite.table.TableUtils;

public class LogFilterCustomChris extends LogFilter {

    @Override
    public LogFilterIdentifier getIdentifier() {
        return LogFilterIdentifier.CustomChris;
    }

    public LogFilterCustomChris() {
        // This A50_LoadingActivity comes from co.syvizo.modules.migration.activity, a different
        // class from the one the Coins filter sets to 2.
        limitToLogAboveAndIncluding(A50_LoadingActivity.class, 3);

        limitToLogAboveAndIncluding(ViewEvent.class, 2);

        limitToLogAboveAndIncluding(ProductAnalytics.class, 2);

        // ItemQuery and GeneratorDataAccessListOfPacks appear in no other shown filter. The whole
        // puzzle data-access block gets 2.
        limitToLogAboveAndIncluding(ItemQuery.class, 2);
        limitToLogAboveAndIncluding(GeneratorDataAccessDynamic.class, 2);
        limitToLogAboveAndIncluding(GeneratorDataAccessListOfPacks.class, 2);
        limitToLogAboveAndIncluding(SectionDao.class, 2);
        limitToLogAboveAndIncluding(VocabularyOptionDao.class, 2);
        limitToLogAboveAndIncluding(PuzzleVocabularyRound.class, 2);
        limitToLogAboveAndIncluding(SolutionHandlerBase.class, 2);

        limitToLogAboveAndIncluding(PackRatingView.class, 2);
        limitToLogAboveAndIncluding(V024_HorizontalPackView.class, 2);

        limitToLogAboveAndIncluding(AboutYouDataCreator.class, 2);
        limitToLogAboveAndIncluding(LearningDevelopment.class, 2);
        limitToLogAboveAndIncluding(AbstractFavouriteTimeController.class, 2);
        limitToLogAboveAndIncluding(VocabularyStatisticsFavouriteTime.class, 2);

        // Keeping the value in one local makes the five sync classes change together. For example,
        // setting it to 3 gives SyncTable, SyncLogger, ConstantsSync, SyncTableHelper and
        // SynchronizationService 3 each.
        int syncLoggingLevel = 5;
        limitToLogAboveAndIncluding(SyncTable.class, syncLoggingLevel);
        limitToLogAboveAndIncluding(SyncLogger.class, syncLoggingLevel);
        limitToLogAboveAndIncluding(ConstantsSync.class, syncLoggingLevel);
        limitToLogAboveAndIncluding(SyncTableHelper.class, syncLoggingLevel);
        limitToLogAboveAndIncluding(SynchronizationService.class, syncLoggingLevel);

        // RestClientImp, UybTagManager and the first ApplicationLanguageController call use a
        // literal 5 rather than syncLoggingLevel, so they do not follow a change to that local.
        limitToLogAboveAndIncluding(RestClientImp.class, 5);

        limitToLogAboveAndIncluding(IabHelper.class, 2);
        limitToLogAboveAndIncluding(HomeWidgetUpdater.class, 2);
        limitToLogAboveAndIncluding(UybTagManager.class, 5);
        limitToLogAboveAndIncluding(V520_Loading.class, 2);
        limitToLogAboveAndIncluding(V501_CustomBlock.class, 2);

        limitToLogAboveAndIncluding(TableUtils.class, 2);
        limitToLogAboveAndIncluding(ApplicationLanguageController.class, 5);


        limitToLogAboveAndIncluding(DeviceController.class, 3);

        // ApplicationLanguageController moves from 5 to 2 and DeviceController from 3 to 5 across
        // these calls. Reordering the lines can therefore change which value remains, depending on
        // how the inherited method handles a class it has already seen.
        limitToLogAboveAndIncluding(ApplicationLanguageController.class, 2);
        limitToLogAboveAndIncluding(DeviceController.class, 5);

        limitToLogAboveAndIncluding(VocabularyLanguageDao.class, 3);
        limitToLogAboveAndIncluding(VocabularyLanguageSelectionDao.class, 3);

    }

}
