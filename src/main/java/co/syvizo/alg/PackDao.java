/*
 * Static data access for Pack rows through one shared ORMLite dao, where uninstalling only sets
 * isDeleted, so queries meant for installed packs add isDeleted = false. Many query methods catch
 * their exception, report it through ExceptionHandler and return null, false, zero or an empty
 * list, while those declaring SQLException pass it on. uninstallPack is the multi-step write:
 * inside a SQLite transaction it flags and detaches the pack, runs cleanup calls on other tables,
 * then tidies sections and pack history. The counting and listing helpers feed the demo and
 * flashcard checks near the end.
 */
package co.syvizo.alg;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.Manner;
import co.syvizo.alg.enums.PackType;
import co.syvizo.m.addons.impl.place.data.LocationDao;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.database.QueryExecutor;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;
import co.syvizo.m.editor.data.VocabularyItemEditDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.getpacks.data.dao.PackHistoryDao;
import co.syvizo.m.getpacks.data.section.SectionUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class PackDao {

    private static final LLog LOG = LLogImpl.getLogger(PackDao.class);
    /**
     * A single dao is shared by all methods, so a setting changed on it, such as the object cache,
     * persists for later calls.
     */
    private static SemperDao<Pack> packDao = DaoManager.getPackDao();

    private PackDao() {
    }

    /**
     * Marks the pack as deleted, detaches it from its section and removes all entries
     * that no longer belong to an installed pack.
     * @param packID the pack id
     */
    public static void uninstallPack(int packID) throws SQLException {

        // If the method returns early or anything throws, setTransactionSuccessful is skipped and
        // endTransaction rolls back the writes made on this database.
        SQLiteDatabase db = DaoManager.getSqliteOpenHelper().getWritableDatabase();
        db.beginTransaction();

        try {
            // Get pack
            Pack pack = PackDao.tryGetInstalledPackById(packID);

            // Null-check
            if (pack == null) {
                // An unknown or already deleted id is reported rather than thrown, so the caller
                // sees a normal return with nothing changed.
                ExceptionHandler.logAndSendException(new IllegalArgumentException("You tried to uninstall a pack which is not on the device. PackID = " + packID));
                return;
            } else if (pack.isDeleted()) {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("You tried to uninstall a pack which is already marked as deleted. PackID = " + packID));
                return;
            }

            // Set pack to deleted and orphan it form section
            pack.setDeleted(true); // mark as deleted
            // The old section is kept before the pack is orphaned because the section cleanup at
            // the end needs it.
            Section oldSection = pack.getParentSection();
            pack.setParentSection(null); // orphan pack

            // The deleted flag and missing section are stored before the cleanup calls below run
            // in the same transaction.
            update(pack);

            // Delete all entries from all dao's -> Delete all entries with no pack

            VocabularyPackItemDao.deletePackItemsWithoutPack();
            PackSelectionDao.deletePackSelectionsWithoutPack();
            LocationDao.PackSelection.deleteItemsWithNoPack();
            VocabularyItemDao.deleteItemsWithoutPackItem();
            VocabularyItemInformationDao.deleteItemInformationWithoutItems();
            VocabularyItemSelectionDao.deleteItemSelectionsWithoutItems();
            VocabularyOptionDao.deleteOptionsWithoutItems();
            CheckpointItemDao.deleteCheckpointsWithoutItem();
            VocabularyItemEditDao.deleteEditsWithoutItem();

            // Clean-up Structure
            SectionDao.orderOrphanedPacksIntoSection();
            SectionDao.deleteEmptyOrCheckForTitleUpdate(oldSection);
            PackHistoryDao.onUninstall(pack);

            // Set transaction success
            db.setTransactionSuccessful();

        } finally {
            // End transaction
            db.endTransaction();
        }
    }

    /**
     * Inserts or updates by id and returns ORMLite's status; unlike create, it does not sort the
     * pack into a section.
     */
    public static Dao.CreateOrUpdateStatus createOrUpdate(Pack pack) {
        return packDao.createOrUpdate(pack);
    }

    /**
     * Returns null when no row has this id, when the row is flagged deleted, or when the query
     * fails.
     */
    public static Pack tryGetInstalledPackById(int id) {

        Pack pack = null;

        try {
            pack = packDao.queryBuilder().where()
                    .eq("_id", id)
                    .and().eq("isDeleted", false)
                    .queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return pack;
    }

    public static int update(Pack pack) {
        return packDao.update(pack);
    }

    /**
     * The row is created before SectionUtils sorts the pack into a section.
     */
    public static void create(Context context, Pack pack) {
        packDao.create(pack);
        SectionUtils.sortIntoSection(context, pack);
    }

    /**
     * Get Pack from Database also there is no pack installed there anymore
     *
     * @param ID Id of the Pack
     * @return pack with given ID
     */
    @Nullable
    public static Pack tryGetInstalledOrDeletedPackById(int ID) {
        // Looks up by primary key only, with no isDeleted filter, so a deleted pack is returned
        // too.
        return packDao.queryForId(ID);
    }

    public static boolean isPackInstalledOrDeleted(int id) {
        try {
            // Any exception, not just SQLException, is logged and reported as false.
            return packDao.idExists(id);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return false;
    }

    public static boolean isPackInstalled(int id) {
        boolean result = false;

        try {
            Pack pack = tryGetInstalledPackById(id);
            if (pack != null) {
                result = true;
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }

    public static boolean hasNoPacksInstalled() {
        return !hasPacksInstalled();
    }

    public static boolean hasPacksInstalled() {
        boolean result = false;

        try {
            // A failed count is treated as no packs, so hasNoPacksInstalled then returns true.
            if (packDao.queryBuilder().where().eq("isDeleted", false).countOf() > 0) {
                result = true;
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }


    public static List<Pack> getInstalledMathPacks() {
        List<Pack> list = null;
        try {
            QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
            // Selects installed packs of the Legacy type; on failure an empty list is returned
            // instead of null.
            list = packQuery.where().eq("packType", PackType.Legacy.getValue())
                    .and().eq("isDeleted", false)
                    .query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            list = new ArrayList<Pack>();
        }
        return list;
    }

    public static PackList getInstalledVocabPacks() {
        PackList list;
        QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();

        try {
            List<Pack> queryResult = packQuery.where().eq("packType", PackType.Vocab.getValue()).and()
                    .eq("isDeleted", false)
                    .query();

            list = PackList.fromQuery(queryResult);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            list = PackList.empty();
        }

        return list;
    }

    public static int countInstalledAndUninstalled() {
        int count;

        try {
            // Counts every row, deleted or not, and narrows the long count to int.
            count = (int) packDao.queryBuilder().countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            count = 0;
        }

        return count;
    }

    /**
     * @return all packs, also uninstalled ones
     */
    public static List<Pack> getAllInstalledAndUninstalledPacks() {
        // Turns on the shared dao's object cache, which stays on for every later query through
        // packDao.
        packDao.setObjectCache(true);
        List<Pack> packs = packDao.queryForAll();

        return packs;
    }

    /**
     * Returns a list of packs that are in the Section specified by id.
     *
     * @param sectionId the section's id
     * @return a list of installed packs in the specified section
     */
    public static List<Pack> getPacksBySection(int sectionId) throws SQLException {
        QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
        packQuery.where().eq("parentSection", sectionId)
                .and()
                .eq("isDeleted", false);
        List<Pack> packs = packQuery.query();

        return packs;
    }

    /**
     * Get a random pack of the give type.
     * Attention! If no pack of the give type is installed this will return null.
     *
     * @param packType the pack type you like the random pack to have
     * @return a random pack or null
     */
    @Nullable
    public static Pack tryGetRandomInstalledPack(PackType packType) {
        Pack result = null;
        LOG.v("tryGetRandomInstalledPack( " + packType + " )");
        try {
            QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
            packQuery.where().eq("packType", packType.getValue()).and()
                    .eq("isDeleted", false);

            // ORDER BY RANDOM() with queryForFirst picks one matching row at random, or null when
            // none matches; any exception, including one from a null packType, also yields null.
            packQuery.orderByRaw("RANDOM()");

            result = packQuery.queryForFirst();
            LOG.d("tryGetRandomInstalledPack( " + packType + " ) == " + result);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            LOG.i("tryGetRandomInstalledPack( " + packType + " ) == null");
        }

        return result;
    }

    public static PackList getInstalledPacks(Manner manner) {
        PackList result;

        try {
            QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
            packQuery.where().eq("manner", manner.getInt()).and().eq("isDeleted", false);

            result = PackList.fromQuery(packQuery.query());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            result = PackList.empty();
        }

        return result;
    }

    public static PackList getInstalledPacksOtherThan(Manner manner) {
        PackList result;
        try {
            QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
            // Using ne leaves out flashcard-manner rows; under SQL comparison rules a row whose
            // manner is NULL matches neither this query nor the one in getInstalledPacks.
            packQuery.where().ne("manner", manner.getInt()).and().eq("isDeleted", false);

            result = PackList.fromQuery(packQuery.query());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            result = PackList.empty();

        }

        return result;
    }

    public static long countInstalledPacks(Manner manner) {
        long result = 0;

        try {
            QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
            result = packQuery.where().eq("manner", manner.getInt()).and().eq("isDeleted", false).countOf();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            result = 0;
        }

        return result;
    }

    /**
     * Get a random installed pack. If no pack was installed null will be returned.
     *
     * @return the first matched pack or null.
     */
    @Nullable
    public static Pack tryGetRandomInstalledPack() {
        Pack result = null;

        try {
            QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
            packQuery.orderByRaw("RANDOM()").where().eq("isDeleted", false);
            result = packQuery.queryForFirst();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            result = null;
        }

        return result;
    }

    /**
     * Get the count of installed packs without a legacy mapping
     *
     * @return the number of the installed vocabulary packs
     */
    public static long countInstalledVocabPacks() {
        long result = 0;

        try {
            QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
            // Packs are counted here by a NULL legacyMapping rather than by packType as in
            // getInstalledVocabPacks, and the count includes only packs with isDeleted false.
            packQuery.where().isNull("legacyMapping").and().eq("isDeleted", false);

            result = packQuery.countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            result = 0;
        }

        return result;
    }

    public static double getProgress(Pack pack) throws SQLException {
        double result = 0;

        // Each item's longTermProficiency is clamped to 1..8 and shifted to 0..7, and the sum is
        // divided by seven times the item count, already folded into the second column; e.g.
        // proficiencies 8, 1 and 5 give (7 + 0 + 4) / 21 ≈ 52.4%.
        String numerator = "SUM ("
                + "MAX("
                + "MIN(vk.longTermProficiency, 8.0), "
                + "1.0 ) "
                + "- 1.0)";

        String denumerator = " COUNT (*) * ( 8.0 - 1.0)";

        double packProgress = 0;
        // Items are matched through vsi.sectionID equal to the pack id and joined to knowledge
        // rows by item id, with the id concatenated into the SQL text.
        String statement = "SELECT " + numerator + ", " + denumerator + " FROM "
                + "vocabulary_sectionitems AS vsi, "
                + "vocabulary_knowledge AS vk "
                + "WHERE vsi.sectionID = " + pack.getId()
                + " AND vsi.itemID = vk.itemId";

        Cursor cursor = QueryExecutor.executeReadingStatement(statement);

        try {
            if (cursor.moveToFirst()) {
                double sum = cursor.getDouble(0);
                int count = cursor.getInt(1);

                // With no matching items, or all items at the lowest proficiency, progress stays 0
                // and no division by zero happens.
                if (sum != 0 && count != 0) {
                    packProgress = (sum / count) * 100;
                }
            }
        } finally {
            cursor.close();
        }

        result = packProgress;
        return result;
    }

    public static List<Pack> getInstalledPacksDownloadedAfter(long downloadedAfterTimestamp) throws SQLException {
        // Returns only packs still installed whose createdAt_device is strictly greater than the
        // timestamp.
        List<Pack> packs =
                packDao
                        .queryBuilder()
                        .where()
                        .gt("createdAt_device", downloadedAfterTimestamp)
                        .and()
                        .eq("isDeleted", false)
                        .query();
        return packs;
    }

    public static Pack findPackForItem(VocabularyItem item) throws SQLException {
        SemperDao<VocabularyPackItem> packItemDao = DaoManager.getVocabularyPackItemDao();

        QueryBuilder<VocabularyPackItem, Integer> packItemQuery = packItemDao.queryBuilder();
        QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();

        packItemQuery.where().eq("itemID", item.getId());

        // Joins packs to pack items whose itemID equals the item's id and returns the first
        // installed match, or null if there is none.
        packQuery.join(packItemQuery);

        return packQuery.where().eq("isDeleted", false).queryForFirst();
    }

    /**
     * @return true if ONLY the currently active demo pack is installed, else false
     */
    public static boolean hasJustDemoPackInstalled() {
        // Requires exactly one installed pack and compares its getPackId, not getId, with the
        // stored demo pack preference.
        List<Pack> installedPacks = getAllInstalledPacks();

        if (installedPacks.size() == 1) {
            Pack potentialDemoPack = installedPacks.get(0);
            return (potentialDemoPack.getPackId() == ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_BUBBLES_DEMO_PACK_ID));
        }
        else {
            return false;
        }
    }

    /**
     * @return true if one or more packs are installed and the first one is not the demo pack, else false
     */
    public static boolean hasOneOrMoreNonDemoPacksInstalled() {
        List<Pack> installedPacks = getAllInstalledPacks();

        // Only the first pack in query order is compared, and no order is requested, so with
        // several packs the answer depends on which row comes first.
        if (installedPacks.size() >= 1) {
            Pack potentialDemoPack = installedPacks.get(0);
            return (potentialDemoPack.getPackId() != ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_BUBBLES_DEMO_PACK_ID));
        }
        else {
            return false;
        }
    }

    /**
     * Counts all the installed packs
     * @return 0 or higher
     */
    public static long countInstalled() {
        long result = 0;

        try {
            QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
            result = packQuery.where().eq("isDeleted", false).countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }

    public static PackList getAllInstalledPacks() {
        PackList result;
        try {
            QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
            result = PackList.fromQuery(packQuery.where().eq("isDeleted", false).query());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            result = PackList.empty();
        }

        return result;
    }

    public static PackIdList getMultipleChoicePacks() {
        PackIdList packIds = PackIdList.empty();

        // Collects the getId values of installed packs whose manner is not FLASHCARD; a failed
        // query upstream gives an empty result.
        for (Pack p : getInstalledPacksOtherThan(Manner.FLASHCARD)) {
            packIds.add(p.getId());
        }

        return packIds;
    }

    public static PackIdList getFlashcardPacks() {
        PackIdList packIds = PackIdList.empty();

        for (Pack p : getInstalledPacks(Manner.FLASHCARD)) {
            packIds.add(p.getId());
        }

        return packIds;
    }

    public static boolean hasOnlyFlashcard() {
        long countFlashcardPacks = PackDao.countInstalledPacks(Manner.FLASHCARD);
        long installedPacksCount = PackDao.countInstalled();

        // True when no installed pack has another manner, which also holds with no packs at all or
        // when both counts fall back to 0.
        return (installedPacksCount - countFlashcardPacks) == 0L;
    }

    public static void refresh(Pack pack){
        // Reloads the given object's fields from its database row.
        PackDao.packDao.refresh(pack);
    }
}
