/*
 * Configures a log filter by handing the inherited limitToLogAboveAndIncluding a class object and
 * a threshold of 1, 2 or 3 for each of a long list of application and library classes. All of the
 * registration happens in the constructor, so a new instance carries the whole list and the class
 * holds no other state of its own. getIdentifier links the filter to a LogFilterIdentifier
 * constant.
 */
package co.syvizo.modules.log.filters;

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
import co.syvizo.alg.intent.LssShowBroadcast;
import co.syvizo.m.alg.intent.ShowLockscreenIntent;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.getpacks.data.api.GetPacksRequest;
import co.syvizo.m.getpacks.views.PackRatingView;
import co.syvizo.m.getpacks.views.V501_CustomBlock;
import co.syvizo.m.getpacks.views.V520_Loading;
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
import co.syvizo.modules.puzzle.ActivePackIdList;
import co.syvizo.modules.puzzle.activities.PuzzleLockscreenActivity;
import co.syvizo.modules.puzzle.algorithm.SolutionHandlerBase;
import co.syvizo.modules.puzzle.data.access.GeneratorDataAccessDynamic;
import co.syvizo.m.application.rest.RestClient;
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

import com.j256.ormlite.table.TableUtils;
import com.mopub.common.LocationService;

public class LogFilterMigration extends LogFilter {

    /**
     * Returns the Advertisement constant on every call, so this class is known by that identifier
     * and not by one matching its class name.
     */
    @Override
    public LogFilterIdentifier getIdentifier() {
        return LogFilterIdentifier.Advertisement;
    }

    /**
     * The constructor makes 54 registrations: 42 at threshold 2, 9 at threshold 1 and 3 at
     * threshold 3. How each number is applied is defined in LogFilter. Adding a class here means
     * one more call with the class literal and a number.
     */
    public LogFilterMigration()
    {
        // PicassoWrapper is one of only three classes set to 3, the highest number used here. The
        // other two are the vocabulary language DAOs at the end of the constructor.
        limitToLogAboveAndIncluding(PicassoWrapper.class, 3);

        limitToLogAboveAndIncluding(PuzzleLockscreenActivity.class, 2);

        // LocationService comes from the MoPub library rather than the application. Because the
        // method takes a Class object, library classes can be registered the same way as the app's
        // own classes.
        limitToLogAboveAndIncluding(LocationService.class, 2);

        // The lockscreen broadcast, intent and receiver classes, the shoutbar classes and the DAOs
        // that follow share threshold 2.
        limitToLogAboveAndIncluding(LssShowBroadcast.class, 2);
        limitToLogAboveAndIncluding(ShowLockscreenIntent.class, 2);
        limitToLogAboveAndIncluding(ServiceToAppBroadcastReceiver.class, 2);
        limitToLogAboveAndIncluding(ShoutbarControllerFactory.class, 2);
        limitToLogAboveAndIncluding(UybTagManagerFunctionCallbacks.class, 2);
        limitToLogAboveAndIncluding(ActivePackIdList.class, 2);
        limitToLogAboveAndIncluding(ShoutbarView.class, 2);
        limitToLogAboveAndIncluding(HintLogDao.class, 2);
        limitToLogAboveAndIncluding(VocabularyKnowledgeDao.class, 2);
        limitToLogAboveAndIncluding(VocabularySectionItemDao.class, 2);
        // DeviceController, the three home fragments and ViewEvent get threshold 1, the lowest
        // number in this filter. HttpUtils, AdvertisementTracer, GetPacksRequest and A82_Premium
        // further down are the only other classes set to 1.
        limitToLogAboveAndIncluding(DeviceController.class, 1);
        limitToLogAboveAndIncluding(F01_WelcomeFragment.class, 1);
        limitToLogAboveAndIncluding(F03_StatisticsFragment.class, 1);
        limitToLogAboveAndIncluding(F04_AddOnsFragment.class, 1);
        limitToLogAboveAndIncluding(ViewEvent.class, 1);
        limitToLogAboveAndIncluding(ArndtLogger.class, 2);
        limitToLogAboveAndIncluding(ProductAnalytics.class, 2);
        limitToLogAboveAndIncluding(SourceLanguageController.class, 2);

        // AuthClient also appears in the ServerApi filter. That filter passes it to include
        // instead of setting a threshold.
        limitToLogAboveAndIncluding(AuthClient.class, 2);
        limitToLogAboveAndIncluding(ActivityRecognitionProfileDao.class, 2);
        limitToLogAboveAndIncluding(LocationProfileDao.class, 2);

        limitToLogAboveAndIncluding(GcmController.class, 2);
        limitToLogAboveAndIncluding(GcmRegistrationUtil.class, 2);
        // TableUtilsWrapper is set to 2, the same as ORMLite's own TableUtils further down, so the
        // wrapper and the class it is named after line up.
        limitToLogAboveAndIncluding(TableUtilsWrapper.class, 2);
        limitToLogAboveAndIncluding(HttpUtils.class, 1);
        limitToLogAboveAndIncluding(AdvertisementTracer.class, 1);
        limitToLogAboveAndIncluding(LockscreenTracer.class, 2);
        limitToLogAboveAndIncluding(GeneratorDataAccessDynamic.class, 2);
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
        limitToLogAboveAndIncluding(RestClient.class, 2);
        limitToLogAboveAndIncluding(IabHelper.class, 2);
        limitToLogAboveAndIncluding(HomeWidgetUpdater.class, 2);
        limitToLogAboveAndIncluding(BillingSystem.class, 2);
        limitToLogAboveAndIncluding(GoogleV3Shop.class, 2);
        // GetPacksRequest and A82_Premium go back to threshold 1, unlike the billing and shop
        // classes just above them, which use 2.
        limitToLogAboveAndIncluding(GetPacksRequest.class, 1);
        limitToLogAboveAndIncluding(A82_Premium.class, 1);

        limitToLogAboveAndIncluding(V520_Loading.class, 2);
        limitToLogAboveAndIncluding(V501_CustomBlock.class, 2);

        // This is the ORMLite library class, registered separately from the application's
        // TableUtilsWrapper.
        limitToLogAboveAndIncluding(TableUtils.class, 2);
        limitToLogAboveAndIncluding(ApplicationLanguageController.class, 2);

        // The two vocabulary language DAOs join PicassoWrapper at threshold 3, the only entries
        // above 2.
        limitToLogAboveAndIncluding(VocabularyLanguageDao.class, 3);
        limitToLogAboveAndIncluding(VocabularyLanguageSelectionDao.class, 3);
    }
}
