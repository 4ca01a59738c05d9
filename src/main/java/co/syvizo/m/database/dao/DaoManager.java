/*
 * Creates and caches one SemperDao per model class, and every DAO shares the single
 * OrmLiteSqliteOpenHelper that setSqliteOpenHelper installs. That setter must run before any DAO
 * getter. Each getter checks its static field and, on first use, fills it through
 * createUYBModelIntegerDao, which returns null when DAO creation throws SQLException.
 * getStructureProvider hands a fixed subset of these DAOs to table-structure consumers as
 * TableStructureData, and getUYBModelIntegerDao maps a SyncEntityType to its DAO for
 * synchronization. The remaining helpers delete or fetch rows by the "_id" column, clear every
 * table in DatabaseHelper.MODEL_CLASSES, or log a table's rows from a background task.
 */
package co.syvizo.m.database.dao;

import android.database.Cursor;
import android.os.AsyncTask;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.PuzzleCheckpointRound;
import co.syvizo.alg.PuzzleMathRound;
import co.syvizo.alg.PuzzleMathSettings;
import co.syvizo.alg.PuzzleVocabularyRound;
import co.syvizo.alg.VocabularyItem;
import co.syvizo.alg.VocabularyItemInformation;
import co.syvizo.alg.VocabularyItemSelection;
import co.syvizo.alg.VocabularyKnowledge;
import co.syvizo.alg.VocabularyPackItem;
import co.syvizo.alg.VocabularyUsage;
import co.syvizo.alg.interactions.PuzzleMathInteraction;
import co.syvizo.alg.interactions.PuzzleVocabularyInteraction;
import co.syvizo.alg.options.VocabularyOption;
import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenShortcut;
import co.syvizo.m.addons.impl.loading_screen.database.Shortcut;
import co.syvizo.m.addons.impl.lsext.data.Quicklaunch;
import co.syvizo.m.addons.impl.place.data.LocationPackSelection;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.checkpoints.model.CheckPointDisabledItem;
import co.syvizo.m.checkpoints.model.CheckPointDisabledPack;
import co.syvizo.m.checkpoints.model.CheckPointItem;
import co.syvizo.m.database.DatabaseHelper;
import co.syvizo.m.database.QueryExecutor;
import co.syvizo.m.database.TableUtilsWrapper;
import co.syvizo.m.database.misc.TableStructureData;
import co.syvizo.m.database.misc.TableStructureDataProvider;
import co.syvizo.m.database.model.AbstractModelParent;
import co.syvizo.m.database.model.AddOnProperty;
import co.syvizo.m.database.model.AnalyticsEntry;
import co.syvizo.m.database.model.AppPreference;
import co.syvizo.m.database.model.CustomFlag;
import co.syvizo.m.database.model.DatabaseSynchronization;
import co.syvizo.m.database.model.Device;
import co.syvizo.m.database.model.DeviceOS;
import co.syvizo.m.database.model.Language;
import co.syvizo.m.database.model.LanguageSelection;
import co.syvizo.m.database.model.OperatingSystem;
import co.syvizo.m.database.model.User;
import co.syvizo.m.editor.data.VocabularyItemEdit;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackHistory;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.getpacks.data.core.PacksSearchHistoryItem;
import co.syvizo.m.getpacks.data.core.RejectedPackRecommendation;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.data.HintLog;
import co.syvizo.m.learnometer.data.DbAccess;
import co.syvizo.m.synchronization.objects.SyncEntityType;
import co.syvizo.m.synchronization.objects.SyncTable;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;

public final class DaoManager {

    private static final LLog LOG = LLogImpl.getLogger(DaoManager.class);

    /**
     * The one helper every DAO in this class is built from. It stays null until
     * setSqliteOpenHelper runs. getSqliteOpenHelper reads it with a call-order check, while
     * clearDatabase reads it directly without that check.
     */
    private static OrmLiteSqliteOpenHelper connectionSourceStatic;

    /**
     * Each DAO field below starts null and is filled only by its own getter. A field that is still
     * null means either the getter has not run yet or the last creation attempt failed, and in
     * both cases the next call tries again.
     */
    private static SemperDao<PacksSearchHistoryItem> packSearchHistoryItemDao;
    private static SemperDao<CustomFlag> customFlagDao;
    private static SemperDao<PackSelection> packSelectionDao;
    private static SemperDao<AppPreference> appPreferenceDao;
    private static SemperDao<DatabaseSynchronization> databaseSynchronizationDao;
    private static SemperDao<HintLog> hintLogDao;

    private static SemperDao<Device> deviceDao;
    private static SemperDao<DeviceOS> deviceOSDao;
    private static SemperDao<OperatingSystem> operatingSystemDao;

    private static SemperDao<PuzzleMathRound> puzzleMathRoundDao;
    private static SemperDao<PuzzleMathSettings> puzzleMathSettingsDao;
    private static SemperDao<PuzzleVocabularyRound> puzzleVocabularyRoundDao;
    private static SemperDao<VocabularyItem> vocabularyItemDao;
    private static SemperDao<VocabularyItemInformation> vocabularyItemInformationDao;
    private static SemperDao<VocabularyItemSelection> vocabularyItemSelectionDao;
    private static SemperDao<VocabularyKnowledge> vocabularyKnowledgeDao;
    private static SemperDao<Language> vocabularyLanguageDao;
    private static SemperDao<VocabularyOption> vocabularyOptionDao;
    private static SemperDao<VocabularyPackItem> vocabularyPackItemDao;
    private static SemperDao<VocabularyUsage> vocabularyUsageDao;
    private static SemperDao<LanguageSelection> vocabularyLanguageSelectionDao;

    private static SemperDao<Pack> packDao;
    /**
     * Unlike most DAOs here, this one is not added by getStructureProvider. It is still reachable
     * through getUYBModelIntegerDao for SyncEntityType.PackHistory.
     */
    private static SemperDao<PackHistory> packHistoryDao;
    private static SemperDao<Quicklaunch> quicklaunchDao;
    private static SemperDao<User> userDao;
    private static SemperDao<AnalyticsEntry> analyticsEntriesDao;

    /**
     * These four DAOs (App, Launcher, Shortcut, Process) appear neither in getStructureProvider
     * nor in getUYBModelIntegerDao. Only their own getters reach them.
     */
    private static SemperDao<App> appDao;
    private static SemperDao<Launcher> launcherDao;
    private static SemperDao<Shortcut> shortcutDao;
    /**
     * Process is written fully qualified because the simple name would otherwise resolve to
     * java.lang.Process, which is visible without an import.
     */
    private static SemperDao<co.syvizo.m.addons.impl.loading_screen.database.Process> processDao;
    private static SemperDao<LoadingScreenItem> preAppItemDao;
    private static SemperDao<LoadingScreenShortcut> shortcutItemDao;

    private static SemperDao<PuzzleMathInteraction> puzzleMathInteractionDao;
    private static SemperDao<PuzzleVocabularyInteraction> puzzleVocabInteractionDao;

    private static SemperDao<LocationProfile> locationProfileDao;
    private static SemperDao<LocationPackSelection> locationPackSelectionDao;

    private static SemperDao<Section> sectionDao;

    private static SemperDao<AddOnProperty> addOnPropertyDao;

    /**
     * Listed in getStructureProvider and mapped from SyncEntityType.PuzzleCheckpointRound.
     */
    private static SemperDao<PuzzleCheckpointRound> puzzleCheckpointRoundDao;

    //#########################################################################
    // --- CheckpointAddOn
    //#########################################################################

    private static SemperDao<CheckPointItem> checkPointItemDao;
    /**
     * The two disabled-checkpoint DAOs are both listed in getStructureProvider right after the
     * checkpoint item DAO.
     */
    private static SemperDao<CheckPointDisabledItem> checkPointDisabledItemDao;
    private static SemperDao<CheckPointDisabledPack> checkPointDisabledPackDao;

    //#########################################################################
    // --- PackRecommendation
    //#########################################################################
    private static SemperDao<PackRecommendation> recommendationDao;
    /**
     * Holds rejected pack recommendations. It is listed in getStructureProvider next to the
     * recommendation DAO.
     */
    private static SemperDao<RejectedPackRecommendation> rejectedDao;

    /**
     * Mapped from SyncEntityType.VocabularyItemEdit but not listed in getStructureProvider.
     */
    private static SemperDao<VocabularyItemEdit> vocabularyItemEditDao;

    //#########################################################################
    // --- General handling
    //#########################################################################
    private DaoManager() { }

    /**
     * Returns a provider whose getData builds a new list on every call, calling the cached getters
     * in a fixed order. Iterating it therefore creates on first use every DAO it lists (39 in
     * all), so setSqliteOpenHelper must have run first. A DAO whose creation failed is added as a
     * null element rather than skipped. SemperDao instances are added directly as
     * TableStructureData.
     */
    public static TableStructureDataProvider getStructureProvider() {
        return new TableStructureDataProvider() {
            @Override
            public Iterable<TableStructureData> getData() {

                // A fresh list each time, so callers can hold or change the result without
                // affecting later calls.
                ArrayList<TableStructureData> structureData = new ArrayList<TableStructureData>();

                structureData.add(getPacksSearchHistoryItemDao());
                structureData.add(getFlagDao());
                structureData.add(getPackSelectionDao());
                structureData.add(getAppPreferenceDao());
                structureData.add(getDatabaseSynchronizationDao());
                structureData.add(getHintLogDao());

                structureData.add(getDeviceDao());
                structureData.add(getDeviceOSDao());
                structureData.add(getOperatingSystemDao());

                structureData.add(getPuzzleMathRoundDao());
                structureData.add(getPuzzleMathSettingsDao());
                structureData.add(getPuzzleVocabularyRoundDao());
                structureData.add(getVocabularyItemDao());
                structureData.add(getVocabularyItemInformationDao());
                structureData.add(getVocabularyItemSelectionDao());
                structureData.add(getVocabularyKnowledgeDao());
                structureData.add(getVocabularyLanguageDao());
                structureData.add(getVocabularyOptionDao());
                structureData.add(getVocabularyPackItemDao());
                structureData.add(getVocabularyUsageDao());
                structureData.add(getVocabularyLanguageSelectionDao());

                structureData.add(getPackDao());
                structureData.add(getQuicklaunchDao());
                structureData.add(getUserDao());
                structureData.add(getAnalyticsEntryDao());

                // Only the LoadingScreenItem and LoadingScreenShortcut DAOs are listed from the
                // loading-screen models. The App, Launcher, Shortcut and Process DAOs are left
                // out.
                structureData.add(getPreAppItemDao());
                structureData.add(getShortcutItemDao());

                structureData.add(getPuzzleMathInteractionDao());
                structureData.add(getPuzzleVocabularyInteractionDao());

                structureData.add(getLocationProfileDao());
                structureData.add(getLocationPackSelectionDao());
                structureData.add(getSectionDao());

                structureData.add(getAddOnPropertyDao());

                //---------------------------------------------------------------------------------
                // CheckpointAddOn

                structureData.add(getPuzzleCheckpointRoundDao());


                //---------------------------------------------------------------------------------
                // CheckpointAddOn
                structureData.add(getCheckPointItemDao());

                //---------------------------------------------------------------------------------
                // CheckPointDisabledItem
                structureData.add(getCheckPointDisabledItemDao());
                // Order in this list is the order consumers receive. The disabled-item and
                // disabled-pack DAOs come after the checkpoint item DAO.
                structureData.add(getCheckPointDisabledPackDao());

                //---------------------------------------------------------------------------------
                // PackRecommendation
                structureData.add(getRecommendationDao());
                // The rejected-recommendation DAO is the last entry. PackHistory, App, Launcher,
                // Shortcut, Process and VocabularyItemEdit DAOs are never added.
                structureData.add(getRejectedDao());

                return structureData;
            }
        };
    }

    /**
     * Builds a new DAO for clazz on every call with no caching of its own; the getters below cache
     * the result. If SemperDao.createUYBModelDao throws SQLException, the exception is logged and
     * sent, and null is returned, so callers must allow for a null DAO.
     */
    public static <T extends AbstractModelParent> SemperDao<T> createUYBModelIntegerDao(Class<T> clazz) {

        SemperDao resultDao = null;

        try {
            // Reads the shared helper through the checked accessor, so a missing
            // setSqliteOpenHelper call shows up as a logged call-order error.
            OrmLiteSqliteOpenHelper ormLiteSqliteOpenHelper = getSqliteOpenHelper();

            resultDao = SemperDao.createUYBModelDao(ormLiteSqliteOpenHelper, clazz);

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        // The raw local is cast back to the caller's type. The cast is unchecked, so it holds only
        // because the DAO was built for clazz itself.
        return (SemperDao<T>) resultDao;
    }

    /**
     * Returns the shared helper even when it is null. The missing setup is only logged, not
     * thrown, so the failure surfaces later in whatever uses the helper.
     */
    public static OrmLiteSqliteOpenHelper getSqliteOpenHelper() {

        if (connectionSourceStatic == null) {
            LOG.e("CALL ORDER VIOLATION: setSqliteOpenHelper() not called first");
        }

        return connectionSourceStatic;
    }

    /**
     * Must be called before any DAO getter. DAOs that are already cached keep the helper they were
     * built with, because this setter does not clear the cached fields.
     */
    public static void setSqliteOpenHelper(OrmLiteSqliteOpenHelper sqliteOpenHelper) {
        DaoManager.connectionSourceStatic = sqliteOpenHelper;
    }

    /**
     * Deletes every row of the sync table's model whose "_id" is strictly below id. For example,
     * id = 100 removes rows 1 through 99 and keeps row 100. Returns true only if the delete ran
     * without SQLException, and false for a null table or a failed delete. It builds a new DAO
     * through createUYBModelIntegerDao on each call instead of using a cached getter.
     */
    public static boolean clearLowerThanId(SyncTable<?> syncTable, int id) {
        boolean isSuccess = false;

        if (syncTable == null) {
            LOG.e("clearLowerThanId(NULL, int id)");
        } else {
            LOG.i("clearLowerThanId(" + syncTable.getTableName() + "," + id + ")");

            // Unchecked cast. The table's model class must extend AbstractModelParent, or DAO
            // creation for it is not type-correct.
            Class<? extends AbstractModelParent> tableModelClass = (Class<? extends AbstractModelParent>) syncTable.getModelClass();

            SemperDao<?> tableDao = createUYBModelIntegerDao(tableModelClass);
            try {
                // Uses Integer as the id type, matching the integer "_id" primary key that every
                // DAO made by createUYBModelIntegerDao is built for.
                DeleteBuilder<?, Integer> db = tableDao.deleteBuilder();
                Where<?, Integer> where = db.where();
                where.lt("_id", id);
                // DeleteBuilder.delete returns the number of removed rows. It is ignored here, so
                // zero matching rows still counts as success.
                db.delete();
                LOG.d("Cleared all rows with ID lower than " + id + " in table " + syncTable.getTableName());
                isSuccess = true;
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }

        }

        return isSuccess;
    }

    /**
     * Sorts by "_id" descending and takes the first row, which is the row with the largest id. It
     * returns null for an empty table or a null DAO. Unlike getObjectWithLowestId, it lets
     * SQLException propagate to the caller.
     */
    public static <T extends AbstractModelParent> T getObjectWithHighestId(SemperDao<T> dao) throws SQLException {

        T result = null;
        if (dao == null) {
            LOG.e("DAO was null, can't getObjectWithHighestId(NULL)");
        } else {

            QueryBuilder<T, Integer> qb = dao.queryBuilder();
            qb.orderBy("_id", false);
            result = qb.queryForFirst();
        }

        return result;
    }

    /**
     * Sorts by "_id" ascending and takes the first row through the prepared query. A SQLException
     * is logged and sent rather than thrown, so a null result can mean an empty table, a null DAO
     * or a failed query.
     */
    public static <T extends AbstractModelParent> T getObjectWithLowestId(SemperDao<T> dao) {

        T result = null;
        if (dao == null) {
            LOG.e("DAO was null, can't getObjectWithHighestId(NULL)");
        } else {

            QueryBuilder<T, Integer> qb = null;
            try {
                qb = dao.queryBuilder();
                qb.orderBy("_id", true);
                result = dao.queryForFirst(qb.prepare());

            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }

        }

        return result;
    }

    //#########################################################################
    // --- ALL AVAILABLE DAOs
    //#########################################################################

    public static SemperDao<PacksSearchHistoryItem> getPacksSearchHistoryItemDao() {

        // Every getter below follows this lazy pattern: create the DAO through
        // createUYBModelIntegerDao on the first call, store it in its static field, and return the
        // stored instance afterwards. The fields are plain statics with no synchronization. A null
        // result is stored as null, so the next call retries creation.
        if (packSearchHistoryItemDao == null) {
            packSearchHistoryItemDao = createUYBModelIntegerDao(PacksSearchHistoryItem.class);
        }

        return packSearchHistoryItemDao;
    }

    public static SemperDao<CustomFlag> getFlagDao() {

        if (customFlagDao == null) {
            customFlagDao = createUYBModelIntegerDao(CustomFlag.class);
        }

        return customFlagDao;
    }

    public static SemperDao<PackSelection> getPackSelectionDao() {

        if (packSelectionDao == null) {
            packSelectionDao = createUYBModelIntegerDao(PackSelection.class);
        }

        return packSelectionDao;
    }

    public static SemperDao<AppPreference> getAppPreferenceDao() {

        if (appPreferenceDao == null) {
            appPreferenceDao = createUYBModelIntegerDao(AppPreference.class);
        }

        return appPreferenceDao;
    }

    public static SemperDao<DatabaseSynchronization> getDatabaseSynchronizationDao() {

        if (databaseSynchronizationDao == null) {
            databaseSynchronizationDao = createUYBModelIntegerDao(DatabaseSynchronization.class);
        }

        return databaseSynchronizationDao;
    }

    public static SemperDao<HintLog> getHintLogDao() {

        if (hintLogDao == null) {
            hintLogDao = DaoManager.createUYBModelIntegerDao(HintLog.class);
        }

        return hintLogDao;
    }

    public static SemperDao<Device> getDeviceDao() {

        if (deviceDao == null) {
            deviceDao = DaoManager.createUYBModelIntegerDao(Device.class);
        }

        return deviceDao;
    }

    public static SemperDao<DeviceOS> getDeviceOSDao() {

        if (deviceOSDao == null) {
            deviceOSDao = DaoManager.createUYBModelIntegerDao(DeviceOS.class);
        }

        return deviceOSDao;
    }

    public static SemperDao<OperatingSystem> getOperatingSystemDao() {

        if (operatingSystemDao == null) {
            operatingSystemDao = DaoManager.createUYBModelIntegerDao(OperatingSystem.class);
        }

        return operatingSystemDao;
    }

    public static SemperDao<PuzzleMathRound> getPuzzleMathRoundDao() {

        if (puzzleMathRoundDao == null) {
            puzzleMathRoundDao = createUYBModelIntegerDao(PuzzleMathRound.class);
        }

        return puzzleMathRoundDao;
    }

    public static SemperDao<PuzzleMathSettings> getPuzzleMathSettingsDao() {

        if (puzzleMathSettingsDao == null) {
            puzzleMathSettingsDao = createUYBModelIntegerDao(PuzzleMathSettings.class);
        }

        return puzzleMathSettingsDao;
    }

    public static SemperDao<PuzzleVocabularyRound> getPuzzleVocabularyRoundDao() {

        if (puzzleVocabularyRoundDao == null) {
            puzzleVocabularyRoundDao = createUYBModelIntegerDao(PuzzleVocabularyRound.class);
        }

        return puzzleVocabularyRoundDao;
    }

    public static SemperDao<VocabularyItem> getVocabularyItemDao() {

        if (vocabularyItemDao == null) {
            vocabularyItemDao = createUYBModelIntegerDao(VocabularyItem.class);
        }

        return vocabularyItemDao;
    }

    public static SemperDao<VocabularyItemInformation> getVocabularyItemInformationDao() {

        if (vocabularyItemInformationDao == null) {
            vocabularyItemInformationDao = createUYBModelIntegerDao(VocabularyItemInformation.class);
        }

        return vocabularyItemInformationDao;
    }

    public static SemperDao<VocabularyItemSelection> getVocabularyItemSelectionDao() {

        if (vocabularyItemSelectionDao == null) {
            vocabularyItemSelectionDao = createUYBModelIntegerDao(VocabularyItemSelection.class);
        }

        return vocabularyItemSelectionDao;
    }

    public static SemperDao<VocabularyKnowledge> getVocabularyKnowledgeDao() {

        if (vocabularyKnowledgeDao == null) {
            vocabularyKnowledgeDao = createUYBModelIntegerDao(VocabularyKnowledge.class);
        }

        return vocabularyKnowledgeDao;
    }

    public static SemperDao<Language> getVocabularyLanguageDao() {

        if (vocabularyLanguageDao == null) {
            // The Language model's DAO is kept under the vocabulary name. LanguageSelection has
            // its own getter further down.
            vocabularyLanguageDao = createUYBModelIntegerDao(Language.class);
        }

        return vocabularyLanguageDao;
    }

    public static SemperDao<VocabularyOption> getVocabularyOptionDao() {

        if (vocabularyOptionDao == null) {
            vocabularyOptionDao = createUYBModelIntegerDao(VocabularyOption.class);
        }

        return vocabularyOptionDao;
    }

    public static SemperDao<VocabularyPackItem> getVocabularyPackItemDao() {

        if (vocabularyPackItemDao == null) {
            vocabularyPackItemDao = createUYBModelIntegerDao(VocabularyPackItem.class);
        }

        return vocabularyPackItemDao;
    }

    public static SemperDao<VocabularyUsage> getVocabularyUsageDao() {

        if (vocabularyUsageDao == null) {
            vocabularyUsageDao = createUYBModelIntegerDao(VocabularyUsage.class);
        }

        return vocabularyUsageDao;
    }

    public static SemperDao<LanguageSelection> getVocabularyLanguageSelectionDao() {

        if (vocabularyLanguageSelectionDao == null) {
            vocabularyLanguageSelectionDao = createUYBModelIntegerDao(LanguageSelection.class);
        }

        return vocabularyLanguageSelectionDao;
    }

    public static SemperDao<Pack> getPackDao() {

        if (packDao == null) {
            packDao = createUYBModelIntegerDao(Pack.class);
        }

        return packDao;
    }

    /**
     * Also used by getUYBModelIntegerDao for the PackHistory sync type.
     */
    public static SemperDao<PackHistory> getPackHistoryDao() {

        if (packHistoryDao == null) {
            packHistoryDao = createUYBModelIntegerDao(PackHistory.class);
        }

        return packHistoryDao;
    }



    public static SemperDao<Quicklaunch> getQuicklaunchDao() {

        if (quicklaunchDao == null) {
            quicklaunchDao = createUYBModelIntegerDao(Quicklaunch.class);
        }

        return quicklaunchDao;
    }

    public static SemperDao<User> getUserDao() {

        if (userDao == null) {
            userDao = createUYBModelIntegerDao(User.class);
        }

        return userDao;
    }

    public static SemperDao<AnalyticsEntry> getAnalyticsEntryDao() {

        if (analyticsEntriesDao == null) {
            analyticsEntriesDao = createUYBModelIntegerDao(AnalyticsEntry.class);
        }

        return analyticsEntriesDao;
    }

    public static SemperDao<App> getAppDao() {

        if (appDao == null) {
            // App, Launcher, Shortcut and Process DAOs are created only when these getters are
            // called directly, because neither the structure list nor the sync mapping uses them.
            appDao = createUYBModelIntegerDao(App.class);
        }

        return appDao;
    }

    public static SemperDao<Launcher> getLauncherDao() {

        if (launcherDao == null) {
            launcherDao = createUYBModelIntegerDao(Launcher.class);
        }

        return launcherDao;
    }

    public static SemperDao<Shortcut> getShortcutDao() {

        if (shortcutDao == null) {
            shortcutDao = createUYBModelIntegerDao(Shortcut.class);
        }

        return shortcutDao;
    }

    public static SemperDao<co.syvizo.m.addons.impl.loading_screen.database.Process> getProcessDao() {

        if (processDao == null) {
            // Fully qualified for the same reason as the field, so that java.lang.Process is not
            // picked up.
            processDao = createUYBModelIntegerDao(co.syvizo.m.addons.impl.loading_screen.database.Process.class);
        }

        return processDao;
    }

    public static SemperDao<LoadingScreenItem> getPreAppItemDao() {

        if (preAppItemDao == null) {
            // The field is called preAppItem but holds the LoadingScreenItem DAO.
            // SyncEntityType.PreApps maps here.
            preAppItemDao = createUYBModelIntegerDao(LoadingScreenItem.class);
        }

        return preAppItemDao;
    }

    public static SemperDao<LoadingScreenShortcut> getShortcutItemDao() {

        if (shortcutItemDao == null) {
            shortcutItemDao = createUYBModelIntegerDao(LoadingScreenShortcut.class);
        }

        return shortcutItemDao;
    }

    public static SemperDao<PuzzleMathInteraction> getPuzzleMathInteractionDao() {

        if (puzzleMathInteractionDao == null) {
            puzzleMathInteractionDao = createUYBModelIntegerDao(PuzzleMathInteraction.class);
        }

        return puzzleMathInteractionDao;
    }

    public static SemperDao<PuzzleVocabularyInteraction> getPuzzleVocabularyInteractionDao() {

        if (puzzleVocabInteractionDao == null) {
            puzzleVocabInteractionDao = createUYBModelIntegerDao(PuzzleVocabularyInteraction.class);
        }

        return puzzleVocabInteractionDao;
    }

    public static SemperDao<LocationProfile> getLocationProfileDao() {

        if (locationProfileDao == null) {
            locationProfileDao = createUYBModelIntegerDao(LocationProfile.class);
        }

        return locationProfileDao;
    }

    public static SemperDao<LocationPackSelection> getLocationPackSelectionDao() {

        if (locationPackSelectionDao == null) {
            locationPackSelectionDao = createUYBModelIntegerDao(LocationPackSelection.class);
        }

        return locationPackSelectionDao;
    }

    public static SemperDao<Section> getSectionDao() {

        if (sectionDao == null) {
            sectionDao = createUYBModelIntegerDao(Section.class);
        }

        return sectionDao;
    }

    public static SemperDao<AddOnProperty> getAddOnPropertyDao() {

        if (addOnPropertyDao == null) {
            addOnPropertyDao = createUYBModelIntegerDao(AddOnProperty.class);
        }

        return addOnPropertyDao;
    }

    public static SemperDao<PuzzleCheckpointRound> getPuzzleCheckpointRoundDao() {

        if (puzzleCheckpointRoundDao == null) {
            // Mapped from SyncEntityType.PuzzleCheckpointRound and listed in getStructureProvider.
            puzzleCheckpointRoundDao = createUYBModelIntegerDao(PuzzleCheckpointRound.class);
        }

        return puzzleCheckpointRoundDao;
    }

    public static SemperDao<CheckPointItem> getCheckPointItemDao() {
        if (checkPointItemDao == null) {
            checkPointItemDao = createUYBModelIntegerDao(CheckPointItem.class);
        }

        return checkPointItemDao;
    }


    public static SemperDao<CheckPointDisabledItem> getCheckPointDisabledItemDao() {
        if (checkPointDisabledItemDao == null) {
            checkPointDisabledItemDao = createUYBModelIntegerDao(CheckPointDisabledItem.class);
        }

        return checkPointDisabledItemDao;
    }

    public static SemperDao<CheckPointDisabledPack> getCheckPointDisabledPackDao() {
        if (checkPointDisabledPackDao == null) {
            checkPointDisabledPackDao = createUYBModelIntegerDao(CheckPointDisabledPack.class);
        }

        return checkPointDisabledPackDao;
    }

    public static SemperDao<PackRecommendation> getRecommendationDao() {
        if (recommendationDao == null) {
            recommendationDao = createUYBModelIntegerDao(PackRecommendation.class);
        }

        return recommendationDao;
    }

    /**
     * Maps a sync entity type to the DAO that stores it. For example, SyncEntityType.Devices
     * returns getDeviceDao(), creating and caching that DAO if needed. The wildcard return type
     * means callers lose the model type. A null type throws NullPointerException, because a switch
     * on a null enum does, and any constant not listed throws IllegalArgumentException.
     */
    public static SemperDao<? extends AbstractModelParent> getUYBModelIntegerDao(SyncEntityType type) {
        switch (type) {
            case AppPreferences:
                return DaoManager.getAppPreferenceDao();
            case Devices:
                return DaoManager.getDeviceDao();
            case DevicesOperatingSystems:
                return DaoManager.getDeviceOSDao();
            case OperatingSystems:
                return DaoManager.getOperatingSystemDao();
            case PuzzleMathSettings:
                return DaoManager.getPuzzleMathSettingsDao();
            case PuzzleMathRounds:
                return DaoManager.getPuzzleMathRoundDao();
            case PuzzleVocabularyRounds:
                return DaoManager.getPuzzleVocabularyRoundDao();
            case VocabularyKnowledge:
                return DaoManager.getVocabularyKnowledgeDao();
            case Analytics:
                return DaoManager.getAnalyticsEntryDao();
            case HintLog:
                return DaoManager.getHintLogDao();
            case LanguageSelection:
                return DaoManager.getVocabularyLanguageSelectionDao();
            case LocationProfilePackSelection:
                return DaoManager.getLocationPackSelectionDao();
            case LocationProfiles:
                return DaoManager.getLocationProfileDao();
            case PackSelection:
                return DaoManager.getPackSelectionDao();

            case PreApps:
                return DaoManager.getPreAppItemDao();

            case PuzzleCheckpointRound:
                return DaoManager.getPuzzleCheckpointRoundDao();

            case Packs:
                return DaoManager.getPackDao();
            case PackHistory:
                return DaoManager.getPackHistoryDao();
            case Sections:
                return DaoManager.getSectionDao();
            case LearningGoal:
                // The learning-goal DAO comes from DbAccess and is not cached in this class.
                return DbAccess.getLearningGoalDao();
            case PuzzleMathInteractions:
                return DaoManager.getPuzzleMathInteractionDao();
            case PuzzleVocabularyInteractions:
                return DaoManager.getPuzzleVocabularyInteractionDao();
            case VocabularyItemEdit:
                return DaoManager.getVocabularyItemEditDao();
            default:
                // Reached by every SyncEntityType constant without a case above, including any
                // constant added to the enum later.
                throw new IllegalArgumentException("Unknown syncEntityType:" + type);
        }
    }

    public static SemperDao<RejectedPackRecommendation> getRejectedDao() {
        if (rejectedDao == null) {
            rejectedDao = createUYBModelIntegerDao(RejectedPackRecommendation.class);
        }
        return rejectedDao;
    }

    /**
     * Created on demand for the VocabularyItemEdit sync type. It is not part of the structure
     * list.
     */
    public static SemperDao<VocabularyItemEdit> getVocabularyItemEditDao() {

        if (vocabularyItemEditDao == null) {
            vocabularyItemEditDao = createUYBModelIntegerDao(VocabularyItemEdit.class);
        }

        return vocabularyItemEditDao;
    }

    /**
     * Empties every table in DatabaseHelper.MODEL_CLASSES through TableUtilsWrapper, using the
     * shared helper's connection source. An exception on one table is only logged, not sent, and
     * the loop moves on to the next class, so one failure does not stop the rest. Cached DAOs are
     * left in place.
     */
    public static void clearDatabase() {

        LOG.e("#####################  CLEARING DB #####################");

        for (Class<? extends AbstractModelParent> clazz : DatabaseHelper.MODEL_CLASSES) {

            try {
                // Reads the static field directly rather than through getSqliteOpenHelper, so no
                // call-order message is logged here.
                TableUtilsWrapper.clearTable(connectionSourceStatic.getConnectionSource(), clazz);
            } catch (Exception e) {
                ExceptionHandler.logException(e);
            }
        }
    }

    /**
     * Background task that logs every row and column of one table, then the row count. The table
     * name is the first execute argument and any further arguments are ignored. Its only output is
     * the log.
     */
    private static class PrintTableContentAsyncTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            Cursor cursor = null;

            try {
                String tableName = params[0];
                // Only params[0] is read; the name is concatenated straight into the SELECT
                // statement.
                String query = "SELECT * FROM " + params[0];
                cursor = QueryExecutor.executeReadingStatement(query);

                LOG.d("CHECK TABLE '" + tableName + "' with query: " + query);

                // moveToFirst returns false for an empty result, which skips the loop and logs a
                // row count of 0.
                boolean hasNext = cursor.moveToFirst();
                int n = 0;
                if (hasNext) {
                    // Prints the current row before advancing. With three rows, rows one to three
                    // are printed, n reaches 3, and the fourth moveToNext returns false and breaks
                    // the loop.
                    while(true) {
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            LOG.d("==Column " + cursor.getColumnName(i) + ": " + cursor.getString(i));
                        }
                        LOG.d("=============");
                        n++;

                        // call this AFTER the cursor iteration was printed.
                        boolean hasNextLoop = cursor.moveToNext();
                        // Breaking only after a failed moveToNext keeps the last row printed;
                        // advancing before printing would skip the first row.
                        if (! hasNextLoop) {
                            break;
                        }
                    }
                }

                LOG.d("TABLE: " + tableName + " rows: " + n);


            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            } finally {
                // The cursor is closed whether the query succeeded or threw, and the null check
                // covers an exception thrown before the cursor was assigned.
                if  (cursor != null) {
                    cursor.close();
                }
            }




            // The task produces no result, so null is the only possible Void value.
            return null;
        }

        /**
         * Nothing runs on the main thread after the background work; all output has already gone
         * to the log.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }
}
