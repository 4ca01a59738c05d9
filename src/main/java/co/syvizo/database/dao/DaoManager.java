/*
 * Keeps one lazily created DAO wrapper per model class in static fields, and builds each one
 * through createUYBModelIntegerDao from the SQLite open helper stored by setSqliteOpenHelper. That
 * helper must be set before any getter, clearDatabase or uninstallPack runs, because every path
 * reads it. A getter caches the first non-null wrapper it gets; a failed creation yields null,
 * stays uncached and is tried again on the next call. On top of the getters sit whole-table
 * operations: clearing every model table, deleting synchronized rows below an id, fetching the row
 * with the lowest or highest id, and uninstalling a pack inside one SQLite transaction. Pack
 * uninstall finishes with a cleanup of orphaned rows through the per-table DAO classes, and
 * getUYBModelIntegerDao maps a synchronization entity type to its cached DAO.
 */
package co.syvizo.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseHelper;
import co.syvizo.database.QueryExecutor;
import co.syvizo.database.TableUtilsWrapper;
import co.syvizo.database.model.AbstractModelParent;
import co.syvizo.database.model.ActivityPackSelection;
import co.syvizo.database.model.ActivityProfile;
import co.syvizo.database.model.AddOnProperty;
import co.syvizo.database.model.AnalyticsEntry;
import co.syvizo.database.model.AppPreference;
import co.syvizo.database.model.CheckPointDisabledItem;
import co.syvizo.database.model.CheckPointDisabledPack;
import co.syvizo.database.model.CheckPointItem;
import co.syvizo.database.model.CustomFlag;
import co.syvizo.database.model.DatabaseSynchronization;
import co.syvizo.database.model.Device;
import co.syvizo.database.model.DeviceOS;
import co.syvizo.database.model.HintLog;
import co.syvizo.database.model.Language;
import co.syvizo.database.model.LanguageSelection;
import co.syvizo.database.model.LocationPackSelection;
import co.syvizo.database.model.LocationProfile;
import co.syvizo.database.model.NativeResponseMopub;
import co.syvizo.database.model.NativeResponseOpenX;
import co.syvizo.database.model.OperatingSystem;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.PackRecommendation;
import co.syvizo.database.model.PackSelection;
import co.syvizo.database.model.PacksSearchHistoryItem;
import co.syvizo.database.model.PreAppItem;
import co.syvizo.database.model.PurchasedItem;
import co.syvizo.database.model.PuzzleCheckpointRound;
import co.syvizo.database.model.PuzzleMathRound;
import co.syvizo.database.model.PuzzleMathSettings;
import co.syvizo.database.model.PuzzleVocabularyRound;
import co.syvizo.database.model.Quicklaunch;
import co.syvizo.database.model.RejectedPackRecommendation;
import co.syvizo.database.model.Section;
import co.syvizo.database.model.User;
import co.syvizo.database.model.VocabularyItem;
import co.syvizo.database.model.VocabularyItemInformation;
import co.syvizo.database.model.VocabularyItemSelection;
import co.syvizo.database.model.VocabularyKnowledge;
import co.syvizo.database.model.VocabularyOption;
import co.syvizo.database.model.VocabularySectionItem;
import co.syvizo.database.model.VocabularyUsage;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.environment.compability.IssueApp;
import co.syvizo.modules.environment.compability.IssueDevice;
import co.syvizo.modules.environment.compability.IssueLauncher;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.sections.SectionNamingUtil;
import co.syvizo.modules.support.threading.CustomAsyncTask;
import co.syvizo.modules.synchronization.SyncEntityType;
import co.syvizo.modules.synchronization.SyncTable;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

/**
 * Static-only holder: the private constructor blocks instances, so all state is the static DAO
 * fields plus the stored open helper, shared by every caller in the process.
 */
public final class DaoManager {

    private static final LLog LOG = LLog.getLogger(DaoManager.class);

    /* private DAOs */
    private static SemperDaoWrapper<AnalyticsEntry, Integer> analyticsEntriesDao;
    /**
     * Each DAO field stays null until its getter's first successful creation. Nothing here resets
     * them, so clearDatabase empties tables but leaves these cached wrappers in place.
     */
    private static SemperDaoWrapper<AppPreference, Integer> appPreferenceDao;
    private static SemperDaoWrapper<CustomFlag, Integer> customFlagDao;
    private static SemperDaoWrapper<Device, Integer> deviceDao;
    private static SemperDaoWrapper<DeviceOS, Integer> deviceOSDao;
    private static SemperDaoWrapper<OperatingSystem, Integer> operatingSystemDao;
    private static SemperDaoWrapper<DatabaseSynchronization, Integer> databaseSynchronizationDao;
    private static SemperDaoWrapper<HintLog, Integer> hintLogDao;
    private static SemperDaoWrapper<LanguageSelection, Integer> vocabularyLanguageSelectionDao;
    private static SemperDaoWrapper<Language, Integer> vocabularyLanguageDao;
    private static SemperDaoWrapper<Pack, Integer> packDao;
    private static SemperDaoWrapper<PackRecommendation, Integer> packRecommendationDao;
    private static SemperDaoWrapper<PackSelection, Integer> packSelectionDao;
    private static SemperDaoWrapper<PacksSearchHistoryItem, Integer> packSearchHistoryItemDao;
    private static SemperDaoWrapper<PreAppItem, Integer> preAppItemDao;
    private static SemperDaoWrapper<PuzzleMathRound, Integer> puzzleMathRoundDao;
    private static SemperDaoWrapper<PuzzleMathSettings, Integer> puzzleMathSettingsDao;
    private static SemperDaoWrapper<PuzzleVocabularyRound, Integer> puzzleVocabularyRoundDao;
    private static SemperDaoWrapper<Quicklaunch, Integer> quicklaunchDao;
    private static SemperDaoWrapper<RejectedPackRecommendation, Integer> rejectedPackRecommendationDao;
    private static SemperDaoWrapper<User, Integer> userDao;
    private static SemperDaoWrapper<VocabularyItem, Integer> vocabularyItemDao;
    private static SemperDaoWrapper<VocabularyItemInformation, Integer> vocabularyItemInformationDao;
    private static SemperDaoWrapper<VocabularyItemSelection, Integer> vocabularyItemSelectionDao;
    private static SemperDaoWrapper<VocabularyKnowledge, Integer> vocabularyKnowledgeDao;
    private static SemperDaoWrapper<VocabularyOption, Integer> vocabularyOptionDao;
    private static SemperDaoWrapper<VocabularySectionItem, Integer> vocabularySectionItemDao;
    private static SemperDaoWrapper<VocabularyUsage, Integer> vocabularyUsageDao;
    private static SemperDaoWrapper<PurchasedItem, Integer> purchasedItemDao;
    private static SemperDaoWrapper<PuzzleCheckpointRound, Integer> puzzleCheckpointRoundDao;
    private static SemperDaoWrapper<AddOnProperty, Integer> addOnPropertyDao;
    private static SemperDaoWrapper<ActivityProfile, Integer> activityProfileDao;
    private static SemperDaoWrapper<ActivityPackSelection, Integer> activityPackSelectionDao;
    /**
     * The field names here do not follow the model class names; look up a DAO by the generic type,
     * not by the field name.
     */
    private static SemperDaoWrapper<NativeResponseOpenX, Integer> openXDao;
    private static SemperDaoWrapper<NativeResponseMopub, Integer> nativeResponseDao;
    private static SemperDaoWrapper<Section, Integer> sectionDao;
    private static SemperDaoWrapper<LocationProfile, Integer> locationProfileDao;
    private static SemperDaoWrapper<LocationPackSelection, Integer> locationPackSelectionDao;
    private static SemperDaoWrapper<IssueApp, Integer> issueAppDao;
    private static SemperDaoWrapper<IssueDevice, Integer> issueDeviceDao;
    private static SemperDaoWrapper<IssueLauncher, Integer> issueLauncherDao;
    private static SemperDaoWrapper<CheckPointItem, Integer> checkPointItemDao;
    private static SemperDaoWrapper<CheckPointDisabledItem, Integer> checkPointDisabledItemDao;
    private static SemperDaoWrapper<CheckPointDisabledPack, Integer> checkPointDisabledPackDao;

    // Static
    private static OrmLiteSqliteOpenHelper connectionSourceStatic;

    /**
     * Only static members are used, so construction is blocked.
     */
    private DaoManager() {}

    /* ********************************************************
     * D A O    C L E A R I N G
     * ******************************************************** */

    public static void clearDatabase() {
        // Clears tables one at a time with no surrounding transaction, so a failure partway leaves
        // some tables emptied and others untouched.
        LOG.e("#####################  CLEARING DB #####################");

        // Every class in DatabaseHelper.MODEL_CLASSES is visited, and a table not in that list is
        // never cleared here.
        for(Class<? extends AbstractModelParent> modelClass : DatabaseHelper.MODEL_CLASSES) {
            try {
                // Reads connectionSourceStatic directly rather than through getSqliteOpenHelper,
                // so no call-order message is logged. If the helper was never set, the
                // NullPointerException is caught by the broad catch and logged once per model
                // class, and the loop goes on.
                TableUtilsWrapper.clearTable(connectionSourceStatic.getConnectionSource(), modelClass);
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }



    /**
     * Background task that writes every row and column of one table to the debug log, then reports
     * a row count. It returns nothing and has no work after completion.
     */
    private static class PrintTableContentAsyncTask extends CustomAsyncTask<String, Void, Void> {

        /**
         * Expects the table name as the first parameter; any further parameters are ignored.
         */
        @Override
        protected Void doInBackgroundCustom(String... params) {

            // The name is concatenated into the SQL text because a table identifier cannot be
            // passed as a bound argument, so it must be an exact table name.
            String tableName = params[0];
            Cursor c = null;

            try {

                String literal = "SELECT * FROM " + tableName;
                // The cursor from QueryExecutor is owned here and closed in the finally block
                // below.
                c = QueryExecutor.executeReadingStatement(literal);

                LOG.d("CHECK TABLE '" + tableName + "' with query: " + literal);

                // Counts rows while they are printed, so the final log line matches the number of
                // rows dumped.
                int rows = 0;
                // moveToFirst returns false for an empty table, so the loop is skipped and only
                // the summary line with rows 0 is logged.
                if (c.moveToFirst()) {
                    do {
                        // Read inside the loop, though every row of one result has the same count.
                        int columnCount = c.getColumnCount();
                        for(int i = 0; i < columnCount; i++) {
                            // Each column is read as a string: a row with columns _id and name
                            // gives two lines, then the separator below.
                            LOG.d("==Column " + c.getColumnName(i) + ": " + c.getString(i));
                        }

                        LOG.d("=============");
                        rows ++;
                    } while (c.moveToNext());

                }

                LOG.d("TABLE: " + tableName + " rows: " + rows);

            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            } finally {
                // Closing in finally releases the cursor even when the query throws.
                if(c != null) { c.close(); }
            }
            return null;
        }

        /**
         * Nothing to do on the calling thread once the dump is done.
         */
        @Override
        protected void onPostExecuteCustom(Void aVoid) {

        }
    }



    /* ********************************************************
     * D A O    C R E A T I N G
     * ******************************************************** */

    public static SemperDaoWrapper<PacksSearchHistoryItem, Integer> getPacksSearchHistoryItemDao() {
        // Lazy creation pattern used by every getter here: the first call builds the wrapper,
        // later calls return the cached one. If creation returned null, the field stays null and
        // the next call tries again.
        if (packSearchHistoryItemDao == null) {
            packSearchHistoryItemDao = createUYBModelIntegerDao(PacksSearchHistoryItem.class);
        }
        return packSearchHistoryItemDao;
    }

    /**
     * Returns the DAO for CustomFlag rows; the method name is shorter than the model name.
     */
    public static SemperDaoWrapper<CustomFlag, Integer> getFlagDao() {
        if(customFlagDao == null) {
            customFlagDao = createUYBModelIntegerDao(CustomFlag.class);
        }
        return customFlagDao;
    }

    public static SemperDaoWrapper<NativeResponseOpenX, Integer> getOpenXDao() {
        if(openXDao == null) {
            openXDao = createUYBModelIntegerDao(NativeResponseOpenX.class);
        }
        return openXDao;
    }

    /**
     * Same cached creation. This DAO is also reached for the PackSelection sync type through
     * getUYBModelIntegerDao.
     */
    public static SemperDaoWrapper<PackSelection, Integer> getPackSelectionDao() {
        if(packSelectionDao == null) {
            packSelectionDao = createUYBModelIntegerDao(PackSelection.class);
        }
        return packSelectionDao;
    }

    public static SemperDaoWrapper<AppPreference, Integer> getAppPreferenceDao() {
        if(appPreferenceDao == null) {
            appPreferenceDao = createUYBModelIntegerDao(AppPreference.class);
        }
        return appPreferenceDao;
    }

    /**
     * Same cached creation, for the DatabaseSynchronization table.
     */
    public static SemperDaoWrapper<DatabaseSynchronization, Integer> getDatabaseSynchronizationDao() {
        if(databaseSynchronizationDao == null) {
            databaseSynchronizationDao = createUYBModelIntegerDao(DatabaseSynchronization.class);
        }
        return databaseSynchronizationDao;
    }

    public static SemperDaoWrapper<HintLog, Integer> getHintLogDao() {
        if(hintLogDao == null) {
            hintLogDao = createUYBModelIntegerDao(HintLog.class);
        }
        return hintLogDao;
    }

    /**
     * Same cached creation. The Devices sync type resolves to this DAO.
     */
    public static SemperDaoWrapper<Device, Integer> getDeviceDao() {
        if(deviceDao == null) {
            deviceDao = createUYBModelIntegerDao(Device.class);
        }
        return deviceDao;
    }

    public static SemperDaoWrapper<DeviceOS, Integer> getDeviceOSDao() {
        if (deviceOSDao == null) {
            deviceOSDao = createUYBModelIntegerDao(DeviceOS.class);
        }
        return deviceOSDao;
    }

    public static SemperDaoWrapper<OperatingSystem, Integer> getOperatingSystemDao() {
        if (operatingSystemDao == null) {
            operatingSystemDao = createUYBModelIntegerDao(OperatingSystem.class);
        }
        return operatingSystemDao;
    }

    public static SemperDaoWrapper<PuzzleMathRound, Integer> getPuzzleMathRoundDao() {
        if (puzzleMathRoundDao == null) {
            puzzleMathRoundDao = createUYBModelIntegerDao(PuzzleMathRound.class);
        }
        return puzzleMathRoundDao;
    }

    public static SemperDaoWrapper<PuzzleMathSettings, Integer> getPuzzleMathSettingsDao() {
        if (puzzleMathSettingsDao == null) {
            puzzleMathSettingsDao = createUYBModelIntegerDao(PuzzleMathSettings.class);
        }
        return puzzleMathSettingsDao;
    }

    public static SemperDaoWrapper<PuzzleVocabularyRound, Integer> getPuzzleVocabularyRoundDao() {
        if (puzzleVocabularyRoundDao == null) {
            puzzleVocabularyRoundDao = createUYBModelIntegerDao(PuzzleVocabularyRound.class);
        }
        return puzzleVocabularyRoundDao;
    }

    // Vocabulary
    public static SemperDaoWrapper<VocabularyItem, Integer> getVocabularyItemDao() {
        if (vocabularyItemDao == null) {
            vocabularyItemDao = createUYBModelIntegerDao(VocabularyItem.class);
        }
        return vocabularyItemDao;
    }

    /**
     * Same cached creation. Rows here are removed by tidyUpPackRelatedTables once their vocabulary
     * items are gone.
     */
    public static SemperDaoWrapper<VocabularyItemInformation, Integer> getVocabularyItemInformationDao() {
        if (vocabularyItemInformationDao == null) {
            vocabularyItemInformationDao = createUYBModelIntegerDao(VocabularyItemInformation.class);
        }
        return vocabularyItemInformationDao;
    }

    public static SemperDaoWrapper<VocabularyItemSelection, Integer> getVocabularyItemSelectionDao() {
        if (vocabularyItemSelectionDao == null) {
            vocabularyItemSelectionDao = createUYBModelIntegerDao(VocabularyItemSelection.class);
        }
        return vocabularyItemSelectionDao;
    }



    /**
     * Same cached creation. The VocabularyKnowledge sync type resolves to this DAO.
     */
    public static SemperDaoWrapper<VocabularyKnowledge, Integer> getVocabularyKnowledgeDao() {
        if (vocabularyKnowledgeDao == null) {
            vocabularyKnowledgeDao = createUYBModelIntegerDao(VocabularyKnowledge.class);
        }
        return vocabularyKnowledgeDao;
    }

    /**
     * Returns the DAO for the Language model, although the method name says vocabulary language.
     */
    public static SemperDaoWrapper<Language, Integer> getVocabularyLanguageDao() {
        if (vocabularyLanguageDao == null) {
            vocabularyLanguageDao = createUYBModelIntegerDao(Language.class);
        }
        return vocabularyLanguageDao;
    }

    public static SemperDaoWrapper<VocabularyOption, Integer> getVocabularyOptionDao() {
        if (vocabularyOptionDao == null) {
            vocabularyOptionDao = createUYBModelIntegerDao(VocabularyOption.class);
        }
        return vocabularyOptionDao;
    }

    public static SemperDaoWrapper<VocabularySectionItem, Integer> getVocabularySectionItemDao() {
        if (vocabularySectionItemDao == null) {
            vocabularySectionItemDao = createUYBModelIntegerDao(VocabularySectionItem.class);
        }
        return vocabularySectionItemDao;
    }

    public static SemperDaoWrapper<VocabularyUsage, Integer> getVocabularyUsageDao() {
        if (vocabularyUsageDao == null) {
            vocabularyUsageDao = createUYBModelIntegerDao(VocabularyUsage.class);
        }
        return vocabularyUsageDao;
    }

    /**
     * Returns the DAO for LanguageSelection. The LanguageSelection sync type maps here.
     */
    public static SemperDaoWrapper<LanguageSelection, Integer> getVocabularyLanguageSelectionDao() {
        if (vocabularyLanguageSelectionDao == null) {
            vocabularyLanguageSelectionDao = createUYBModelIntegerDao(LanguageSelection.class);
        }
        return vocabularyLanguageSelectionDao;
    }

    // Pack
    public static SemperDaoWrapper<Pack, Integer> getPackDao() {
        if (packDao == null) {
            packDao = createUYBModelIntegerDao(Pack.class);
        }
        return packDao;
    }

    // Pack Recommendation
    public static SemperDaoWrapper<PackRecommendation, Integer> getPackRecommendationDao() {
        if (packRecommendationDao == null) {
            packRecommendationDao = createUYBModelIntegerDao(PackRecommendation.class);
        }
        return packRecommendationDao;
    }

    // Rejected Pack Recommendation
    public static SemperDaoWrapper<RejectedPackRecommendation, Integer> getRejectedPackRecommendationDao() {
        if (rejectedPackRecommendationDao == null) {
            rejectedPackRecommendationDao = createUYBModelIntegerDao(RejectedPackRecommendation.class);
        }
        return rejectedPackRecommendationDao;
    }


    // Quicklaunch
    public static SemperDaoWrapper<Quicklaunch, Integer> getQuicklaunchDao() {
        if (quicklaunchDao == null) {
            quicklaunchDao = createUYBModelIntegerDao(Quicklaunch.class);
        }
        return quicklaunchDao;
    }


    /**
     * Remove all synchronized elements in a SemperDAO with IDs lower than a given comparison number
     * @param comparisonNumber The comparison Number
     * @return true if everything went well (even if there are no entries below the comparison number!). Else false.
     */
    public static boolean clearLowerThanId(SyncTable<?> syncTable, int comparisonNumber) {
        // Stays false on a null table or a failed delete, and becomes true only after the delete
        // statement returns.
        boolean result = false;

        // A null table logs an error and falls through to return false without touching the
        // database.
        if(syncTable == null) {
            LOG.e("clearLowerThanId(NULL, int id)");
        } else {
            LOG.i("clearLowerThanId(" + syncTable.getTableName() +"," + comparisonNumber+ ")");

            // SyncTable exposes its model class without the AbstractModelParent bound, so it is
            // cast here to satisfy createUYBModelIntegerDao.
            Class<? extends AbstractModelParent> modelClass = (Class<? extends AbstractModelParent>) syncTable.getModelClass();
            // Builds a fresh wrapper on each call instead of using a cached getter, so any table a
            // SyncTable can name works without a matching getter.
            SemperDaoWrapper<?, Integer> dao = createUYBModelIntegerDao(modelClass);

            try {
                DeleteBuilder<?, Integer> deleteBuilder =  dao.deleteBuilder();
                // Strict less-than on the "_id" column: with comparisonNumber 10, rows with ids 1
                // to 9 are deleted and row 10 stays. Rows not synchronized yet stay too. A table
                // with no such rows still counts as success.
                deleteBuilder.where().lt("_id", comparisonNumber).and().gt(AbstractModelParent.SYNCHRONIZED_AT, 0);
                // Runs the built DELETE; the number of removed rows is not used, which is why an
                // empty match still yields true.
                deleteBuilder.delete();
                LOG.d("Cleared all rows with ID lower than " + comparisonNumber + " in table " + syncTable.getTableName());
                result = true;
            } catch (SQLException e) {
                // An SQL failure is reported through ExceptionHandler and leaves result false, so
                // the caller sees the failure only as the return value.
                ExceptionHandler.logAndSendException(e);
            }
        }

        return result;
    }





    /* ********************************************************
     * S T A R T U P  M E T H O D S
     * ******************************************************** */

    public static void setSqliteOpenHelper(OrmLiteSqliteOpenHelper ormLiteSqliteOpenHelper) {
        // Must be called before any DAO getter. Replacing the helper later does not affect
        // wrappers already cached in the static fields, which keep the one they were built from.
        connectionSourceStatic = ormLiteSqliteOpenHelper;
    }

    public static OrmLiteSqliteOpenHelper getSqliteOpenHelper() {
        // A missing helper is only logged; null is still returned, and what happens next depends
        // on the caller.
        if(connectionSourceStatic == null) {
            LOG.e("CALL ORDER VIOLATION: setSqliteOpenHelper() not called first");
        }

        return connectionSourceStatic;
    }


    /* ********************************************************
     * H E L P E R
     * ******************************************************** */
    public static SemperDaoWrapper<User, Integer> getUserDao() {
        // Same cached creation pattern as the other getters, for User rows.
        if (userDao == null) {
            userDao = createUYBModelIntegerDao(User.class);
        }
        return userDao;
    }

    /**
     * Shared factory for every getter and for clearLowerThanId. On SQLException it reports the
     * error and returns null instead of throwing, which is why the getters' null checks double as
     * a retry.
     */
    private static <T extends AbstractModelParent> SemperDaoWrapper<T,Integer> createUYBModelIntegerDao(Class<T> clazz) {
        SemperDaoWrapper<T, Integer> semperDaoWrapper = null;

        try {
            // Goes through getSqliteOpenHelper, so an unset helper is logged as a call-order
            // violation before the wrapper is created.
            semperDaoWrapper = SemperDaoWrapper.createUYBModelDao(getSqliteOpenHelper(), clazz);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return semperDaoWrapper;
    }

    /**
     * Sorts by _id descending and takes the first row: with ids 3, 7 and 5 it returns the row with
     * id 7. An empty table, a null DAO or an SQL error all give null.
     */
    public static <T extends AbstractModelParent> T getObjectWithHighestId(SemperDaoWrapper<T, Integer> dao) {
        T objectWithHighestId = null;

        if(dao == null) {
            LOG.e("DAO was null, can't getObjectWithHighestId(NULL)");
        } else {
            try {
                QueryBuilder<T,Integer> qb = dao.queryBuilder();
                // The false argument means descending order.
                qb.orderBy("_id", false);
                PreparedQuery<T> query = qb.prepare();
                objectWithHighestId = dao.queryForFirst(query);
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }


        return objectWithHighestId;
    }


    /**
     * Mirror of getObjectWithHighestId with ascending order: with ids 3, 7 and 5 it returns the
     * row with id 3. It also returns null for an empty table, a null DAO or an SQL error.
     */
    public static <T extends AbstractModelParent> T getObjectWithLowestId(SemperDaoWrapper<T, Integer> dao) {
        T objectWithLowestId = null;

        if(dao == null) {
            LOG.e("DAO was null, can't getObjectWithLowestId(NULL)");
        } else {
            try {
                QueryBuilder<T,Integer> qb = dao.queryBuilder();
                qb.orderBy("_id", true);
                PreparedQuery<T> query = qb.prepare();
                objectWithLowestId = dao.queryForFirst(query);
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        return objectWithLowestId;
    }

    /**
     * Removes one pack and everything that depends on it as a single transaction. SQLException
     * from any step propagates to the caller after the transaction is ended.
     */
    public static void uninstallPack(int syncIdOfPack) throws SQLException {
        SQLiteDatabase writableSqLiteDatabase = getSqliteOpenHelper().getWritableDatabase();

        // Begun before the pack lookup so the read and all deletes belong to the same transaction.
        writableSqLiteDatabase.beginTransaction();

        try {

            int oldSection;
            Pack packToUninstall = PackDao.tryGetPackById(syncIdOfPack);
            // A pack that is not found needs no work. The transaction is then ended without being
            // marked successful, which is harmless because nothing was changed, and no error is
            // raised.
            if (packToUninstall == null) {
                // Pack not installed, nothing to remove
            } else {
                // The parent section is read before the delete, because the pack row, and with it
                // this value, is gone afterwards.
                oldSection = packToUninstall.getParentSection();

                PackDao.deletePackById(syncIdOfPack);

                // The pack's sync id is passed as the section id, so section items are removed by
                // the same number that identified the pack.
                VocabularySectionItemDao.deleteSectionItemsWithSectionId(syncIdOfPack);

                // Runs after the pack row is deleted, so the section is checked with the pack
                // already gone.
                SectionNamingUtil.checkIfTitleUpdateNeeded(oldSection);
                // Removes rows orphaned by the deletes above, inside the same transaction.
                tidyUpPackRelatedTables();

                // Reached only if every step above returned normally. If any step throws, this is
                // skipped and endTransaction rolls the transaction's changes back.
                writableSqLiteDatabase.setTransactionSuccessful();
            }
        } finally {
            // In finally so the transaction is closed on every path, including the not-installed
            // branch and thrown exceptions.
            writableSqLiteDatabase.endTransaction();
        }

    }

    /**
     * Order matters. Vocabulary items without section items go first, and the next three calls
     * remove rows whose item no longer exists, so they must follow it to catch items deleted in
     * this same pass. The pack selection cleanups follow, and sections are tidied last.
     */
    public static void tidyUpPackRelatedTables() throws SQLException {
        VocabularyItemDao.deleteItemsWithoutSectionItems();
        VocabularyItemInformationDao.deleteItemInformationWithoutItems();
        VocabularyItemSelectionDao.deleteItemSelectionsWithoutItems();
        VocabularyOptionDao.deleteOptionsWithoutItems();

        // Selections whose pack is missing are removed from both the location and the general
        // selection tables.
        LocationPackSelectionDao.deleteItemsWithNoPack();
        PackSelectionDao.deleteItemsWithNoPack();

        ActivityPackSelectionDao.deleteEntriesWithoutAPack();


        SectionDao.tidyUpSections();
    }

    public static boolean isVocabularyContentInstalled() {
        // True as soon as at least one vocabulary item row exists; an empty table gives false.
        return VocabularyItemDao.count() > 0;
    }

    /**
     * Same cached creation pattern, for purchased items.
     */
    public static SemperDaoWrapper<PurchasedItem, Integer> getPurchasedItemDao() {
        if (purchasedItemDao == null) {
            purchasedItemDao = createUYBModelIntegerDao(PurchasedItem.class);
        }
        return purchasedItemDao;
    }

    /**
     * Same cached creation. The Analytics sync type resolves here even though the field name
     * differs from the getter.
     */
    public static SemperDaoWrapper<AnalyticsEntry, Integer> getAnalyticsEntryDao() {
        if(analyticsEntriesDao == null) {
            analyticsEntriesDao = createUYBModelIntegerDao(AnalyticsEntry.class);
        }
        return analyticsEntriesDao;
    }

    public static SemperDaoWrapper<PreAppItem, Integer> getPreAppItemDao() {
        if (preAppItemDao == null) {
            preAppItemDao = createUYBModelIntegerDao(PreAppItem.class);
        }
        return preAppItemDao;
    }

    /**
     * Same cached creation. The LocationProfiles sync type maps to this DAO.
     */
    public static SemperDaoWrapper<LocationProfile, Integer> getLocationProfileDao() {
        if(locationProfileDao == null) {
            locationProfileDao = createUYBModelIntegerDao(LocationProfile.class);
        }
        return locationProfileDao;
    }

    public static SemperDaoWrapper<LocationPackSelection, Integer> getLocationPackSelectionDao() {
        if(locationPackSelectionDao == null) {
            locationPackSelectionDao = createUYBModelIntegerDao(LocationPackSelection.class);
        }
        return locationPackSelectionDao;
    }



    /**
     * Returns the DAO for the second native response model; the name does not say which one.
     */
    public static SemperDaoWrapper<NativeResponseMopub, Integer> getNativeResponseDao() {
        if(nativeResponseDao == null) {
            nativeResponseDao = createUYBModelIntegerDao(NativeResponseMopub.class);
        }
        return nativeResponseDao;
    }

    /**
     * Same cached creation. The Sections sync type maps here, and SectionDao.tidyUpSections runs
     * last in tidyUpPackRelatedTables.
     */
    public static SemperDaoWrapper<Section, Integer> getSectionDao() {
        if (sectionDao == null) {
            sectionDao = createUYBModelIntegerDao(Section.class);
        }
        return sectionDao;
    }

    public static SemperDaoWrapper<AddOnProperty, Integer> getAddOnPropertyDao() {
        if(addOnPropertyDao == null) {
            addOnPropertyDao = createUYBModelIntegerDao(AddOnProperty.class);
        }
        return addOnPropertyDao;
    }

    public static SemperDaoWrapper<ActivityProfile, Integer> getActivityProfileDao() {
        if(activityProfileDao == null) {
            activityProfileDao = createUYBModelIntegerDao(ActivityProfile.class);
        }
        return activityProfileDao;
    }

    public static SemperDaoWrapper<ActivityPackSelection, Integer> getActivityPackSelectionDao() {
        if (activityPackSelectionDao == null) {
            activityPackSelectionDao = createUYBModelIntegerDao(ActivityPackSelection.class);
        }
        return activityPackSelectionDao;
    }

    /**
     * Same cached creation for the first of the three compatibility issue models.
     */
    public static SemperDaoWrapper<IssueApp, Integer> getIssueAppDao() {
        if(issueAppDao == null) {
            issueAppDao = createUYBModelIntegerDao(IssueApp.class);
        }
        return issueAppDao;
    }

    public static SemperDaoWrapper<IssueDevice, Integer> getIssueDeviceDao() {
        if(issueDeviceDao == null) {
            issueDeviceDao = createUYBModelIntegerDao(IssueDevice.class);
        }
        return issueDeviceDao;
    }

    public static SemperDaoWrapper<IssueLauncher, Integer> getIssueLauncherDao() {
        if(issueLauncherDao == null) {
            issueLauncherDao = createUYBModelIntegerDao(IssueLauncher.class);
        }
        return issueLauncherDao;
    }

    // Checkpoint

    public static SemperDaoWrapper<PuzzleCheckpointRound, Integer> getPuzzleCheckpointRoundDao() {
        if (puzzleCheckpointRoundDao == null) {
            puzzleCheckpointRoundDao = createUYBModelIntegerDao(PuzzleCheckpointRound.class);
        }
        return puzzleCheckpointRoundDao;
    }

    /**
     * Same cached creation for checkpoint items, followed by the disabled item and disabled pack
     * DAOs.
     */
    public static SemperDaoWrapper<CheckPointItem, Integer> getCheckPointItemDao() {
        if (checkPointItemDao == null) {
            checkPointItemDao = createUYBModelIntegerDao(CheckPointItem.class);
        }
        return checkPointItemDao;
    }

    public static SemperDaoWrapper<CheckPointDisabledItem, Integer> getCheckPointDisabledItemDao() {
        if (checkPointDisabledItemDao == null) {
            checkPointDisabledItemDao = createUYBModelIntegerDao(CheckPointDisabledItem.class);
        }
        return checkPointDisabledItemDao;
    }

    public static SemperDaoWrapper<CheckPointDisabledPack, Integer> getCheckPointDisabledPackDao() {
        if (checkPointDisabledPackDao == null) {
            checkPointDisabledPackDao = createUYBModelIntegerDao(CheckPointDisabledPack.class);
        }
        return checkPointDisabledPackDao;
    }

    /**
     * Resolves a sync entity type to its cached DAO through the same getters, so repeated calls
     * reuse one wrapper per table. It can still return null if creation keeps failing. A null
     * argument throws NullPointerException from the enum switch, as Java switches on enums do.
     */
    public static SemperDaoWrapper<? extends AbstractModelParent, Integer> getUYBModelIntegerDao(SyncEntityType syncEntityType) {
        SemperDaoWrapper<? extends AbstractModelParent, Integer> uybModelDao;

        switch (syncEntityType) {
            // Each case delegates to the typed getter; the result is widened to a wildcard type,
            // so callers get only AbstractModelParent-level typing.
            case AppPreferences:
                uybModelDao = getAppPreferenceDao();
                break;
            case Devices:
                uybModelDao = getDeviceDao();
                break;
            case DevicesOperatingSystems:
                uybModelDao = getDeviceOSDao();
                break;
            case OperatingSystems:
                uybModelDao = getOperatingSystemDao();
                break;
            case PuzzleMathSettings:
                uybModelDao = getPuzzleMathSettingsDao();
                break;
            case PuzzleMathRounds:
                uybModelDao = getPuzzleMathRoundDao();
                break;
            case PuzzleVocabularyRounds:
                uybModelDao = getPuzzleVocabularyRoundDao();
                break;
            case VocabularyKnowledge:
                uybModelDao = getVocabularyKnowledgeDao();
                break;
            case Analytics:
                uybModelDao = getAnalyticsEntryDao();
                break;
            case HintLog:
                uybModelDao = getHintLogDao();
                break;
            case LanguageSelection:
                uybModelDao = getVocabularyLanguageSelectionDao();
                break;
            case LocationProfilePackSelection:
                uybModelDao = getLocationPackSelectionDao();
                break;
            case LocationProfiles:
                uybModelDao = getLocationProfileDao();
                break;
            case PackSelection:
                uybModelDao = getPackSelectionDao();
                break;
            case PreApps:
                uybModelDao = getPreAppItemDao();
                break;
            case PuzzleCheckpointRound:
                uybModelDao = getPuzzleCheckpointRoundDao();
                break;
            case Packs:
                uybModelDao = getPackDao();
                break;
            case Sections:
                uybModelDao = getSectionDao();
                break;
            default:
                // Entity types without a case here, such as any added later to the enum, fail
                // loudly instead of returning a null DAO.
                throw new IllegalArgumentException("Unknown syncEntityType:" + syncEntityType);
        }

        return uybModelDao;
    }
}
