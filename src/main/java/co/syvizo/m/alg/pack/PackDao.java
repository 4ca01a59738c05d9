/*
 * Static helpers around one shared ORMLite pack DAO that count, look up and list Pack rows for the
 * rest of the app. Most "installed" queries add an isDeleted = false filter, while the "all",
 * "own/other", id-exists and raw-id helpers do not. Many methods catch SQLException, report it
 * through ExceptionHandler and return 0, false, null or an empty list instead; findPackForItem,
 * getInstalledPacksDownloadedAfter and getProgress let it reach the caller. Manner-based queries
 * read the canMatchUserManner setting of the Manner passed in to decide whether userSetManner may
 * also match, and some of them clear that setting afterwards. Results are wrapped in PackList or
 * PackIdList, and orderOrphanedPacksIntoSection combines these queries with the section and class
 * DAOs.
 */
package co.syvizo.m.alg.pack;

import android.support.annotation.Nullable;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.Pack_Class;
import co.syvizo.m.classroom.database.Pack_ClassDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Pack_Section;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Database access for packs.
 */
public final class PackDao {

    private static final LLog LOG = LLogImpl.getLogger(PackDao.class, true);
    /**
     * Shared by every method here and fetched once, when the class is initialised, so DaoManager
     * must be able to supply it at that point.
     */
    private static SemperDao<Pack> packDao = DaoManager.getPackDao();

    private PackDao() {
    }

    /**
     * True when at least one non-deleted pack has an updatedAt below 0; a query error is reported
     * and gives false.
     */
    public static boolean anyPackWithoutUpdatedAt() {
        boolean result = false;
        try {
            long count = packDao.queryBuilder().where()
                    .lt("updatedAt", Integer.valueOf(0)).and()
                    .eq("isDeleted", Boolean.valueOf(false)).countOf();
            result = count > 0;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }

    public static long countAll() {
        // Counts every row, including packs marked deleted.
        return packDao.count();
    }

    /**
     * @return The number of installed (and not deleted) packs for the current user (use countAll() to get ALL packs from data base)
     */
    public static long countInstalled() {
        try {
            return packDao.queryBuilder().where().eq("isDeleted", false).countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    /**
     * @return the number of <i>installed</i> + <i>uninstalled</i> packs,
     * aka the ALL packs downloaded
     */
    public static int countInstalledAndUninstalled() {
        // Reports an IllegalStateException on every call before counting, then counts all rows
        // with no isDeleted filter and narrows the long count to int.
        ExceptionHandler.logAndSendException(new IllegalStateException("If you want to use this, check with CR please"));
        try {
            return (int) packDao.queryBuilder().countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    /**
     * @return The number of installed packs with the given manner
     */
    public static long countInstalledPacks(Manner manner) {
        try {
            // ORMLite joins these clauses left to right, so with the flag set the query counts
            // (manner matches OR userSetManner matches) AND not deleted.
            Where<Pack, Integer> where = packDao.queryBuilder().where().eq("manner", manner.getInt());
            if (manner.canMatchUserManner) {
                where = where.or().eq("userSetManner", manner.getInt());
            }

            // The last and() wraps everything built before it, so the deleted filter applies to
            // both manner alternatives.
            long result = where.and().eq("isDeleted", false).countOf();
            LOG.v("countInstalledPacks ( " + manner + " ) == " + result);

            // reset to see its back to normal
            manner.clearCanAlsoMatchUserSetManner();
            return result;
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return 0L;
        }
    }

    /**
     * A vocab pack here is one whose legacyMapping is null and which is not deleted. The clauses
     * go onto the builder's own Where, so queryBuilder.countOf applies them.
     */
    public static long countInstalledVocabPacks() {
        try {
            QueryBuilder<Pack, Integer> queryBuilder = packDao.queryBuilder();

            Where<Pack, Integer> where = queryBuilder.where();
            where.isNull("legacyMapping").and().eq("isDeleted", false);

            return queryBuilder.countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return 0L;
    }

    /**
     * Inserts or updates the given pack in the database
     *
     * @param pack The pack to insert or update
     * @return a CreateOrUpdateStatus, representing the status of the insert/update
     */
    public static Dao.CreateOrUpdateStatus createOrUpdate(Pack pack) {
        return packDao.createOrUpdate(pack);
    }

    /**
     * Joins packs to the vocabulary pack items that carry this item's id and returns the first
     * non-deleted match, or null when there is none; SQL errors reach the caller.
     */
    public static Pack findPackForItem(VocabularyItem vocabularyItem) throws SQLException {
        QueryBuilder<VocabularyPackItem, Integer> vpiBuilder = DaoManager.getVocabularyPackItemDao().queryBuilder();
        QueryBuilder<Pack, Integer> packBuilder = packDao.queryBuilder();

        vpiBuilder.where().eq("itemID", vocabularyItem.getId());
        packBuilder.join(vpiBuilder);

        return packBuilder.where().eq("isDeleted", false).queryForFirst();
    }

    public static List<Pack> getAllInstalledAndUninstalledPacks() {
        // Reports an IllegalStateException on each call, then returns every pack row, deleted ones
        // included.
        ExceptionHandler.logAndSendException(new IllegalStateException("If you want to use this, check with CR please"));
        return packDao.queryForAll();
    }

    public static List<Integer> getAllInstalledPackIds() {
        try {
            List<Integer> result = new ArrayList<Integer>();
            // Reads ids straight from the packs table with no isDeleted filter; the first column
            // of each row is parsed as an int.
            GenericRawResults<String[]> results = packDao.queryRaw("SELECT _id FROM packs AS ps;");
            for (String[] itemId : results.getResults()) {
                result.add(Integer.parseInt(itemId[0]));
            }

            return result;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<Integer>();
        }
    }

    @SuppressWarnings("unchecked")
    public static PackList getAllInstalledPacks() {
        try {
            // Only non-deleted packs; an error is reported and gives an empty PackList.
            return PackList.fromQuery(packDao.queryBuilder().where().eq("isDeleted", false).query());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return PackList.empty();
        }
    }

    /**
     * "Other" packs are those whose _id does not appear as packData in own_packs, deleted or not;
     * getAllOwnPacks returns the complementary set.
     */
    public static List<Pack> getAllOtherPacks() {
        try {
            QueryBuilder<Pack, Integer> packsB = PackDao.packDao.queryBuilder();
            Where<Pack, Integer> where = packsB.where();
            where.raw("NOT _id IN (SELECT packData FROM own_packs)");

            return packsB.query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return new ArrayList<Pack>();
    }

    public static List<Pack> getAllOwnPacks() {
        try {
            QueryBuilder<Pack, Integer> packsB = PackDao.packDao.queryBuilder();
            Where<Pack, Integer> where = packsB.where();

            where.raw("_id IN (SELECT packData FROM own_packs)");

            return packsB.query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return new ArrayList<Pack>();
    }

    public static PackList getAllPacks() {
        // All rows, deleted included; SQL errors are not caught here.
        return PackList.fromQuery(packDao.queryForAll());
    }



    @SuppressWarnings("unchecked")
    public static PackList getAllUnratedPacks() {
        try {
            QueryBuilder<Pack, Integer> packsB = PackDao.packDao.queryBuilder();
            // A pack counts as unrated only when it has a pack_rating row with rating value 0 and
            // an empty comment, so a pack with no pack_rating row at all is not returned.
            Where<Pack, Integer> where = packsB.where();
            where.raw("_id IN " +
                    "(SELECT packId FROM pack_rating " +
                    "WHERE userRatingValue = 0 AND userRatingComment = '')");

            where.and().eq("isDeleted", false);

            return PackList.fromQuery(packsB.query());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return PackList.empty();
    }

    public static Pack getFirstInstalledPack() {

        try {
            QueryBuilder<Pack, Integer> queryBuilder = packDao.queryBuilder();
            queryBuilder.where().eq("isDeleted", false);

            // Ascending createdAt puts the earliest created installed pack first; null when there
            // is none or on error.
            queryBuilder.orderBy("createdAt", true);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    public static PackIdList getFlashcardPacks() {
        PackIdList packIds = PackIdList.empty();
        // FLASHCARD is passed as it is, so whether userSetManner may also match depends on that
        // value's canMatchUserManner at the time of the call.
        List<Pack> flashcardPacks = getInstalledPacks(Manner.FLASHCARD);

        for (Pack pack : flashcardPacks) {
            packIds.add(pack.getId());
        }

        return packIds;
    }

    public static List<Pack> getInstalledMathPacks() {
        try {
            // Math packs are those whose packType column holds PackType.Math's enum id.
            return packDao.queryBuilder().where()
                    .eq("packType", PackType.Math.getEnumId()).and()
                    .eq("isDeleted", false).query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return new ArrayList<Pack>();
    }

    @SuppressWarnings("unchecked")
    public static PackList getInstalledPacks(final Manner questionManner) {
        try {
            QueryBuilder<Pack, Integer> queryBuilder = packDao.queryBuilder();
            Where<Pack, Integer> eqManner = queryBuilder.where().eq("manner", questionManner.getInt());

            Where<Pack, Integer> packWhere = eqManner;

            // When set, packs whose user-chosen manner equals questionManner are also returned.
            if (questionManner.canMatchUserManner) {
                LOG.v("manner.canMatchUserManner == true, will also (OR) get if userManner == " + questionManner);
                packWhere = eqManner.or().eq("userSetManner", questionManner.getInt());
            }

            // This clause is added to the Where that queryBuilder.query() uses, so it applies to
            // both manner alternatives. Unlike countInstalledPacks, this method leaves
            // canMatchUserManner as it is.
            packWhere.and().eq("isDeleted", false);


            PackList result = PackList.fromQuery(queryBuilder.query());
            return result;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return PackList.empty();
        }
    }

    /**
     * Strictly greater than, so a pack whose createdAt_device equals time is left out; SQL errors
     * reach the caller.
     */
    public static List<Pack> getInstalledPacksDownloadedAfter(long time) throws SQLException {
        QueryBuilder<Pack, Integer> builder = packDao.queryBuilder();

        Where<Pack, Integer> where = builder.where();
        where.gt("createdAt_device", time);

        where.and().eq("isDeleted", false);

        return builder.query();
    }

    @SuppressWarnings("unchecked")
    public static PackList getInstalledPacksOtherThan(final Manner questionManner) {
        try {
            // Excludes packs whose manner column equals questionManner; userSetManner is never
            // consulted, so a set canMatchUserManner is only reported, not applied.
            Where<Pack, Integer> neManner = packDao.queryBuilder().where().ne("manner", questionManner.getInt());

            if (questionManner.canMatchUserManner) {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("canMatch is confusing with a NE, check calling code"));
            }

            PackList result = PackList.fromQuery(neManner.and().eq("isDeleted", false).query());
            LOG.v("getInstalledPacksOtherThan ( " + questionManner + " ) == " + result);

            // reset to see its back to normal
            questionManner.clearCanAlsoMatchUserSetManner();

            return result;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return PackList.empty();
        }
    }

    public static PackList getInstalledVocabPackList() {
        return PackList.fromQuery(getInstalledVocabPacks());
    }

    /**
     * Vocab is chosen here by packType, whereas countInstalledVocabPacks and hasVocabPacks test
     * for a null legacyMapping.
     */
    public static List<Pack> getInstalledVocabPacks() {
        QueryBuilder<Pack, Integer> queryBuilder = packDao.queryBuilder();
        try {
            return queryBuilder.where().eq("packType", PackType.Vocab.getEnumId()).and()
                    .eq("isDeleted", false).query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return new ArrayList<Pack>();
    }

    public static PackIdList getMultipleChoicePacks() {
        PackIdList packIds = PackIdList.empty();
        // Multiple-choice packs are taken to be every installed pack whose manner column is not
        // FLASHCARD.
        List<Pack> mcPacks = getInstalledPacksOtherThan(Manner.FLASHCARD);

        for (Pack pack : mcPacks) {
            packIds.add(pack.getId());
        }

        return packIds;
    }

    /**
     * Gets progress of the current section
     *
     * @return current progress as number between 0 and 100
     */
    public static double getProgress(Pack pack) throws SQLException {
        // Each item's longTermProficiency is clamped to 1..8 and shifted to 0..7, summed over the
        // items linked to the pack id as sectionID, then divided by 7 per item. Example: items at
        // 4.5 and 9.0 give 3.5 + 7.0 = 10.5 against 2 × 7 = 14, which returns 75.0.
        String query = "SELECT SUM (MAX(MIN(vk.longTermProficiency, 8.0), 1.0 ) - 1.0), " +
                " COUNT (*) * ( 8.0 - 1.0)" +

                " FROM vocabulary_sectionitems AS vsi, vocabulary_knowledge AS vk" +

                " WHERE vsi.sectionID = " + pack.getId() +
                " AND vsi.itemID = vk.itemId";


        String[] valuesOfFirstRow = packDao.queryRaw(query).getFirstResult();

        // SUM is null when no rows join, so a pack without items gives 0; a zero sum or zero count
        // also gives 0 and avoids dividing by zero.
        if (valuesOfFirstRow[0] != null && valuesOfFirstRow[1] != null) {
            double result = Double.parseDouble(valuesOfFirstRow[0]);
            double divisor = Double.parseDouble(valuesOfFirstRow[1]);

            return (result != 0 && divisor != 0 ? (result / divisor) * 100 : 0);

        } else {
            return 0;
        }
    }

    /**
     * @return a {@link TargetLanguageList} with all languages from installed vocabulary packs.
     */
    public static TargetLanguageList getTargetLanguageList() {
        // Collects language ids from non-deleted packs whose packType is Vocab; an id below 1 is
        // logged, reported and skipped.
        TargetLanguageList targetLanguageList = new TargetLanguageList();

        for (Pack pack : PackDao.getInstalledVocabPackList()) {
            int vocabPackLang = pack.tryGetTargetLanguageId();

            if (vocabPackLang < 1) {
                LOG.e("no language - Pack.language == " + vocabPackLang);
                ExceptionHandler.logAndSendException(new IllegalStateException());
            } else {
                LOG.v("getTargetLanguageList() ADDING " + vocabPackLang);
                targetLanguageList.add(vocabPackLang);
            }
        }

        return targetLanguageList;
    }

    public static boolean hasNoPacksInstalled() {
        return !hasPacksInstalled();
    }

    public static boolean hasOnlyFlashcard(boolean calledFromMainOrLauncher) {

        // A false argument only causes a report; the answer is still computed.
        if (!calledFromMainOrLauncher)
            ExceptionHandler.logAndSendException(new IllegalStateException());

        // The Manner returned by setCanAlsoMatchUserSetManner is what countInstalledPacks checks
        // canMatchUserManner on, and it clears that setting after counting.
        long countFlashcardPacks = PackDao.countInstalledPacks(Manner.FLASHCARD.setCanAlsoMatchUserSetManner());
        long installedPacksCount = PackDao.countInstalled();

        // Example: 5 installed and 5 flashcard gives true, 5 and 3 gives false; with nothing
        // installed, 0 - 0 also gives true.
        boolean result = (installedPacksCount - countFlashcardPacks) == 0;
        LOG.i("hasOnlyFlashcard() == " + result);
        LOG.v("countFlashcardPacks: " + countFlashcardPacks);
        LOG.v("installedPacksCount: " + installedPacksCount);

        return result;
    }

    /**
     * @return <b>true</b>, if there are installed packs, <b>false</b> if not
     */
    public static boolean hasPacksInstalled() {
        boolean result = false;
        try {
            Where<Pack, Integer> where = packDao.queryBuilder().where()
                    .eq("isDeleted", Boolean.valueOf(false));

            long count = where.countOf();
            result = count > 0;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }

    public static boolean hasTtsEnabledPacks() {
        boolean result = false;
        try {
            // Counts non-deleted packs whose isTtsDisabled is false; an error gives false.
            Where<Pack, Integer> where = packDao.queryBuilder().where();
            where.eq("isTtsDisabled", false);
            where.and().eq("isDeleted", false);

            long count = where.countOf();
            result = count > 0;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }

    /**
     * @return true if there are vocabulary module training pack installed
     */
    public static boolean hasVocabPacks() {
        return countInstalledVocabPacks() > 0;
    }

    /**
     * True only when a non-deleted row with this id exists; errors give false.
     */
    public static boolean isPackInstalled(int packId) {

        boolean result = false;
        try {
            Pack pack = tryGetInstalledPackById(packId);
            result = pack != null;
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }

    public static boolean isPackInstalledOrDeleted(int packId) {
        try {
            // idExists ignores isDeleted, so a deleted pack still returns true.
            return packDao.idExists(packId);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    /**
     * Puts every installed pack that is in neither a section nor a class into a newly created section.
     */
    public static void orderOrphanedPacksIntoSection() {
        LOG.v("orderOrphanedPacksIntoSection!");

        PackList packs = PackDao.getAllInstalledPacks();

        for (Pack pack : packs) {
            // A pack is orphaned only when it has neither a Pack_Section nor a Pack_Class
            // relation.
            List<Pack_Section> packSectionRelationList = Pack_SectionDao.findAllFor(pack);
            List<Pack_Class> packClassList = Pack_ClassDao.findAllFor(pack);

            if (packSectionRelationList.isEmpty() && packClassList.isEmpty()) {

                // Every orphan gets its own newly created section, linked by the relation created
                // next.
                Section orphanedSection = SectionDao.createSectionForPack(pack);
                Pack_SectionDao.createRelation(pack, orphanedSection);
                LOG.i("Added Pack " + pack + " to section " + orphanedSection);

            } else {
                LOG.v("Pack " + pack + " already in section(s) or class(es)");
            }
        }

        // Runs once after the loop, whether or not any section was created.
        SectionDao.deleteEmptySectionsOrCheckTitles();
    }

    public static void refresh(Pack pack) {
        // Reloads the given pack's fields from its database row.
        packDao.refresh(pack);
    }

    /**
     * Tries to parse a pack from a id
     * Valid packs must be installed
     *
     * @param packId The id of the pack
     * @return The parsed pack instance, null if there is no such pack found in the database
     */
    public static Pack tryGetInstalledPackById(int packId) {

        try {
            QueryBuilder<Pack, Integer> queryBuilder = packDao.queryBuilder();
            // Returns null when the id is missing, the pack is deleted, or the query fails.
            queryBuilder.where().eq("_id", packId).and().eq("isDeleted", false);

            Pack pack = queryBuilder.queryForFirst();
            return pack;

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    @Nullable
    public static Pack tryGetPackById(int packId) {
        // No isDeleted filter, so deleted packs are returned too; null when no row has this id.
        return packDao.queryForId(packId);
    }

    @Nullable
    public static Pack tryGetRandomInstalledPack() {

        try {
            QueryBuilder<Pack, Integer> queryBuilder = packDao.queryBuilder();
            // Ordering by SQL RANDOM() and taking the first row picks one non-deleted pack at
            // random on each call; null when none exists or on error.
            queryBuilder.orderByRaw("RANDOM()").where().eq("isDeleted", false);

            return queryBuilder.queryForFirst();

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    public static int update(Pack pack) {
        // Returns the number of rows ORMLite reports as updated.
        return packDao.update(pack);
    }
}
