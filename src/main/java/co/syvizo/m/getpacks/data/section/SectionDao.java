/*
 * Static data access for sections, used by Section for its packs, progress and tidy-up. Sections
 * are reached from packs through pack_section link rows, either with QueryBuilder filters and
 * joins or with hand-built SQL read through a Cursor. Tidy-up deletes sections whose packs are
 * gone and otherwise hands them to SectionUtils for a title check. Progress is the clamped average
 * vocabulary proficiency of a section's items as a percentage, and the most learned section is
 * found by scanning all sections.
 */
package co.syvizo.m.getpacks.data.section;

import android.database.Cursor;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemSelection;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.alg.pack.PackList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Pack_Section;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class SectionDao {

    private SectionDao() {
        // Do not instantiate utils class
    }

    private static final LLog LOG = LLogImpl.getLogger(SectionDao.class, true);
    /**
     * Resolved once when the class is initialized and reused afterwards; several queries fetch
     * DAOs from DaoManager directly instead.
     */
    private static SemperDao<Section> sectionDao = DaoManager.getSectionDao();

    public static Section createSectionForPack(Pack pack) {
        LOG.v("createSectionForPack");
        Section section = new Section();
        // Uses the pack's section name when present and non-empty, else the pack title, so a blank
        // section name falls back to the title. No link row to the pack is created here.
        if (pack.getSectionName() != null && !pack.getSectionName().isEmpty()) {
            section.setTitle(pack.getSectionName());
        } else {
            section.setTitle(pack.getTitle());
        }
        sectionDao.create(section);
        return section;
    }

    public static Dao.CreateOrUpdateStatus createOrUpdate(Section section) {
        return sectionDao.createOrUpdate(section);
    }

    public static void deleteEmptyOrCheckForTitleUpdate(Section section) {
        LOG.v("deleteEmptyOrCheckForTitleUpdate");

        // A null section is reported through ExceptionHandler instead of thrown, and nothing is
        // deleted.
        if (section == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't tidy up null section!"));
            return;
        }

        // getPacks runs a fresh query, so the decision reflects the current link rows.
        if (section.getPacks().isEmpty()) {
            LOG.i("Deleting empty section: " + section);
            sectionDao.delete(section);
        } else {
            SectionUtils.checkIfTitleUpdateNeeded(section);
        }
    }

    public static void deleteEmptySectionsOrCheckTitles() {
        // Loads every section and tidies them one at a time, and each step queries that section's
        // packs again.
        SectionList allSections = queryForAll();

        for (Section section : allSections) {
            deleteEmptyOrCheckForTitleUpdate(section);
        }
    }

    public static SectionList queryForAll() {
        return SectionList.fromQuery(sectionDao.queryForAll());
    }

    /**
     * Query for all other sections, sorted by their creation date descending.
     * @throws SQLException
     */
    public static SectionList queryForAllOtherSortedByCreationDate() throws SQLException {
        LOG.v("queryForAllSortedByCreationDate");
        // The LinkedHashSet drops repeated sections through id-based equals and keeps first-seen
        // order. Link rows arrive in descending createdAt_device order, so each section sits at
        // the place of its newest link, e.g. links S2, S1, S2 give [S2, S1].
        Set<Section> otherSectionsSortedByCreationDate = new LinkedHashSet<>();
        List<Pack> otherPacks = PackDao.getAllOtherPacks();

        /**
         * Iterate over all {@link co.syvizo.m.getpacks.data.core.Pack_Section} objects
         * where the Pack is part of the given otherPacks
         * -> the {@link co.syvizo.m.getpacks.data.section.Section}s can be queried like
         * this
         */
        QueryBuilder<Pack_Section, Integer> packSectionQueryBuilder = DaoManager.getPackSectionDao().
                queryBuilder().orderBy("createdAt_device", false); // descending

        /**
         * Find all Pack_Section, where a Pack out of otherPacks is inside.
         */
        packSectionQueryBuilder.where().in("pack", otherPacks);
        Iterator<Pack_Section> iterator = packSectionQueryBuilder.query().iterator();
        while (iterator.hasNext()) {
            Pack_Section packSection = iterator.next();
            otherSectionsSortedByCreationDate.add(packSection.getSection());
        }

        List<Section> otherSections = new ArrayList<>();
        otherSections.addAll(otherSectionsSortedByCreationDate);

        return SectionList.fromQuery(otherSections);
    }

    /**
     * Query for all sections the user created.
     * @throws SQLException
     */
    public static SectionList queryForAllOwnSortedByCreationDate() throws SQLException {
        LOG.v("queryForAllSortedByCreationDate");
        // A plain list, so unlike the other-sections query, a section linked to several own packs
        // is added once per link row.
        List<Section> ownSectionsSortedByCreationDate = new ArrayList<>();
        List<Pack> ownPacks = PackDao.getAllOwnPacks();

        /**
         * Iterate over all {@link co.syvizo.m.getpacks.data.core.Pack_Section} objects
         * where the Pack is part of the given ownPacks
         * -> the {@link co.syvizo.m.getpacks.data.section.Section}s can be queried like
         * this
         */
        QueryBuilder<Pack_Section, Integer> packSectionQueryBuilder = DaoManager.getPackSectionDao().
                queryBuilder().orderBy("createdAt_device", false); // descending

        /**
         * Find all Pack_Section, where a Pack out of ownPacks is inside.
         */
        packSectionQueryBuilder.where().in("pack", ownPacks);
        Iterator<Pack_Section> iterator = packSectionQueryBuilder.query().iterator();
        while (iterator.hasNext()) {
            Pack_Section packSection = iterator.next();
            ownSectionsSortedByCreationDate.add(packSection.getSection());
        }

        return SectionList.fromQuery(ownSectionsSortedByCreationDate);
    }

    /**
     * Collects all non-null {@link co.syvizo.m.getpacks.data.core.Pack}s linked to the given
     * section via {@link co.syvizo.m.getpacks.data.core.Pack_Section}.
     * @return The {@link co.syvizo.m.alg.pack.PackList} of the section.
     */
    public static PackList queryForPacks(int sectionId) {
        // Link rows whose pack resolves to null are skipped, so the result can be shorter than the
        // link count.
        Iterable<Pack_Section> packsSections = Pack_SectionDao.findAllFor(sectionId);
        List<Pack> packs = new ArrayList<>();

        for (Pack_Section pack_section : packsSections) {
            Pack pack = pack_section.getPack();

            if (pack != null) {
                packs.add(pack);
            }
        }

        return PackList.fromQuery(packs);
    }

    /**
     * Collect all {@link co.syvizo.m.getpacks.data.section.Section}s that are available
     * for given {@link co.syvizo.m.getpacks.data.core.Pack}s.
     * @param packs List of Pack objects
     * @return List with all associated sections
     */
    public static List<Section> queryForSections(List<Pack> packs) {
        try {
            // Only the pack ids are used to filter; the join below restricts sections to those
            // linked to a non-deleted pack among them.
            PackIdList packIdList = PackIdList.fromPackList(packs);

            QueryBuilder<Section, Integer> sectionQueryBuilder = DaoManager.getSectionDao().queryBuilder();
            QueryBuilder<Pack, Integer> packQueryBuilder = DaoManager.getPackDao().queryBuilder();
            
            // only packs that are not deleted
            packQueryBuilder.where()
                    .in("_id", packIdList).and()
                    .eq("isDeleted", false);

            sectionQueryBuilder.join(packQueryBuilder);
            // distinct returns a section matched through several packs only once.
            sectionQueryBuilder.distinct();
            return sectionQueryBuilder.query();

        } catch (SQLException e) {
            // Unlike other queries here, SQL failures are rethrown unchecked rather than logged.
            throw new RuntimeException(e);
        }
    }

    public static SectionList queryForVocabSections() {
        SectionList allSections = queryForAll();

        List<Section> vocabSections = new ArrayList<>();

        for (Section section : allSections) {
            // getSectionType runs up to three count queries per section; Empty and Mixed sections
            // are left out.
            if (section.getSectionType() == SectionType.Vocab) {
                vocabSections.add(section);
            }
        }

        return SectionList.fromQuery(vocabSections);
    }

    public static long countVocabSections() {
        // Builds the full filtered list only to take its size.
        return queryForVocabSections().size();
    }

    public static List<Integer> queryForAllSectionIds() {
        SectionList sectionList = queryForAll();
        List<Integer> sectionIds = new ArrayList<>();

        for (Section section : sectionList) {
            sectionIds.add(section.getId());
        }

        return sectionIds;
    }

    /**
     * Counts knowledge rows due for a section and mode through nested queries. It starts from
     * Pack_SectionDao.Queries.getSelectedPacksQuery for the section, then keeps packs with an
     * activated, non-deleted selection active on the mode. From there it takes vocabulary pack
     * items in those packs, their items that have a selected item selection, and finally those
     * items' knowledge rows. SQL errors propagate to the caller.
     */
    public static long countItemsWithDisplayTimeLowerThanNow(Section section, PuzzleMode puzzleMode) throws SQLException {
        QueryBuilder<Pack_Section, Integer> packSectionQueryBuilder = Pack_SectionDao.Queries.getSelectedPacksQuery(section.getId());

        QueryBuilder<?, ?> packSelectionQueryBuilder = DaoManager.getPackSelectionDao().queryBuilder().selectColumns("pack");
        packSelectionQueryBuilder.where().eq("activeOn", puzzleMode.getEnumId()).and()
                .eq("isActivated", true).and()
                .eq("isDeleted", false).and()
                .in("pack", packSectionQueryBuilder);

        QueryBuilder<VocabularyPackItem, Integer> vocPackItemQueryBuilder = DaoManager.getVocabularyPackItemDao().queryBuilder();

        // The sectionID column of vocabulary pack items is matched against the pack ids from the
        // selection subquery.
        vocPackItemQueryBuilder.where().in("sectionID", packSelectionQueryBuilder);

        QueryBuilder<VocabularyItem, Integer> vocItemQueryBuilder = DaoManager.getVocabularyItemDao().queryBuilder();
        vocItemQueryBuilder.join(vocPackItemQueryBuilder);

        QueryBuilder<VocabularyItemSelection, Integer> vocItemSelectionQueryBuilder = DaoManager.getVocabularyItemSelectionDao().queryBuilder();
        vocItemSelectionQueryBuilder.where().eq("isSelected", true);
        vocItemQueryBuilder.join(vocItemSelectionQueryBuilder);

        QueryBuilder<VocabularyKnowledge, Integer> vocKnowlQueryBuilder = DaoManager.getVocabularyKnowledgeDao().queryBuilder();
        // le makes the bound inclusive, and the clock is read once while the query is built.
        vocKnowlQueryBuilder.where().le("displayTime", System.currentTimeMillis());
        vocKnowlQueryBuilder.join(vocItemQueryBuilder);
        LOG.d(vocKnowlQueryBuilder.prepareStatementString());
        return vocKnowlQueryBuilder.countOf();
    }

    @Nullable
    public static Section tryGetMostLearnedSection() {
        SectionList sectionList = queryForAll();

        // Starting at 0 with >= lets a section with 0 progress win, and later sections win ties.
        // Progress computed here cannot be negative, so null comes back only when there are no
        // sections.
        float highestSectionProgress = 0;
        Section mostLearnedSection = null;

        for (Section section : sectionList) {
            float sectionProgress = section.getProgress();

            if (sectionProgress >= highestSectionProgress) {
                highestSectionProgress = sectionProgress;
                mostLearnedSection = section;
            }
        }

        return mostLearnedSection;

    }

    @Nullable
    public static Section tryGetSectionById(int sectionID) {
        // ORMLite returns null when no row has this id.
        return sectionDao.queryForId(sectionID);
    }

    public static float getProgressOfMostLearnedSection() {
        Section mostLearnedSection = tryGetMostLearnedSection();
        // 0 when there is no section at all.
        return mostLearnedSection != null ? mostLearnedSection.getProgress() : 0;
    }

    public static double getProgressForSection(int sectionId) {
        double progress = 0;
        double levelSum = 0;
        int itemCount = 0;

        // Subquery of pack ids linked to the section, with the int id concatenated in.
        String packIdsQuery = "(SELECT pack FROM pack_section WHERE section = " + sectionId + ")";

        // Each joined row's proficiency is clamped to [1, 8] and shifted to 0..7, and the second
        // column is the best possible sum, 7 per row. E.g. proficiencies 4.5 and 10 give (3.5 + 7)
        // / 14 = 0.75, so 75.0.
        String progressQuery = "SELECT SUM (MAX(MIN(vk.proficiency, 8.0), 1.0 ) - 1.0), " +
                " COUNT (*) * ( 8.0 - 1.0) " +
                "FROM vocabulary_sectionitems AS vsi, vocabulary_knowledge AS vk " +
                "WHERE vsi.sectionID IN " + packIdsQuery + " " +
                "AND vsi.itemID = vk.itemId";

        Cursor cursor = null;

        try {
            cursor = QueryExecutor.executeReadingStatement(progressQuery);

            if (cursor.moveToFirst()) {
                levelSum = cursor.getDouble(0);
                // Holds the row count times 7, not the raw count.
                itemCount = cursor.getInt(1);
            } else {
                // An aggregate query without grouping yields one row even when nothing matches, so
                // this branch covers only an empty cursor.
                return 0.0;
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0.0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Guards the division: no matching rows give a count of 0, and rows all at the lowest
        // level give a sum of 0, both reported as 0.
        if (levelSum == 0 || itemCount == 0) {
            return 0;
        }

        // Percentage between 0 and 100.
        progress = ((levelSum) / (itemCount)) * 100;

        return progress;
    }
}
