/*
 * Static access layer for Pack rows, all routed through one shared DAO taken from DaoManager when
 * the class loads. Most finders build an ORMLite QueryBuilder filtered on packType, manner,
 * parentSection or createdAt_device. They differ in how they handle failure: some log and return
 * an empty list, zero, null or -1, and others let SQLException reach the caller. Activity counts
 * are delegated to PackSelectionDao, and progress comes from a raw SQL aggregate over
 * vocabulary_sectionitems joined with vocabulary_knowledge. Creating a pack also files it into a
 * section through PackGroupingUtil, which needs a Context.
 */
package co.syvizo.database.dao;

import android.content.Context;
import android.database.Cursor;

import co.syvizo.database.QueryExecutor;
import co.syvizo.database.model.Manner;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.VocabularyItem;
import co.syvizo.database.model.VocabularySectionItem;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.sections.PackGroupingUtil;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PackDao {

    private static final LLog LOG = LLog.getLogger(PackDao.class);

    /**
     * Shared DAO created once when the class loads; every method here uses it, so a setting
     * changed on it (such as the object cache in queryForAll) persists for later calls.
     */
    private static SemperDaoWrapper<Pack, Integer> packDao = DaoManager.getPackDao();

    private PackDao() {
    }

    public static int update(Pack pack) {
        return packDao.update(pack);
    }

    public static void create(Context c, Pack pack) {
        packDao.create(pack);
        // Grouping runs after the insert, so the pack is already stored when it is sorted into a
        // section.
        PackGroupingUtil.sortIntoSection(c, pack);
    }

    /**
     * Return null if not contained in database
     */
    public static Pack tryGetPackById(int packId) {
        return packDao.queryForId(packId);
    }

    public static boolean isPackInstalledById(int packId) {
        try {
            return packDao.idExists(packId);
        } catch (Exception e) {
            // A failed existence check is logged and then reported as installed, so callers lean
            // toward treating the pack as present.
            ExceptionHandler.logAndSendException(e);
            return true;
        }
    }

    public static boolean hasPacksInstalled() {

        // Any single row proves the table is non-empty; a lookup error also yields null here and
        // so reads as no packs installed.
        Pack pack = PackDao.tryGetRandomPack();
        if (pack == null) {
            return false;
        } else {
            return true;
        }
    }

    public static List<Pack> getMathPacks() {
        QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();

        List<Pack> results;
        try {
            // Selects packs whose packType column holds the Legacy value (2); on SQLException an
            // empty list is returned instead of null.
            results = packQuery.where().eq("packType", PackType.Legacy.getValue()).query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            results = new ArrayList<Pack>();
        }

        return results;
    }

    public static List<Pack> getVocabPacks() {
        QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();

        List<Pack> results;
        try {
            // Same query as getMathPacks, but for the Vocab value (1).
            results = packQuery.where().eq("packType", PackType.Vocab.getValue()).query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            results = new ArrayList<Pack>();
        }

        return results;
    }

    public static long count() {
        return packDao.countOf();
    }

    public static List<Pack> queryForAll() {
        // Turns on object caching for the shared DAO before loading every row; the setting stays
        // on for all later calls through it.
        packDao.setObjectCache(true);
        return packDao.queryForAll();
    }

    public static List<Pack> queryForPacksBySection(int sectionId) throws SQLException {
        QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
        // Filters on the stored parentSection id; errors propagate to the caller.
        packQuery.where().eq("parentSection", sectionId);
        return packQuery.query();
    }

    public static int setSectionOrderForPack(int packId, int sectionOrderIndex) {
        // -1 signals that no pack has this id; otherwise the DAO's update result is returned.
        int result = -1;

        Pack pack = packDao.queryForId(packId);

        if (pack != null) {
            pack.setSectionOrderIndex(sectionOrderIndex);
            result = packDao.update(pack);
        }

        return result;
    }

    public static int setParentSectionForPack(int packId, int sectionId) {

        // Same -1 convention as setSectionOrderForPack.
        int result = -1;

        Pack pack = packDao.queryForId(packId);

        if (pack != null) {
            pack.setParentSection(sectionId);
            result = packDao.update(pack);
        }

        return result;
    }

    protected static void deletePackById(int packId) {
        // Looks the pack up first, so an unknown id does nothing. Deleting removes only the pack
        // row; its pack_selection rows stay until PackSelectionDao.deleteItemsWithNoPack runs.
        Pack pack = tryGetPackById(packId);
        if (pack != null) {
            deletePack(pack);
        }
    }

    protected static void deletePack(Pack pack) {
        packDao.delete(pack);
    }

    /**
     * Returns null if no pack of given type is contained in DB
     */
    public static Pack tryGetRandomPack(PackType type) {

        Pack pack = null;

        try {
            QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
            packQuery.where().eq("packType", type.getValue());
            // ORDER BY RANDOM() combined with queryForFirst picks one matching row at random; null
            // comes back when none match or the query fails.
            packQuery.orderByRaw("RANDOM()");
            pack = packQuery.queryForFirst();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return pack;
    }

    /**
     * Returns the packs or null on error
     */
    public static List<Pack> getPacks(PackType type) {

        // Stays null on error, unlike getMathPacks and getVocabPacks, which return an empty list,
        // so callers must check for null.
        List<Pack> packs = null;

        try {
            QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
            packQuery.where().eq("packType", type.getValue());
            packs = packQuery.query();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return packs;
    }

    public static List<Pack> getPacks(Manner manner) {
        // Same null-on-error contract as getPacks(PackType), filtering on the integer manner code.
        List<Pack> packs = null;

        try {
            QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
            packQuery.where().eq("manner", manner.getInt());
            packs = packQuery.query();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return packs;
    }

    public static List<Pack> getPacksOtherThan(Manner manner) {
        List<Pack> packs = null;

        try {
            QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
            // ne keeps every pack whose manner code differs from the given one.
            packQuery.where().ne("manner", manner.getInt());
            packs = packQuery.query();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return packs;
    }

    public static long countPacks(PackType type) {

        // Stays 0 on error, so a failure looks the same as having no packs of this type.
        long count = 0;

        try {
            QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
            count = packQuery.where().eq("packType", type.getValue()).countOf();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return count;
    }

    public static long countPacks(Manner manner) {
        long count = 0;

        try {
            QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
            count = packQuery.where().eq("manner", manner.getInt()).countOf();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return count;
    }

    public static Pack tryGetRandomPack() {
        Pack pack = null;

        try {
            QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
            packQuery.orderByRaw("RANDOM()");
            pack = packQuery.queryForFirst();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return pack;
    }

    public static long countVocabPacks() {
        long result = 0;

        try {
            QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
            // Counts packs with no legacyMapping value, regardless of their packType column.
            packQuery.where().isNull("legacyMapping");
            result = packQuery.countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }

    public static long countActivePacks(PackType type) {
        long count = 0;

        // Sums the per-setting counts, so a pack active on two ActiveOn settings contributes 2.
        for (ActiveOn activeOnsetting : ActiveOn.values()) {
            count += countActivePacks(activeOnsetting, type);
        }

        return count;
    }

    public static long countActivePacks(ActiveOn targetSetting, PackType type) {
        return PackSelectionDao.countActive(targetSetting, type);
    }

    public static long countActivePacks() {
        // Counts distinct packs that have any selection row, whether or not that row is activated.
        return PackSelectionDao.countAllDistinct();
    }

    public static long countActivePacks(ActiveOn activeOnSetting) {
        long count = 0;

        // Iterates every PackType, giving the total number of active selections for one setting
        // across all types.
        for (PackType type : PackType.values()) {
            count += countActivePacks(activeOnSetting, type);
        }

        return count;
    }

    public  static long countAllPacks() {
        long result = -1;

        try {
            QueryBuilder<Pack, Integer> packQueryBuilder = packDao.queryBuilder();
            result = packQueryBuilder.countOf();
        } catch (SQLException e) {
            // A failed count returns -1 without logging, which keeps it distinct from a real count
            // of 0.
            return result;
        }

        return result;
    }

    /**
     * Gets the progress (0 to 100) of the given vocab pack, based on the item proficiencies
     * clamped to 1..8. Returns 0.0 if the pack has no items on the device.
     */
    public static double getProgress(Pack pack) throws SQLException {

        double result = 0.0;

        // Each item's proficiency is clamped to 1..8 and shifted down by 1, so it contributes 0 to
        // 7 points.
        String numerator = "SUM (MAX(MIN(vk.proficiency, 8.0), 1.0 ) - 1.0)";

        // Maximum possible points, 7 per item; this column, not a bare item count, is the divisor
        // read below.
        String denumerator = " COUNT (*) * ( 8.0 - 1.0)";

        // The pack id is matched as the sectionID in vocabulary_sectionitems, and only items that
        // also have a vocabulary_knowledge row are counted.
        String statement = "SELECT " + numerator  + ", " + denumerator +
                " FROM vocabulary_sectionitems AS vsi, vocabulary_knowledge AS vk WHERE vsi.sectionID = " +
                pack.getId() + " AND vsi.itemID = vk.itemId";

        Cursor cursor = QueryExecutor.executeReadingStatement(statement);

        try {
            if (cursor.moveToFirst()) {

                double progressSum = cursor.getDouble(0);
                int itemCount = cursor.getInt(1);

                // With no matching rows SUM is NULL and is read as 0, so the result stays 0.0.
                if (progressSum != 0.0 && itemCount != 0) {
                    // Example: proficiencies 1 and 8 give a sum of 0 + 7 = 7 and a divisor of 2 ×
                    // 7 = 14, so progress is 50.0.
                    result = (progressSum / itemCount) * 100.0;
                }

                return result;
            }

            result = 0.0;
            return result;
        } finally {
            // The cursor is closed on every path, including both early returns.
            cursor.close();
        }
    }

    /**
     * Get you the packs downloaded after a certain time stamp, return empty List if all Packs
     * are older that time stamp. Can throw.
     */
    public static List<Pack> getPacksDownloadedAfter(long downloadedAfterTimestamp) throws SQLException {
        QueryBuilder<Pack, Integer> packsDownloadedAfterQueryBuilder = packDao.queryBuilder();
        packsDownloadedAfterQueryBuilder
                .where()
                .gt("createdAt_device", downloadedAfterTimestamp);
        return packsDownloadedAfterQueryBuilder
                .query();
    }

    /**
     * Can throw
     */
    public static Pack findPackForItem(VocabularyItem item) throws SQLException {

        SemperDaoWrapper<VocabularySectionItem, Integer> vocabularySectionItemDao =
                DaoManager.getVocabularySectionItemDao();

        QueryBuilder<VocabularySectionItem, Integer> sectionItemQueryBuilder =
                vocabularySectionItemDao.queryBuilder();

        QueryBuilder<Pack, Integer> packQueryBuilder =
                packDao.queryBuilder();

        sectionItemQueryBuilder
                .where()
                .eq("itemID", item.getId());

        // Joins packs to section items through the foreign relation ORMLite knows between the two
        // models, keeping only packs that contain the item.
        packQueryBuilder.join(sectionItemQueryBuilder);

        // Returns the first such pack, or null when the item belongs to none.
        return packQueryBuilder.queryForFirst();
    }

}
