/*
 * DaoManager keeps one shared OrmLiteSqliteOpenHelper, set through setSqliteOpenHelper, and hands
 * out typed SemperDao objects built on top of it. Each getter builds its DAO through
 * createUYBModelIntegerDao on first use and stores it in a static field, so later calls return the
 * same instance. Sync code goes through getUYBModelIntegerDao, which maps a SyncEntityType to one
 * of those cached getters, and through clearLowerThanId, which trims a synced table by _id.
 * clearDatabase empties every table listed in DatabaseHelper.MODEL_CLASSES. setSqliteOpenHelper
 * must run before any DAO is requested; otherwise getSqliteOpenHelper reports the call-order
 * problem and passes null on to DAO creation.
 */
package co.syvizo.m.application.database.dao;

import android.database.Cursor;
import android.os.AsyncTask;

import co.syvizo.m.addons.data.AddOnProperty;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.database.Alias;
import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.ChildAppAlias;
import co.syvizo.m.addons.impl.loading_screen.database.CompanionShortcut;
import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenShortcut;
import co.syvizo.m.addons.impl.loading_screen.database.ManifestActivityAlias;
import co.syvizo.m.addons.impl.loading_screen.database.Shortcut;
import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.addons.impl.place.data.LocationPackSelection;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemInformation;
import co.syvizo.m.alg.VocabularyItemSelection;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.VocabularyUsage;
import co.syvizo.m.alg.interactions.PuzzleMathInteraction;
import co.syvizo.m.alg.interactions.PuzzleVocabularyInteraction;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.analytics.AnalyticsEntryCreatorImpl;
import co.syvizo.m.application.buckets.BucketCore;
import co.syvizo.m.application.buckets.BucketSubset;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DatabaseHelper;
import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.database.model.AnalyticsEntry;
import co.syvizo.m.application.database.model.AppPreference;
import co.syvizo.m.application.database.model.DatabaseSynchronization;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.database.model.LanguageSelection;
import co.syvizo.m.application.database.model.OperatingSystem;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.device.Device;
import co.syvizo.m.application.device.DeviceOS;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.model.CheckPointDisabledItem;
import co.syvizo.m.checkpoints.model.CheckPointDisabledPack;
import co.syvizo.m.checkpoints.model.CheckPointItem;
import co.syvizo.m.classroom.database.Pack_Class;
import co.syvizo.m.classroom.database.PendingSemperClass;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.creator.database.OwnPack;
import co.syvizo.m.creator.database.PackCreatorItem;
import co.syvizo.m.creator.database.PackCreatorItemOption;
import co.syvizo.m.creator.database.PackCreatorOpenPack;
import co.syvizo.m.editor.data.VocabularyItemEdit;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackHistory;
import co.syvizo.m.getpacks.data.core.PackRating;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.getpacks.data.core.Pack_Section;
import co.syvizo.m.getpacks.data.core.PacksSearchHistoryItem;
import co.syvizo.m.getpacks.data.core.RejectedPackRecommendation;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.data.HintLog;
import co.syvizo.m.learnometer.goal.database.Goal_Class;
import co.syvizo.m.learnometer.goal.database.Goal_Section;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.payment.data.Activation;
import co.syvizo.m.payment.data.GooglePurchase;
import co.syvizo.m.payment.freetrial.FreeTrial;
import co.syvizo.m.practice.scope.ScopeCacheStorage;
import co.syvizo.m.practice.scope.ScopeItem;
import co.syvizo.m.practice.study.dao.StudyModeItem;
import co.syvizo.m.success.database.SuccessAccuracy;
import co.syvizo.m.success.database.SuccessLearningSpeed;
import co.syvizo.m.success.objects.SuccessDevelopment;
import co.syvizo.m.success.objects.SuccessDevelopmentBarLabel;
import co.syvizo.m.success.objects.SuccessDevelopmentClasses;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

/**
 * Manager giving the caller quick access to DAOS.
 * All DAO instances are created lazily and cached for later use.
 */
public final class DaoManager
{

    // #################################################################################################################
    // FIELDS
    // #################################################################################################################
    private static final LLog LOG = LLogImpl.getLogger(DaoManager.class, true);
    /**
     * Separate logger that createUYBModelIntegerDao uses for DAO-creation messages, built with the
     * same arguments as LOG.
     */
    private static final LLog LOG_INIT = LLogImpl.getLogger(DaoManager.class, true);

    /**
     * Each DAO cache field stays null until its getter first runs. If creation fails,
     * createUYBModelIntegerDao returns null, the field stays null, and the next getter call tries
     * to create the DAO again.
     */
    private static SemperDao<SuccessAccuracy> accuracyDao;
    private static SemperDao<Activation> activationDao;
    private static SemperDao<AddOnProperty> addOnPropertyDao;
    private static SemperDao<Alias> aliasDao;
    /**
     * Not a DAO: getAnalyticsEntryCreator fills it with a plain constructor call, so it never
     * touches the SQLite helper.
     */
    private static AnalyticsEntryCreatorImpl analyticsEntriesCreator;
    private static SemperDao<AnalyticsEntry> analyticsEntriesDao;
    private static SemperDao<App> appDao;
    private static SemperDao<AppPreference> appPreferenceDao;
    private static SemperDao<BucketCore> bucketCoreDao;
    private static SemperDao<BucketSubset> bucketSubsetDao;
    private static SemperDao<CheckPointDisabledItem> checkPointDisabledItemDao;
    private static SemperDao<CheckPointDisabledPack> checkPointDisabledPackDao;
    private static SemperDao<CheckPointItem> checkPointItemDao;
    private static SemperDao<ChildAppAlias> childAppAliasDao;
    private static SemperDao<CompanionShortcut> companionShortcutDao;
    private static SemperDao<DatabaseSynchronization> databaseSynchronizationDao;
    private static SemperDao<Device> deviceDao;
    private static SemperDao<DeviceOS> deviceOSDao;
    private static SemperDao<FreeTrial> freeTrialDao;
    private static SemperDao<Goal_Class> goalClassDao;
    private static SemperDao<Goal_Section> goalSectionDao;
    private static SemperDao<GooglePurchase> googlePurchaseDao;
    private static SemperDao<HintLog> hintLogDao;
    private static SemperDao<Launcher> launcherDao;
    private static SemperDao<LearningGoal> learningGoalDao;
    private static SemperDao<SuccessLearningSpeed> learningSpeedDao;
    private static SemperDao<LoadingScreenAppConfig> loadingScreenAppDao;
    private static SemperDao<LocationPackSelection> locationPackSelectionDao;
    private static SemperDao<LocationProfile> locationProfileDao;
    private static SemperDao<ManifestActivityAlias> manifestAliasDao;
    private static SemperDao<OperatingSystem> operatingSystemDao;
    private static SemperDao<OwnPack> ownPackDao;
    private static SemperDao<Pack_Class> packClassDao;
    private static SemperDao<Pack> packDao;
    private static SemperDao<PackCreatorOpenPack> packCreatorOpenPackDao;
    private static SemperDao<PackCreatorItem> packCreatorItemDao;
    private static SemperDao<PackCreatorItemOption> packCreatorItemOptionDao;
    private static SemperDao<PackHistory> packHistoryDao;
    private static SemperDao<PackRating> packRatingDao;
    private static SemperDao<Pack_Section> packSectionDao;
    private static SemperDao<PackSelection> packSelectionDao;
    private static SemperDao<PacksSearchHistoryItem> packSearchHistoryItemDao;
    private static SemperDao<PendingSemperClass> pendingSemperClassDao;
    private static SemperDao<LoadingScreenItem> preAppItemDao;
    /**
     * The one helper every DAO and clearDatabase run through. Only setSqliteOpenHelper assigns it,
     * and getSqliteOpenHelper reads it.
     */
    private static OrmLiteSqliteOpenHelper connectionSourceStatic;
    /**
     * Fully qualified so that it means the loading-screen model and not java.lang.Process, which
     * the bare name Process refers to in this file.
     */
    private static SemperDao<co.syvizo.m.addons.impl.loading_screen.database.Process> processDao;
    /**
     * Despite its name, this field caches the DAO for PuzzleKeyboardRound.
     * getPuzzleCheckpointRoundDao and the PuzzleCheckpointRound sync case both reach it.
     */
    private static SemperDao<PuzzleKeyboardRound> puzzleCheckpointRoundDao;
    private static SemperDao<PuzzleMathInteraction> puzzleMathInteractionDao;
    private static SemperDao<PuzzleMathRound> puzzleMathRoundDao;
    private static SemperDao<PuzzleMathSettings> puzzleMathSettingsDao;
    private static SemperDao<PuzzleVocabularyInteraction> puzzleVocabInteractionDao;
    private static SemperDao<PuzzleVocabularyRound> puzzleVocabularyRoundDao;
    private static SemperDao<Quicklaunch> quicklaunchDao;
    private static SemperDao<PackRecommendation> recommendationDao;
    private static SemperDao<RejectedPackRecommendation> rejectedPackRecommendationDao;
    private static SemperDao<RestClientKey> restClientKeyDao;
    private static SemperDao<Section> sectionDao;
    private static SemperDao<SemperClass> semperClassDao;
    private static SemperDao<Shortcut> shortcutDao;
    /**
     * Caches the LoadingScreenShortcut DAO and is exposed as getDeprecatedShortcutItemDao. It is
     * separate from shortcutDao, which serves the Shortcut model.
     */
    private static SemperDao<LoadingScreenShortcut> shortcutItemDao;

    /**
     * Holds the DAO for ScopeCacheStorage, returned by getScopeContextStorageDao.
     */
    private static SemperDao<ScopeCacheStorage> scopeContextStorageDao;

    /**
     * The names cross over: studyModeItemDao holds ScopeItem and is returned by
     * getStudyPracticeItemDao, while studyModeItemEntryDao holds StudyModeItem and is returned by
     * getStudyModeItemDao.
     */
    private static SemperDao<ScopeItem> studyModeItemDao;
    private static SemperDao<StudyModeItem> studyModeItemEntryDao;

    private static SemperDao<SuccessDevelopmentBarLabel> successDevelopmentBarLabelDao;
    private static SemperDao<SuccessDevelopment> successDevelopmentDao;
    private static SemperDao<SuccessDevelopmentClasses> successDevelopmentClassesDao;
    private static SemperDao<User> userDao;
    private static SemperDao<VocabularyItem> vocabularyItemDao;
    private static SemperDao<VocabularyItemEdit> vocabularyItemEditDao;
    private static SemperDao<VocabularyItemInformation> vocabularyItemInformationDao;
    private static SemperDao<VocabularyItemSelection> vocabularyItemSelectionDao;
    private static SemperDao<VocabularyKnowledge> vocabularyKnowledgeDao;
    /**
     * DAO for the Language model, returned by getVocabularyLanguageDao.
     */
    private static SemperDao<Language> vocabularyLanguageDao;
    private static SemperDao<LanguageSelection> vocabularyLanguageSelectionDao;
    private static SemperDao<VocabularyOption> vocabularyOptionDao;
    private static SemperDao<VocabularyPackItem> vocabularyPackItemDao;
    private static SemperDao<VocabularyUsage> vocabularyUsageDao;

    // #################################################################################################################
    // CONSTRUCTOR
    // #################################################################################################################
    private DaoManager()
    {
        // do nothing
    }

    // #################################################################################################################
    // PUBLIC METHODS
    // #################################################################################################################

    public static void clearDatabase()
    {
        // Logged once before the loop, so the message appears even when every table clear fails.
        LOG.e("#####################  CLEARING DB #####################");

        // Only classes listed in DatabaseHelper.MODEL_CLASSES are cleared. A model table missing
        // from that list keeps its rows.
        for(Class modelClass : DatabaseHelper.MODEL_CLASSES)
        {
            // The try sits inside the loop, so a failure on one table is logged and the remaining
            // tables are still cleared. The method returns nothing, so the caller cannot tell
            // whether any table failed.
            try
            {
                // Reads connectionSourceStatic directly rather than through getSqliteOpenHelper.
                // If the helper was never set, this dereference throws NullPointerException, and
                // the catch below logs it once for each model class.
                TableUtilsWrapper.clearTable(connectionSourceStatic.getConnectionSource(),
                        modelClass);
            }
            catch (Exception e)
            {
                // Here the exception is only logged, unlike most other catch blocks in this class,
                // which also call logAndSendException.
                ExceptionHandler.logException(e);
            }
        }

    }

    /**
     * Deletes every row whose _id is strictly below id in the table of the request's model class.
     * It returns true once the delete statement runs, and false for a null request or an
     * SQLException. Example: with id = 100, rows with _id 1 to 99 go and row 100 stays. If
     * createUYBModelIntegerDao returns null, the dao.deleteBuilder() call throws
     * NullPointerException, which the SQLException catch does not handle.
     */
    public static boolean clearLowerThanId(UpSyncRequestBase<?, ?> upSyncRequestType, int id)
    {

        // A null request is only logged; control falls through to the final return false.
        if (upSyncRequestType == null)
        {
            LOG.e("clearLowerThanId(NULL, int id)");
        }
        else
        {
            // getTableName is used only for logging. The table actually affected comes from
            // getModelClass on the next line.
            LOG.v("clearLowerThanId(" + upSyncRequestType.getTableName() + "," + id + ")");
            // Builds a new DAO on each call through createUYBModelIntegerDao instead of using the
            // cached getters, so this path does not depend on which getters have already run.
            SemperDao<?> dao = createUYBModelIntegerDao(upSyncRequestType.getModelClass());

            try
            {
                DeleteBuilder db = dao.deleteBuilder();

                // lt is a strict comparison, so the row whose _id equals id survives. The column
                // name "_id" is hard-coded, so every model passed here needs that column.
                db.where().lt("_id", id);
                // The count of deleted rows is ignored, so the method returns true even when no
                // row matched.
                db.delete();

                LOG.v("Cleared all rows with ID lower than " + id + " in table " + upSyncRequestType.getTableName());
                return true;
            }
            catch (SQLException e)
            {
                // The failure is logged and sent before false tells the caller that nothing was
                // deleted.
                ExceptionHandler.logAndSendException(e);
                return false;
            }
        }

        // Reached only when upSyncRequestType was null.
        return false;
    }

    /**
     * Creates a new DAO each time it is called and does no caching itself; the getters add caching
     * by storing its result. It takes the helper from getSqliteOpenHelper, so call order applies
     * here too. On SQLException it logs and sends the error and returns null, so every getter can
     * return null and callers must be ready for that.
     */
    public static <T extends AbstractModelParent> SemperDao<T> createUYBModelIntegerDao(Class<T> uybModelToUseThisDaoFor)
    {
        try
        {
            LOG_INIT.i("createUYBModelIntegerDao( " + uybModelToUseThisDaoFor + " )");
            return SemperDao.createUYBModelDao(getSqliteOpenHelper(), uybModelToUseThisDaoFor);
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    /**
     * Every getter of this shape follows the same lazy rule: the first call creates the DAO
     * through createUYBModelIntegerDao, and later calls return the stored instance. A null result
     * is not cached, so creation is retried on the next call.
     */
    public static SemperDao<SuccessAccuracy> getAccuracyDao()
    {
        if (accuracyDao == null)
        {
            accuracyDao = createUYBModelIntegerDao(SuccessAccuracy.class);
        }
        return accuracyDao;
    }

    /**
     * Not reachable through getUYBModelIntegerDao; only direct callers obtain the Activation DAO.
     */
    public static SemperDao<Activation> getActivationDao()
    {
        if (activationDao == null )
        {
            activationDao = createUYBModelIntegerDao(Activation.class);
        }
        return activationDao;
    }

    public static SemperDao<AddOnProperty> getAddOnPropertyDao()
    {
        if (addOnPropertyDao == null )
        {
            addOnPropertyDao = createUYBModelIntegerDao(AddOnProperty.class);
        }
        return addOnPropertyDao;
    }

    /**
     * getUYBModelIntegerDao also returns this for SyncEntityType.Alias, so sync code and direct
     * callers share one cached instance.
     */
    public static SemperDao<Alias> getAliasDao()
    {
        if (aliasDao == null )
        {
            aliasDao = createUYBModelIntegerDao(Alias.class);
        }
        return aliasDao;
    }

    /**
     * Lazily creates the analytics entry creator with its no-argument constructor. Unlike the DAO
     * getters, this cannot return null through a failed SQLException path.
     */
    public static AnalyticsEntryCreatorImpl getAnalyticsEntryCreator()
    {
        if (analyticsEntriesCreator == null)
        {
            analyticsEntriesCreator = new AnalyticsEntryCreatorImpl();
        }
        return analyticsEntriesCreator;
    }

    /**
     * Also the target of the Analytics sync case, so analytics rows written directly and synced
     * ones go through the same DAO.
     */
    public static SemperDao<AnalyticsEntry> getAnalyticsEntryDao()
    {
        if (analyticsEntriesDao == null)
        {
            analyticsEntriesDao = createUYBModelIntegerDao(AnalyticsEntry.class);
        }
        return analyticsEntriesDao;
    }

    /**
     * Returned for SyncEntityType.App as well as to direct callers.
     */
    public static SemperDao<App> getAppDao()
    {
        if (appDao == null)
        {
            appDao = createUYBModelIntegerDao(App.class);
        }
        return appDao;
    }

    /**
     * Returned for SyncEntityType.AppPreferences as well.
     */
    public static SemperDao<AppPreference> getAppPreferenceDao()
    {
        if (appPreferenceDao == null)
        {
            appPreferenceDao = createUYBModelIntegerDao(AppPreference.class);
        }
        return appPreferenceDao;
    }

    public static SemperDao<BucketCore> getBucketCoreDao()
    {
        if (bucketCoreDao == null)
        {
            bucketCoreDao = createUYBModelIntegerDao(BucketCore.class);
        }
        return bucketCoreDao;
    }

    public static SemperDao<BucketSubset> getBucketSubsetDao()
    {
        if (bucketSubsetDao == null)
        {
            bucketSubsetDao = createUYBModelIntegerDao(BucketSubset.class);
        }
        return bucketSubsetDao;
    }

    @Deprecated
    public static SemperDao<CheckPointDisabledItem> getCheckPointDisabledItemDao()
    {
        if (checkPointDisabledItemDao == null)
        {
            checkPointDisabledItemDao = createUYBModelIntegerDao(CheckPointDisabledItem.class);
        }

        return checkPointDisabledItemDao;
    }

    /**
     * Not part of the sync mapping in getUYBModelIntegerDao.
     */
    public static SemperDao<CheckPointDisabledPack> getCheckPointDisabledPackDao()
    {
        if (checkPointDisabledPackDao == null)
        {
            checkPointDisabledPackDao = createUYBModelIntegerDao(CheckPointDisabledPack.class);
        }

        return checkPointDisabledPackDao;
    }

    public static SemperDao<CheckPointItem> getCheckPointItemDao()
    {
        if(checkPointItemDao == null)
        {
            checkPointItemDao = createUYBModelIntegerDao(CheckPointItem.class);
        }
        return checkPointItemDao;
    }

    public static SemperDao<ChildAppAlias> getChildAppAliasDao()
    {
        if (childAppAliasDao == null )
        {
            childAppAliasDao = createUYBModelIntegerDao(ChildAppAlias.class);
        }
        return childAppAliasDao;
    }

    public static SemperDao<CompanionShortcut> getCompanionShortcutDao()
    {
        if (companionShortcutDao == null )
        {
            companionShortcutDao = createUYBModelIntegerDao(CompanionShortcut.class);
        }
        return companionShortcutDao;
    }

    public static SemperDao<DatabaseSynchronization> getDatabaseSynchronizationDao()
    {
        if (databaseSynchronizationDao == null)
        {
            databaseSynchronizationDao = createUYBModelIntegerDao(DatabaseSynchronization.class);
        }
        return databaseSynchronizationDao;
    }

    /**
     * Backs the LoadingScreenShortcut model, which is different from the Shortcut model behind
     * getShortcutDao.
     */
    public static SemperDao<LoadingScreenShortcut> getDeprecatedShortcutItemDao()
    {
        if (shortcutItemDao == null)
        {
            shortcutItemDao = createUYBModelIntegerDao(LoadingScreenShortcut.class);
        }
        return shortcutItemDao;
    }

    /**
     * Also returned for SyncEntityType.Devices.
     */
    public static SemperDao<Device> getDeviceDao()
    {
        if(deviceDao == null)
        {
            deviceDao = createUYBModelIntegerDao(Device.class);
        }
        return deviceDao;
    }

    /**
     * Also returned for SyncEntityType.DevicesOperatingSystems.
     */
    public static SemperDao<DeviceOS> getDeviceOSDao()
    {
        if(deviceOSDao == null)
        {
            deviceOSDao = createUYBModelIntegerDao(DeviceOS.class);
        }
        return deviceOSDao;
    }

    public static SemperDao<FreeTrial> getFreeTrialDao()
    {
        if (freeTrialDao == null)
        {
            freeTrialDao = createUYBModelIntegerDao(FreeTrial.class);
        }
        return freeTrialDao;
    }

    public static SemperDao<Goal_Class> getGoalClassDao()
    {
        if (goalClassDao == null )
        {
            goalClassDao = createUYBModelIntegerDao(Goal_Class.class);
        }
        return goalClassDao;
    }

    public static SemperDao<Goal_Section> getGoalSectionDao()
    {
        if (goalSectionDao == null )
        {
            goalSectionDao = createUYBModelIntegerDao(Goal_Section.class);
        }
        return goalSectionDao;
    }

    public static SemperDao<GooglePurchase> getGooglePurchaseDao()
    {
        if (googlePurchaseDao == null)
        {
            googlePurchaseDao = createUYBModelIntegerDao(GooglePurchase.class);
        }
        return googlePurchaseDao;
    }

    /**
     * Shared with the HintLog sync case.
     */
    public static SemperDao<HintLog> getHintLogDao()
    {
        if(hintLogDao == null)
        {
            hintLogDao = createUYBModelIntegerDao(HintLog.class);
        }
        return hintLogDao;
    }

    /**
     * Shared with the Launcher sync case.
     */
    public static SemperDao<Launcher> getLauncherDao()
    {
        if (launcherDao == null)
        {
            launcherDao = createUYBModelIntegerDao(Launcher.class);
        }
        return launcherDao;
    }

    /**
     * Shared with the LearningGoal sync case.
     */
    public static SemperDao<LearningGoal> getLearningGoalDao()
    {
        if (learningGoalDao == null )
        {
            learningGoalDao = createUYBModelIntegerDao(LearningGoal.class);
        }
        return learningGoalDao;
    }

    public static SemperDao<SuccessLearningSpeed> getLearningSpeedDao()
    {
        if (learningSpeedDao == null)
        {
            learningSpeedDao = createUYBModelIntegerDao(SuccessLearningSpeed.class);
        }
        return learningSpeedDao;
    }

    /**
     * Returns the DAO for LoadingScreenAppConfig; the LoadingScreenAppConfig sync case resolves
     * here too.
     */
    public static SemperDao<LoadingScreenAppConfig> getLoadingScreenAppDao()
    {
        if (loadingScreenAppDao == null)
        {
            loadingScreenAppDao = createUYBModelIntegerDao(LoadingScreenAppConfig.class);
        }
        return loadingScreenAppDao;
    }


    public static SemperDao<ManifestActivityAlias> getManifestActivityAliasDao()
    {
        if (manifestAliasDao == null )
        {
            manifestAliasDao = createUYBModelIntegerDao(ManifestActivityAlias.class);
        }
        return manifestAliasDao;
    }

    /**
     * Sorts by _id descending and takes the first row, so for ids 3, 7 and 12 it returns the
     * object with id 12. It returns null when the table is empty or the dao is null. Unlike
     * getObjectWithLowestId, an SQLException propagates to the caller.
     */
    public static <T extends AbstractModelParent> T getObjectWithHighestId(SemperDao<T> dao) throws SQLException
    {
        T result = null;

        // A null DAO, for example one whose creation failed in a getter, is logged and yields null
        // instead of a NullPointerException.
        if (dao == null)
        {
            LOG.e("DAO was null, can't getObjectWithHighestId(NULL)");
        }
        else
        {
            // The false argument makes the order descending; queryForFirst gives null when no row
            // exists.
            result = dao.queryBuilder().orderBy("_id", false).queryForFirst();
        }

        return result;
    }

    /**
     * Mirror of getObjectWithHighestId with ascending order, so for ids 3, 7 and 12 it returns id
     * 3. It catches SQLException itself, so a null result can mean a null dao, an empty table or a
     * failed query.
     */
    public static <T extends AbstractModelParent> T getObjectWithLowestId(SemperDao<T> dao)
    {
        T result = null;

        if(dao == null)
        {
            LOG.e("DAO was null, can't getObjectWithHighestId(NULL)");
        }
        else
        {
            try
            {
                // The true argument makes the order ascending, so the smallest _id comes first.
                QueryBuilder qb = dao.queryBuilder().orderBy("_id", true);
                // Prepares the query and passes it to dao.queryForFirst, which returns only the
                // first row or null.
                PreparedQuery<T> preparedQuery = qb.prepare();
                result = dao.queryForFirst(preparedQuery);
            }
            catch (SQLException e)
            {
                ExceptionHandler.logAndSendException(e);
            }
        }

        return result;
    }

    /**
     * Also the target of the OperatingSystems sync case.
     */
    public static SemperDao<OperatingSystem> getOperatingSystemDao()
    {
        if(operatingSystemDao == null)
        {
            operatingSystemDao = createUYBModelIntegerDao(OperatingSystem.class);
        }
        return operatingSystemDao;
    }

    public static SemperDao<OwnPack> getOwnPackDao()
    {
        if(ownPackDao == null)
        {
            ownPackDao = createUYBModelIntegerDao(OwnPack.class);
        }
        return ownPackDao;
    }

    public static SemperDao<Pack_Class> getPackClassDao()
    {
        if (packClassDao == null)
        {
            packClassDao = createUYBModelIntegerDao(Pack_Class.class);
        }
        return packClassDao;
    }

    /**
     * Despite the name without "OpenPack", this returns the DAO for PackCreatorOpenPack.
     */
    public static SemperDao<PackCreatorOpenPack> getPackCreatorDao()
    {
        if(packCreatorOpenPackDao == null)
        {
            packCreatorOpenPackDao = createUYBModelIntegerDao(PackCreatorOpenPack.class);
        }
        return packCreatorOpenPackDao;
    }

    public static SemperDao<PackCreatorItem> getPackCreatorItemDao()
    {
        if(packCreatorItemDao == null)
        {
            packCreatorItemDao = createUYBModelIntegerDao(PackCreatorItem.class);
        }
        return packCreatorItemDao;
    }

    public static SemperDao<PackCreatorItemOption> getPackCreatorItemOptionDao()
    {
        if(packCreatorItemOptionDao == null)
        {
            packCreatorItemOptionDao = createUYBModelIntegerDao(PackCreatorItemOption.class);
        }
        return packCreatorItemOptionDao;
    }

    /**
     * Also returned for SyncEntityType.Packs.
     */
    public static SemperDao<Pack> getPackDao()
    {
        if (packDao == null )
        {
            packDao = createUYBModelIntegerDao(Pack.class);
        }
        return packDao;
    }

    /**
     * Also returned for SyncEntityType.PackHistory.
     */
    public static SemperDao<PackHistory> getPackHistoryDao()
    {
        if(packHistoryDao == null)
        {
            packHistoryDao = createUYBModelIntegerDao(PackHistory.class);
        }
        return packHistoryDao;
    }

    public static SemperDao<PackRating> getPackRatingDao()
    {
        if (packRatingDao == null )
        {
            packRatingDao = createUYBModelIntegerDao(PackRating.class);
        }
        return packRatingDao;
    }

    public static SemperDao<Pack_Section> getPackSectionDao()
    {
        if (packSectionDao == null  )
        {
            packSectionDao = createUYBModelIntegerDao(Pack_Section.class);
        }
        return packSectionDao;
    }

    /**
     * Also returned for SyncEntityType.PackSelection.
     */
    public static SemperDao<PackSelection> getPackSelectionDao()
    {
        if (packSelectionDao == null )
        {
            packSelectionDao = createUYBModelIntegerDao(PackSelection.class);
        }
        return packSelectionDao;
    }

    public static SemperDao<PacksSearchHistoryItem> getPacksSearchHistoryItemDao()
    {
        if(packSearchHistoryItemDao == null)
        {
            packSearchHistoryItemDao = createUYBModelIntegerDao(PacksSearchHistoryItem.class);
        }
        return packSearchHistoryItemDao;
    }

    public static SemperDao<PendingSemperClass> getPendingSemperClassDao()
    {
        if (pendingSemperClassDao == null)
        {
            pendingSemperClassDao = createUYBModelIntegerDao(PendingSemperClass.class);
        }
        return pendingSemperClassDao;
    }

    public static SemperDao<LocationPackSelection> getLocationPackSelectionDao()
    {
        if (locationPackSelectionDao == null)
        {
            locationPackSelectionDao = createUYBModelIntegerDao(LocationPackSelection.class);
        }
        return locationPackSelectionDao;
    }

    public static SemperDao<LocationProfile> getLocationProfileDao()
    {
        if (locationProfileDao == null)
        {
            locationProfileDao = createUYBModelIntegerDao(LocationProfile.class);
        }
        return locationProfileDao;
    }

    /**
     * Returns the LoadingScreenItem DAO; the PreApps sync case maps here.
     */
    public static SemperDao<LoadingScreenItem> getPreAppItemDao()
    {
        if(preAppItemDao == null)
        {
            preAppItemDao = createUYBModelIntegerDao(LoadingScreenItem.class);
        }
        return preAppItemDao;
    }

    /**
     * Uses the fully qualified loading-screen Process model; the Process sync case resolves here.
     */
    public static SemperDao<co.syvizo.m.addons.impl.loading_screen.database.Process> getProcessDao()
    {
        if (processDao == null )
        {
            processDao = createUYBModelIntegerDao(co.syvizo.m.addons.impl.loading_screen.database.Process.class);
        }
        return processDao;
    }

    /**
     * Returns the PuzzleKeyboardRound DAO even though its name says checkpoint round.
     */
    public static SemperDao<PuzzleKeyboardRound> getPuzzleCheckpointRoundDao()
    {
        if (puzzleCheckpointRoundDao == null )
        {
            puzzleCheckpointRoundDao = createUYBModelIntegerDao(PuzzleKeyboardRound.class);
        }
        return puzzleCheckpointRoundDao;
    }

    /**
     * The four puzzle getters that follow each back one puzzle sync case in getUYBModelIntegerDao.
     */
    public static SemperDao<PuzzleMathInteraction> getPuzzleMathInteractionDao()
    {
        if (puzzleMathInteractionDao == null )
        {
            puzzleMathInteractionDao = createUYBModelIntegerDao(PuzzleMathInteraction.class);
        }
        return puzzleMathInteractionDao;
    }

    public static SemperDao<PuzzleMathRound> getPuzzleMathRoundDao()
    {
        if (puzzleMathRoundDao == null )
        {
            puzzleMathRoundDao = createUYBModelIntegerDao(PuzzleMathRound.class);
        }
        return puzzleMathRoundDao;
    }

    public static SemperDao<PuzzleMathSettings> getPuzzleMathSettingsDao()
    {
        if (puzzleMathSettingsDao == null )
        {
            puzzleMathSettingsDao = createUYBModelIntegerDao(PuzzleMathSettings.class);
        }
        return puzzleMathSettingsDao;
    }

    public static SemperDao<PuzzleVocabularyInteraction> getPuzzleVocabularyInteractionDao()
    {
        if (puzzleVocabInteractionDao == null)
        {
            puzzleVocabInteractionDao = createUYBModelIntegerDao(PuzzleVocabularyInteraction.class);
        }
        return puzzleVocabInteractionDao;
    }

    public static SemperDao<PuzzleVocabularyRound> getPuzzleVocabularyRoundDao()
    {
        if (puzzleVocabularyRoundDao == null)
        {
            puzzleVocabularyRoundDao = createUYBModelIntegerDao(PuzzleVocabularyRound.class);
        }
        return puzzleVocabularyRoundDao;
    }

    public static SemperDao<Quicklaunch> getQuicklaunchDao()
    {
        if (quicklaunchDao == null)
        {
            quicklaunchDao = createUYBModelIntegerDao(Quicklaunch.class);
        }
        return quicklaunchDao;
    }

    public static SemperDao<PackRecommendation> getRecommendationDao()
    {
        if (recommendationDao == null )
        {
            recommendationDao = createUYBModelIntegerDao(PackRecommendation.class);
        }
        return recommendationDao;
    }

    public static SemperDao<RejectedPackRecommendation> getRejectedPackRecommendationDao()
    {
        if (rejectedPackRecommendationDao == null)
        {   rejectedPackRecommendationDao = createUYBModelIntegerDao(RejectedPackRecommendation.class);
        }
        return rejectedPackRecommendationDao;
    }

    public static SemperDao<RestClientKey> getRestClientKeyDao()
    {
        if (restClientKeyDao == null)
        {
            restClientKeyDao = createUYBModelIntegerDao(RestClientKey.class);
        }
        return restClientKeyDao;
    }

    public static SemperDao<ScopeCacheStorage> getScopeContextStorageDao()
    {
        if (scopeContextStorageDao == null)
        {
            scopeContextStorageDao = createUYBModelIntegerDao(ScopeCacheStorage.class);
        }
        return scopeContextStorageDao;
    }

    /**
     * Also returned for SyncEntityType.Sections.
     */
    public static SemperDao<Section> getSectionDao()
    {
        if (sectionDao == null )
        {
            sectionDao = createUYBModelIntegerDao(Section.class);
        }
        return sectionDao;
    }


    public static SemperDao<SemperClass> getSemperClassDao()
    {
        if (semperClassDao == null )
        {
            semperClassDao = createUYBModelIntegerDao(SemperClass.class);
        }
        return semperClassDao;
    }

    /**
     * Returned for SyncEntityType.Shortcut; the LoadingScreenShortcut model uses a different
     * getter.
     */
    public static SemperDao<Shortcut> getShortcutDao()
    {
        if(shortcutDao == null)
        {
            shortcutDao = createUYBModelIntegerDao(Shortcut.class);
        }
        return shortcutDao;
    }

    /**
     * Returns the helper stored by setSqliteOpenHelper. If none was stored, it logs a call-order
     * error and reports an IllegalStateException but still returns null. The DAO is then built on
     * a null helper.
     */
    public static OrmLiteSqliteOpenHelper getSqliteOpenHelper()
    {
        if (connectionSourceStatic == null)
        {
            LOG.e("CALL ORDER VIOLATION: setSqliteOpenHelper() not called first");
            // The exception is created only to be reported and is never thrown, so execution
            // continues and null is returned.
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }

        return DaoManager.connectionSourceStatic;
    }

    /**
     * Returns the ScopeItem DAO, not the StudyModeItem DAO; getStudyModeItemDao below serves
     * StudyModeItem.
     */
    public static SemperDao<ScopeItem> getStudyPracticeItemDao()
    {
        if (studyModeItemDao == null )
        {
            studyModeItemDao = createUYBModelIntegerDao(ScopeItem.class);
        }
        return studyModeItemDao;
    }

    public static SemperDao<StudyModeItem> getStudyModeItemDao()
    {
        if (studyModeItemEntryDao == null)
        {
            studyModeItemEntryDao = createUYBModelIntegerDao(StudyModeItem.class);
        }
        return studyModeItemEntryDao;
    }

    /**
     * Returns the SuccessDevelopment DAO even though the name has no Dao suffix;
     * getSuccessDevelopmentForClasses follows the same naming.
     */
    public static SemperDao<SuccessDevelopment> getSuccessDevelopment()
    {
        if (successDevelopmentDao == null)
        {
            successDevelopmentDao = createUYBModelIntegerDao(SuccessDevelopment.class);
        }
        return successDevelopmentDao;
    }

    public static SemperDao<SuccessDevelopmentBarLabel> getSuccessDevelopmentBarLabelDao()
    {
        if (successDevelopmentBarLabelDao == null)
        {
            successDevelopmentBarLabelDao = createUYBModelIntegerDao(SuccessDevelopmentBarLabel.class);
        }
        return successDevelopmentBarLabelDao;
    }

    public static SemperDao<SuccessDevelopmentClasses> getSuccessDevelopmentForClasses()
    {
        if (successDevelopmentClassesDao == null)
        {
            successDevelopmentClassesDao = createUYBModelIntegerDao(SuccessDevelopmentClasses.class);
        }
        return successDevelopmentClassesDao;
    }

    /**
     * Resolves a sync entity type to its DAO by calling the matching cached getter, so sync code
     * and direct callers share one instance per model. The wildcard return type only guarantees an
     * AbstractModelParent subtype. The result can be null if that getter's creation failed. Any
     * type without a case throws IllegalArgumentException.
     */
    public static SemperDao<? extends AbstractModelParent> getUYBModelIntegerDao(SyncEntityType entityType)
    {
        // Switching on a null enum value throws NullPointerException before any case is checked.
        switch (entityType)
        {
            case Alias:
                return getAliasDao();

            case Analytics:
                return getAnalyticsEntryDao();

            case App:
                return getAppDao();

            case AppPreferences:
                return getAppPreferenceDao();

            case Devices:
                return getDeviceDao();

            case DevicesOperatingSystems:
                return getDeviceOSDao();

            // The LanguageSelection entity maps to the LanguageSelection model DAO, whose getter
            // is named getVocabularyLanguageSelectionDao.
            case LanguageSelection:
                return getVocabularyLanguageSelectionDao();

            case HintLog:
                return getHintLogDao();

            case Launcher:
                return getLauncherDao();

            case LoadingScreenAppConfig:
                return getLoadingScreenAppDao();

            case OperatingSystems:
                return getOperatingSystemDao();

            case Packs:
                return getPackDao();

            case PackHistory:
                return getPackHistoryDao();

            case PackSelection:
                return getPackSelectionDao();

            case Process:
                return getProcessDao();

            case LearningGoal:
                return getLearningGoalDao();

            // PuzzleCheckpointRound resolves to the PuzzleKeyboardRound DAO.
            case PuzzleCheckpointRound:
                return getPuzzleCheckpointRoundDao();

            case PuzzleMathInteractions:
                return getPuzzleMathInteractionDao();

            case PuzzleMathRounds:
                return getPuzzleMathRoundDao();

            case PuzzleMathSettings:
                return getPuzzleMathSettingsDao();

            case PuzzleVocabularyInteractions:
                return getPuzzleVocabularyInteractionDao();

            case PuzzleVocabularyRounds:
                return getPuzzleVocabularyRoundDao();

            // PreApps resolves to the LoadingScreenItem DAO held in preAppItemDao.
            case PreApps:
                return getPreAppItemDao();

            case Sections:
                return getSectionDao();

            case Shortcut:
                return getShortcutDao();

            case VocabularyItemEdit:
                return getVocabularyItemEditDao();

            case VocabularyKnowledge:
                return getVocabularyKnowledgeDao();

            // Covers every SyncEntityType constant without a case above. A new entity type added
            // to sync needs a case here, or resolving it throws at run time.
            default:
                throw new IllegalArgumentException("Unknown syncEntityType:" + entityType);
        }
    }

    /**
     * Not part of the sync mapping; only direct callers obtain the User DAO.
     */
    public static SemperDao<User> getUserDao()
    {
        if (userDao == null )
        {
            userDao = createUYBModelIntegerDao(User.class);
        }
        return userDao;
    }

    public static SemperDao<VocabularyItem> getVocabularyItemDao()
    {
        if (vocabularyItemDao == null )
        {
            vocabularyItemDao = createUYBModelIntegerDao(VocabularyItem.class);
        }
        return vocabularyItemDao;
    }

    /**
     * Shared with the VocabularyItemEdit sync case.
     */
    public static SemperDao<VocabularyItemEdit> getVocabularyItemEditDao()
    {
        if (vocabularyItemEditDao == null )
        {
            vocabularyItemEditDao = createUYBModelIntegerDao(VocabularyItemEdit.class);
        }
        return vocabularyItemEditDao;
    }

    public static SemperDao<VocabularyItemInformation> getVocabularyItemInformationDao()
    {
        if(vocabularyItemInformationDao == null )
        {
            vocabularyItemInformationDao = createUYBModelIntegerDao(VocabularyItemInformation.class);
        }
        return vocabularyItemInformationDao;
    }

    public static SemperDao<VocabularyItemSelection> getVocabularyItemSelectionDao()
    {
        if (vocabularyItemSelectionDao == null )
        {
            vocabularyItemSelectionDao = createUYBModelIntegerDao(VocabularyItemSelection.class);
        }
        return vocabularyItemSelectionDao;
    }

    /**
     * Shared with the VocabularyKnowledge sync case.
     */
    public static SemperDao<VocabularyKnowledge> getVocabularyKnowledgeDao()
    {
        if (vocabularyKnowledgeDao == null )
        {
            vocabularyKnowledgeDao = createUYBModelIntegerDao(VocabularyKnowledge.class);
        }
        return vocabularyKnowledgeDao;
    }

    public static SemperDao<Language> getVocabularyLanguageDao()
    {
        if (vocabularyLanguageDao == null )
        {
            vocabularyLanguageDao = createUYBModelIntegerDao(Language.class);
        }
        return vocabularyLanguageDao;
    }

    /**
     * Shared with the LanguageSelection sync case.
     */
    public static SemperDao<LanguageSelection> getVocabularyLanguageSelectionDao()
    {
        if (vocabularyLanguageSelectionDao == null )
        {
            vocabularyLanguageSelectionDao = createUYBModelIntegerDao(LanguageSelection.class);
        }
        return vocabularyLanguageSelectionDao;
    }

    public static SemperDao<VocabularyOption> getVocabularyOptionDao()
    {
        if (vocabularyOptionDao == null )
        {
            vocabularyOptionDao = createUYBModelIntegerDao(VocabularyOption.class);
        }
        return vocabularyOptionDao;
    }

    public static SemperDao<VocabularyPackItem> getVocabularyPackItemDao()
    {
        if (vocabularyPackItemDao == null )
        {
            vocabularyPackItemDao = createUYBModelIntegerDao(VocabularyPackItem.class);
        }
        return vocabularyPackItemDao;
    }

    public static SemperDao<VocabularyUsage> getVocabularyUsageDao()
    {
        if (vocabularyUsageDao == null )
        {
            vocabularyUsageDao = createUYBModelIntegerDao(VocabularyUsage.class);
        }
        return vocabularyUsageDao;
    }

    /**
     * Must be called before any getter, clearDatabase or clearLowerThanId. It only replaces the
     * helper reference: DAOs already cached from an earlier helper stay in their fields. Passing
     * null makes later getSqliteOpenHelper calls report the call-order error.
     */
    public static void setSqliteOpenHelper(OrmLiteSqliteOpenHelper connectionSourceStatic)
    {
        DaoManager.connectionSourceStatic = connectionSourceStatic;
    }

    // #################################################################################################################
    // INNER CLASSES
    // #################################################################################################################
    /**
     * Debug task that logs every row and column of the given table.
     */
    private static class PrintTableContentAsyncTask extends AsyncTask<String, Void, Void>
    {
        /**
         * Reads the table name from params[0], so execute must be given at least one argument; an
         * empty call throws ArrayIndexOutOfBoundsException, which the catch does not handle. It
         * selects every row, logs each column as text row by row, then logs the row total, for
         * example "rows: 3" for a three-row table.
         */
        @Override
        protected Void doInBackground(String... params)
        {
            Cursor c = null;
            try
            {
                String table = params[0];
                // The table name is concatenated directly into the statement, so it must be a
                // plain existing table name.
                String select = "SELECT * FROM " + table;
                c = QueryExecutor.executeReadingStatement(select);
                int rowCount = 0;

                LOG.d("CHECK TABLE '" + table + "' with query: " + select);
                
                // For an empty table moveToFirst returns false, the loop is skipped, and the final
                // log reports 0 rows.
                if (c.moveToFirst())
                {
                    do
                    {
                        for (int i = 0; i < c.getColumnCount(); i++)
                        {
                            // getString reads every column as text, whatever its declared type.
                            LOG.d("==Column " + c.getColumnName(i) + ": " + c.getString(i));
                        }
                        LOG.d("=============");
                        rowCount++;
                    } while (c.moveToNext());
                }
                
                LOG.d("TABLE: " + table + " rows: " + rowCount);
            }
            catch (SQLException e)
            {
                // The failure is logged and sent, and the finally block still closes the cursor.
                ExceptionHandler.logAndSendException(e);
            }
            finally
            {
                // The null check covers failures thrown before the cursor was assigned.
                if(c != null)
                {
                    c.close();
                }
            }
            // A Void return type requires an explicit null.
            return null;
        }

        /**
         * No result is passed back, so there is nothing to do on the main thread.
         */
        @Override
        protected void onPostExecute(Void aVoid)
        {
            // Do nothing
        }
    }
}
