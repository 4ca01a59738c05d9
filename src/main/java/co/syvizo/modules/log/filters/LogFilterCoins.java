/*
 * Builds the log filter reported under the Coins identifier. The constructor passes class literals
 * and level values to the inherited limitToLogAboveAndIncluding, one call per class, and
 * getIdentifier returns the Coins constant. Each class appears in exactly one call, so the order
 * of the calls never decides which value a class ends up with. Most classes get 2, nine get 1 and
 * nine get 3. The rules cover app classes and library classes such as ORMLite's TableUtils, and
 * the class keeps no fields of its own.
 */
package co.syvizo.modules.log.filters;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.database.dao.ActivityRecognitionProfileDao;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.home.data.HintLogDao;
import co.syvizo.m.addons.impl.place.data.LocationProfileDao;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.database.dao.VocabularyLanguageDao;
import co.syvizo.database.dao.VocabularyLanguageSelectionDao;
import co.syvizo.m.alg.VocabularyOptionDao;
import co.syvizo.database.dao.VocabularySectionItemDao;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.modules.addons.impl.app.misc.LoadingScreenDataAccess;
import co.syvizo.m.analytics.impl.google.ProductAnalytics;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.m.analytics.tags.UybTagManagerFunctionCallbacks;
import co.syvizo.modules.analytics.tracers.AdvertisementTracer;
import co.syvizo.modules.analytics.tracers.DBQueryTracker;
import co.syvizo.modules.analytics.tracers.LockscreenTracer;
import co.syvizo.modules.billing.BillingSystem;
import co.syvizo.modules.billing.activities.A82_Premium;
import co.syvizo.modules.billing.shops.google.GoogleV3Shop;
import co.syvizo.m.payment.google.util.IabHelper;
import co.syvizo.m.boarding.vocab.activities.A60_Boarding;
import co.syvizo.m.addons.impl.loading_screen.ui.guide.UybCustomViewPager;
import co.syvizo.m.boarding.loading.views.V922_OnBoardingAnimationView;
import co.syvizo.alg.intent.LssShowBroadcast;
import co.syvizo.m.alg.intent.ShowLockscreenIntent;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.getpacks.data.api.GetPacksRequest;
import co.syvizo.m.getpacks.views.PackRatingView;
import co.syvizo.m.getpacks.views.V501_CustomBlock;
import co.syvizo.m.getpacks.views.V520_Loading;
import co.syvizo.m.home.activities.EntryActivity;
import co.syvizo.m.home.fragments.F01_WelcomeFragment;
import co.syvizo.m.home.fragments.F03_StatisticsFragment;
import co.syvizo.m.home.fragments.F04_AddOnsFragment;
import co.syvizo.m.home.views.section.V024_HorizontalPackView;
import co.syvizo.m.home.data.HomeWidgetUpdater;
import co.syvizo.m.languages.ApplicationLanguageController;
import co.syvizo.m.languages.SourceLanguageController;
import co.syvizo.modules.lockscreen.shoutbar.controller.ShoutbarControllerFactory;
import co.syvizo.m.shoutbar.views.ShoutbarView;
import co.syvizo.m.application.log.loggers.dedicated.ArndtLogger;
import co.syvizo.m.migration.activity.A50_LoadingActivity;
import co.syvizo.modules.puzzle.ActivePackIdList;
import co.syvizo.modules.puzzle.activities.PuzzleLockscreenActivity;
import co.syvizo.modules.puzzle.algorithm.SolutionHandlerBase;
import co.syvizo.modules.puzzle.data.access.GeneratorDataAccessDynamic;
import co.syvizo.m.application.rest.RestClientImp;
import co.syvizo.m.application.rest.newauth.AuthClient;
import co.syvizo.m.success.AboutYouDataCreator;
import co.syvizo.m.success.favouriteTime.AbstractFavouriteTimeController;
import co.syvizo.m.success.favouriteTime.VocabularyStatisticsFavouriteTime;
import co.syvizo.m.success.objects.LearningDevelopment;
import co.syvizo.m.gcm.GcmController;
import co.syvizo.modules.support.gcm.helpers.GcmRegistrationUtil;
import co.syvizo.m.application.media.PicassoWrapper;
import co.syvizo.m.application.media.MediaViewGuard;
import co.syvizo.m.application.media.implementation.MovieView;
import co.syvizo.modules.support.network.HttpUtils;
import co.syvizo.alg.lss.receivers.ServiceToAppBroadcastReceiver;
import co.syvizo.modules.synchronization.SynchronizationBroadCastReceiver;

import com.j256.ormlite.table.TableUtils;
import com.mopub.common.LocationService;

public class LogFilterCoins extends LogFilter {

    /**
     * Always returns Coins, whichever limits the constructor registered.
     */
    @Override
    public LogFilterIdentifier getIdentifier() {
        return LogFilterIdentifier.Coins;
    }

    public LogFilterCoins() {

        // The first block gives PicassoWrapper, the media views, the onboarding views and two
        // loading-related classes 3, which is the value PicassoWrapper also has in the Bridge
        // filter. The entry and loading activities and DaoManager get 2.
        limitToLogAboveAndIncluding(PicassoWrapper.class, 3);
        limitToLogAboveAndIncluding(EntryActivity.class, 2);
        limitToLogAboveAndIncluding(A50_LoadingActivity.class, 2);
        limitToLogAboveAndIncluding(A60_Boarding.class, 2);
        limitToLogAboveAndIncluding(DaoManager.class, 2);
        limitToLogAboveAndIncluding(MediaViewGuard.class, 3);
        limitToLogAboveAndIncluding(MovieView.class, 3);
        limitToLogAboveAndIncluding(V922_OnBoardingAnimationView.class, 3);
        limitToLogAboveAndIncluding(UybCustomViewPager.class, 3);
        // SynchronizationBroadCastReceiver gets 3 here, while the CustomChris filter gives its own
        // sync classes a shared value of 5.
        limitToLogAboveAndIncluding(SynchronizationBroadCastReceiver.class, 3);
        limitToLogAboveAndIncluding(LoadingScreenDataAccess.class, 3);
        limitToLogAboveAndIncluding(DBQueryTracker.class, 2);

        limitToLogAboveAndIncluding(PuzzleLockscreenActivity.class, 2);
        // LocationService is imported from a third-party package, so these rules are not limited
        // to the app's own classes. It sits among the lockscreen and shoutbar entries, which all
        // get 2.
        limitToLogAboveAndIncluding(LocationService.class, 2);
        limitToLogAboveAndIncluding(LssShowBroadcast.class, 2);
        limitToLogAboveAndIncluding(ShowLockscreenIntent.class, 2);
        limitToLogAboveAndIncluding(ServiceToAppBroadcastReceiver.class, 2);
        limitToLogAboveAndIncluding(ShoutbarControllerFactory.class, 2);
        limitToLogAboveAndIncluding(UybTagManagerFunctionCallbacks.class, 2);
        limitToLogAboveAndIncluding(ActivePackIdList.class, 2);
        limitToLogAboveAndIncluding(ShoutbarView.class, 2);
        // HintLogDao and the two vocabulary DAOs come from different packages. The rule applies to
        // the imported class, not to the simple name.
        limitToLogAboveAndIncluding(HintLogDao.class, 2);
        limitToLogAboveAndIncluding(VocabularyKnowledgeDao.class, 2);
        limitToLogAboveAndIncluding(VocabularySectionItemDao.class, 2);

        // DeviceController gets 1 here, whereas CustomChris registers a DeviceController from
        // another package, first with 3 and then with 5.
        limitToLogAboveAndIncluding(DeviceController.class, 1);

        // The three home fragments and ViewEvent form a group at 1.
        limitToLogAboveAndIncluding(F01_WelcomeFragment.class, 1);
        limitToLogAboveAndIncluding(F03_StatisticsFragment.class, 1);
        limitToLogAboveAndIncluding(F04_AddOnsFragment.class, 1);
        limitToLogAboveAndIncluding(ViewEvent.class, 1);
        limitToLogAboveAndIncluding(ArndtLogger.class, 2);

        limitToLogAboveAndIncluding(ProductAnalytics.class, 2);

        limitToLogAboveAndIncluding(SourceLanguageController.class, 2);
        limitToLogAboveAndIncluding(AuthClient.class, 2);
        limitToLogAboveAndIncluding(ActivityRecognitionProfileDao.class, 2);
        limitToLogAboveAndIncluding(LocationProfileDao.class, 2);
        limitToLogAboveAndIncluding(GcmController.class, 2);
        limitToLogAboveAndIncluding(GcmRegistrationUtil.class, 2);
        // TableUtilsWrapper is the app's class and TableUtils further down is the ORMLite class.
        // Each is registered on its own, so changing one value leaves the other unchanged.
        limitToLogAboveAndIncluding(TableUtilsWrapper.class, 2);


        // HttpUtils and AdvertisementTracer are two of the nine classes given 1 in this filter.
        limitToLogAboveAndIncluding(HttpUtils.class, 1);

        limitToLogAboveAndIncluding(AdvertisementTracer.class, 1);

        limitToLogAboveAndIncluding(LockscreenTracer.class, 2);

        limitToLogAboveAndIncluding(GeneratorDataAccessDynamic.class, 2);
        // SectionDao, VocabularyOptionDao and PuzzleVocabularyRound are imported from co.syvizo.m
        // packages. CustomChris imports classes with the same names from co.syvizo.database, so
        // the two filters limit different classes even though the lines look alike.
        limitToLogAboveAndIncluding(SectionDao.class, 2);
        limitToLogAboveAndIncluding(VocabularyOptionDao.class, 2);
        limitToLogAboveAndIncluding(PuzzleVocabularyRound.class, 2);
        limitToLogAboveAndIncluding(SolutionHandlerBase.class, 2);

        limitToLogAboveAndIncluding(PackRatingView.class, 2);
        limitToLogAboveAndIncluding(V024_HorizontalPackView.class, 2);

        // These statistics classes get 2, the same value the Default filter gives the same
        // imported AboutYouDataCreator and favourite-time classes.
        limitToLogAboveAndIncluding(AboutYouDataCreator.class, 2);
        limitToLogAboveAndIncluding(LearningDevelopment.class, 2);
        limitToLogAboveAndIncluding(AbstractFavouriteTimeController.class, 2);
        limitToLogAboveAndIncluding(VocabularyStatisticsFavouriteTime.class, 2);

        limitToLogAboveAndIncluding(RestClientImp.class, 2);

        // The billing group is split: IabHelper, BillingSystem and GoogleV3Shop get 2, while
        // GetPacksRequest and A82_Premium get 1.
        limitToLogAboveAndIncluding(IabHelper.class, 2);
        limitToLogAboveAndIncluding(HomeWidgetUpdater.class, 2);
        limitToLogAboveAndIncluding(BillingSystem.class, 2);
        limitToLogAboveAndIncluding(GoogleV3Shop.class, 2);
        limitToLogAboveAndIncluding(GetPacksRequest.class, 1);
        limitToLogAboveAndIncluding(A82_Premium.class, 1);
        limitToLogAboveAndIncluding(V520_Loading.class, 2);
        limitToLogAboveAndIncluding(V501_CustomBlock.class, 2);

        limitToLogAboveAndIncluding(TableUtils.class, 2);
        limitToLogAboveAndIncluding(ApplicationLanguageController.class, 2);
        // Both language DAOs are imported from co.syvizo.database.dao, the same classes
        // CustomChris uses, and both filters give them 3.
        limitToLogAboveAndIncluding(VocabularyLanguageDao.class, 3);
        limitToLogAboveAndIncluding(VocabularyLanguageSelectionDao.class, 3);
    }
}
