/*
 * Billing-focused filter that only assigns minimum log levels per class; the Billing case of
 * getForIdentifier builds it. No include or exclude list is set, so isIncludeInLog lets every
 * class through and only the level lookups differ from the base defaults. Its entries largely
 * match the advertisement filter, adding VocabularyStringHelper and keying the REST client by
 * RestClientImp. Most imports exist only for their class literals, so renaming or moving one of
 * those classes breaks this file.
 */
package co.syvizo.modules.log.filters;

import android.util.Log;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.database.dao.ActivityRecognitionProfileDao;
import co.syvizo.m.home.data.HintLogDao;
import co.syvizo.m.addons.impl.place.data.LocationProfileDao;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.database.dao.VocabularyLanguageDao;
import co.syvizo.database.dao.VocabularyLanguageSelectionDao;
import co.syvizo.m.alg.VocabularyOptionDao;
import co.syvizo.database.dao.VocabularySectionItemDao;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.analytics.impl.google.ProductAnalytics;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.m.analytics.tags.UybTagManagerFunctionCallbacks;
import co.syvizo.modules.analytics.tracers.AdvertisementTracer;
import co.syvizo.modules.analytics.tracers.LockscreenTracer;
import co.syvizo.modules.billing.BillingSystem;
import co.syvizo.modules.billing.activities.A82_Premium;
import co.syvizo.modules.billing.shops.google.GoogleV3Shop;
import co.syvizo.m.payment.google.util.IabHelper;
import co.syvizo.m.boarding.vocab.activities.A60_Boarding;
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
import co.syvizo.modules.support.network.HttpUtils;
import co.syvizo.alg.lss.receivers.ServiceToAppBroadcastReceiver;
import co.syvizo.modules.support.vocab.VocabularyStringHelper;

import com.j256.ormlite.table.TableUtils;
import com.mopub.common.LocationService;

public class LogFilterBilling extends LogFilter
{
    /**
     * All registration runs in the constructor, so the level map is complete once the object
     * exists; keys are Class objects, so a lookup only matches the exact class passed.
     */
    public LogFilterBilling()
    {
        // Muted
        limitToLogAboveAndIncluding(PicassoWrapper.class, Log.DEBUG);
        // Log.DEBUG is 3, one above Log.VERBOSE (2), so these classes hold a higher limit than the
        // VERBOSE entries; getLevelAdjustment(A60_Boarding.class) returns 3.
        limitToLogAboveAndIncluding(EntryActivity.class, Log.DEBUG);
        limitToLogAboveAndIncluding(A50_LoadingActivity.class, Log.DEBUG);
        limitToLogAboveAndIncluding(A60_Boarding.class, Log.DEBUG);

        // Around Lock Screen
        limitToLogAboveAndIncluding(HomeWidgetUpdater.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(HintLogDao.class, Log.VERBOSE);

        limitToLogAboveAndIncluding(PuzzleLockscreenActivity.class, Log.VERBOSE);
        // LocationService, and TableUtils further down, are library classes; any Class can serve
        // as a key, not only this app's own.
        limitToLogAboveAndIncluding(LocationService.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(LssShowBroadcast.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(ShowLockscreenIntent.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(ServiceToAppBroadcastReceiver.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(ShoutbarControllerFactory.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(UybTagManagerFunctionCallbacks.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(ActivePackIdList.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(ShoutbarView.class, Log.VERBOSE);

        // VocabularyStringHelper is registered in this filter but not in the advertisement one.
        limitToLogAboveAndIncluding(VocabularyStringHelper.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(VocabularyKnowledgeDao.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(VocabularySectionItemDao.class, Log.VERBOSE);

        // Context
        limitToLogAboveAndIncluding(DeviceController.class, 1);

        // Home Screen
        limitToLogAboveAndIncluding(F01_WelcomeFragment.class, 1);
        // 1 lies below Log.VERBOSE, the lowest Android priority constant, so these entries carry a
        // lower limit than any VERBOSE entry.
        limitToLogAboveAndIncluding(F03_StatisticsFragment.class, 1);
        limitToLogAboveAndIncluding(F04_AddOnsFragment.class, 1);

        limitToLogAboveAndIncluding(ViewEvent.class, 1);

        limitToLogAboveAndIncluding(ArndtLogger.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(ProductAnalytics.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(SourceLanguageController.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(AuthClient.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(ActivityRecognitionProfileDao.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(LocationProfileDao.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(GcmController.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(GcmRegistrationUtil.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(TableUtilsWrapper.class, Log.VERBOSE);
        // HttpUtils and AdvertisementTracer also take 1, unlike the VERBOSE neighbours around
        // them; getLevelAdjustment(HttpUtils.class) returns 1.
        limitToLogAboveAndIncluding(HttpUtils.class, 1);
        limitToLogAboveAndIncluding(AdvertisementTracer.class,  1);
        limitToLogAboveAndIncluding(LockscreenTracer.class, Log.VERBOSE);


        // Before Lock Screen - Generator related
        limitToLogAboveAndIncluding(GeneratorDataAccessDynamic.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(SectionDao.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(VocabularyOptionDao.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(PuzzleVocabularyRound.class, Log.VERBOSE);

        // Lock Screen
        limitToLogAboveAndIncluding(SolutionHandlerBase.class, Log.VERBOSE);

        // After Lock Screen
        limitToLogAboveAndIncluding(PackRatingView.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(V024_HorizontalPackView.class, Log.VERBOSE);

        // ... The A.Y. Slide
        limitToLogAboveAndIncluding(AboutYouDataCreator.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(LearningDevelopment.class, Log.VERBOSE);
        // Because lookups match the exact Class, this entry covers only calls made with
        // AbstractFavouriteTimeController.class itself; a subclass passing its own class finds no
        // entry, so VocabularyStatisticsFavouriteTime is listed on its own line.
        limitToLogAboveAndIncluding(AbstractFavouriteTimeController.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(VocabularyStatisticsFavouriteTime.class, Log.VERBOSE);

        // The REST entry is keyed by RestClientImp, so a call made with any other REST client
        // class finds no entry and gets the fallback 5.
        limitToLogAboveAndIncluding(RestClientImp.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(IabHelper.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(HomeWidgetUpdater.class, Log.VERBOSE);

        limitToLogAboveAndIncluding(BillingSystem.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(GoogleV3Shop.class, Log.VERBOSE);

        // GetPacksRequest and A82_Premium return to 1, below the VERBOSE billing entries just
        // above.
        limitToLogAboveAndIncluding(GetPacksRequest.class, 1);
        limitToLogAboveAndIncluding(A82_Premium.class, 1);


        limitToLogAboveAndIncluding(V520_Loading.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(V501_CustomBlock.class, Log.VERBOSE);

        limitToLogAboveAndIncluding(TableUtils.class, Log.VERBOSE);
        limitToLogAboveAndIncluding(ApplicationLanguageController.class, Log.VERBOSE);
        // The two language DAOs sit at Log.DEBUG, so getLevelAdjustment returns 3 for them, one
        // above the VERBOSE entries.
        limitToLogAboveAndIncluding(VocabularyLanguageDao.class, Log.DEBUG);
        limitToLogAboveAndIncluding(VocabularyLanguageSelectionDao.class, Log.DEBUG);
    }

    @Override
    public LogFilterIdentifier getIdentifier()
    {
        return LogFilterIdentifier.Billing;
    }
}
