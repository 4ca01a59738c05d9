/*
 * Reads, creates, moves and deletes rows of the sections table through one shared DAO, and answers
 * which sections are active, most learned or due for review. Moving a pack relinks it first and
 * then tidies both sections: the target gets a title check, and the old section is deleted once it
 * has no packs left. The active-section queries chain joined query builders from selection to pack
 * to section. They switch to per-location selections when the places add-on reports the user
 * inside a location. Progress comes from a raw SQL aggregate over item knowledge, and a
 * recommendation draws a non-math section at random, weighted by progress.
 */
package co.syvizo.m.alg;

import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import android.database.Cursor;
import android.support.annotation.Nullable;

import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.place.data.LocationPackSelection;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.addons.impl.place.data.LocationProfileDao;
import co.syvizo.m.alg.enums.PackType;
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
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.getpacks.data.core.SectionType;
import co.syvizo.m.getpacks.data.section.SectionUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * DAO class for sections
 */
public final class SectionDao {
    private static final LLog LOG = LLogImpl.getLogger(SectionDao.class, true);


    /**
     * Created once when the class loads and shared by every static method here; all queries,
     * creates and deletes go through it.
     */
    private static SemperDao<Section> sectionDao = DaoManager.createUYBModelIntegerDao(Section.class);

    private SectionDao() {}

    @Nullable
    /**
     * Both Section classes map the "sections" table; these convert between them by id.
     */
    private static Section parentOf(Pack pack) {
        // Null when the pack has no parent link, or when the linked id has no row in this Section
        // mapping.
        co.syvizo.m.getpacks.data.section.Section parent = pack.tryGetParentSection();
        return parent == null ? null : tryGetSectionById(parent.getId());
    }

    private static co.syvizo.m.getpacks.data.section.Section v4(Section section) {
        // A null section maps to null; otherwise the row is read again by id through the other DAO
        // rather than converted in memory.
        return section == null ? null : co.syvizo.m.getpacks.data.section.SectionDao.tryGetSectionById(section.getId());
    }

    public static Section tryGetSectionById(int sectionId) {
        return sectionDao.queryForId(sectionId);
    }

    public static Section tryGetSectionByPackId(final int packId) {
        // Only installed packs are looked up, so an unknown or uninstalled pack id gives null, as
        // does an installed pack with no parent section.
        Pack p = PackDao.tryGetInstalledPackById(packId);
        return null != p ? parentOf(p) : null;
    }

    /**
     * @return true if successful else false
     */
    public static boolean movePackIntoSection(Pack pack, Section targetSection) {
        LOG.d("movePackIntoSection");

        // A pack without a parent section is reported and the move is refused, so no link changes.
        Section currentSection = parentOf(pack);
        if (currentSection == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("No section on pack"));
            return false;
        }

        // The target's type must fit the pack's type; on a mismatch this returns false before any
        // link is touched.
        if (targetSection.getSectionType().doesNotMatch(pack.getPackType())) {
            LOG.w("attempt to move pack into unsuitable section, will abort");
            return false;
        }

        movePack(pack, targetSection, currentSection);

        return true;
    }



    private static void movePack(Pack pack, Section targetSection, Section oldSection) {
        // Packs sit in sections through their Pack_Section links; the move relinks the pack.
        pack.moveIntoExistingSection(v4(targetSection), v4(oldSection));

        // Runs after relinking because the tidy-up reads each section's current packs, and the old
        // section is deleted only when its pack list is empty.
        finalizeMoving(targetSection, oldSection);
    }

    /**
     * The target always gets a title check; the old section, when present, is deleted if it is
     * empty or otherwise also title-checked.
     */
    private static void finalizeMoving(Section targetSection, Section oldSection) {
        SectionUtils.checkIfTitleUpdateNeeded(v4(targetSection));
        if (null != oldSection) {
            SectionDao.deleteEmptyOrCheckForTitleUpdate(oldSection);
        }
    }

    /**
     * @param sectionId
     * @return An ArrayList of Packs corresponding to the queryResult;
     */
    public static PackList queryForPacks (int sectionId) {
        // The section's Pack_Section links keep the packs' order.
        return co.syvizo.m.getpacks.data.section.SectionDao.queryForPacks(sectionId);
    }

    /**
     * A null section is reported rather than thrown, so sweeps over many sections carry on; a
     * section that still holds packs only has its title rechecked.
     */
    public static void deleteEmptyOrCheckForTitleUpdate(Section s) {
        LOG.v("deleteEmptyOrCheckForTitleUpdate");
        if (s == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException ("Can't tidy up null section!"));
        } else if (s.getPacks().isEmpty()) {
            LOG.i("Deleting empty section: " + s);
            delete(s);
        } else {
            SectionUtils.checkIfTitleUpdateNeeded(v4(s));
        }
    }

    public static int delete(Section section) {
        LOG.v("delete");
        return sectionDao.delete(section);
    }

    /**
     * Stores a new section titled after the pack but does not link the pack to it; the caller must
     * add the Pack_Section relation, as orderOrphanedPacksIntoSection does.
     */
    public static Section createAndStoreSectionForPack(Pack pack) {
        LOG.v("createAndStoreSectionForPack");
        Section parentSection = new Section();
        parentSection.setTitle(pack.getTitle());
        sectionDao.create(parentSection);
        return parentSection;
    }

    public static Dao.CreateOrUpdateStatus createOrUpdate(Section section) {
        return sectionDao.createOrUpdate(section);
    }

    /**
     * Gives each installed pack that has no parent section a section of its own, titled after the
     * pack and linked to it, then sweeps all sections so that empty ones are deleted and the rest
     * have their titles checked.
     */
    public static void orderOrphanedPacksIntoSection() {
        LOG.v("orderOrphanedPacksIntoSection!");

        PackList allInstalledPacks = PackDao.getAllInstalledPacks();

        Section section;
        for (Pack pack : allInstalledPacks) {
            if (null == pack.tryGetParentSection()) {
                section = SectionDao.createAndStoreSectionForPack(pack);
                Pack_SectionDao.createRelation(pack, v4(section));
                LOG.i("Added Pack " + pack + " to section " + section);
            } else {
                // Looked up only for the log line below; packs that already have a section are
                // left unchanged.
                section = parentOf(pack);
                LOG.v("Pack " + pack + " already in section " + section);
            }
        }

        deleteEmptySectionsOrCheckTitles();
    }

    public static void deleteEmptySectionsOrCheckTitles() {
        // Loads every section first and then tidies each one in turn.
        for (Section section : queryForAll()) {
            deleteEmptyOrCheckForTitleUpdate(section);
        }
    }

    public static SectionList queryForAll() {
        return SectionList.fromQuery(sectionDao.queryForAll());
    }

    /**
     *
     * @return all sections, newest first by device creation date
     * @throws SQLException
     */
    public static SectionList queryForAllSortedByCreationDate() throws SQLException {
        LOG.v("queryForAllSortedByCreationDate");
        QueryBuilder<Section, Integer> firstDate = sectionDao.queryBuilder();
        List<Section> list = firstDate.orderBy("createdAt_device", false).query();
        return SectionList.fromQuery(list);
    }

    public static SectionList queryForVocabSections() {
        // Filters in memory after loading every section, so the cost grows with the whole table
        // and not with the number of vocab sections.
        List<Section> allSections = queryForAll();
        List<Section> vocabOnly = new ArrayList<>();

        for (Section s : allSections) {
            if (s.getSectionType() == SectionType.Vocab) {
                vocabOnly.add(s);
            }
        }
        return SectionList.fromQuery(vocabOnly);
    }


    /**
     * Never returns null: any exception, including a failed query, is reported and gives an empty
     * list.
     */
    public static SectionList queryForActiveSections(PuzzleMode puzzleMode, @Nullable PackType packType) {
        LOG.v("queryForActiveSections");

        SectionList sections;

        try {
            QueryBuilder<Pack, Integer> pack = DaoManager.getPackDao().queryBuilder();

            // The optional pack type filter is set on the pack builder's where clause and stays on
            // it when that builder is joined below, so both branches apply it.
            if (packType != null) {
                Where<Pack, Integer> wherePack = pack.where();
                wherePack.eq("packType", packType.getEnumId());
            }

            // Location selections replace the general ones only when the places add-on is
            // installed and the user is inside some location.
            if (AddOnIdentifier.PLACES.isInstalled() && LocationProfileDao.isUserInAnyLocation()) {
                LOG.i("AddOnIdentifier.PLACES.isInstalled() && LocationDao.Profile.isUserInAnyLocation()");
                sections = getActiveSectionsForLocationInRange(puzzleMode, pack);
            } else {
                LOG.v("location not active");
                sections = getAllActiveSectionsForPacks(puzzleMode, pack);
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            sections = SectionList.empty();
        }
        return sections;
    }

    private static SectionList getAllActiveSectionsForPacks(PuzzleMode puzzleMode, QueryBuilder<Pack, Integer> pack) throws SQLException {
        LOG.v("getAllActiveSectionsForPacks");
        QueryBuilder<PackSelection, Integer> packSelection = DaoManager.getPackSelectionDao().queryBuilder();
        Where<PackSelection, Integer> wherePackSelection = packSelection.where();
        // A pack counts when it has a selection for this puzzle mode that is activated and not
        // deleted.
        wherePackSelection.eq("activeOn", puzzleMode.getEnumId())
                .and().eq("isActivated", true)
                .and().eq("isDeleted", false);

        // The joins chain selection to pack to section; distinct keeps a section only once when
        // several of its packs match.
        pack.join(packSelection);
        QueryBuilder<Section, Integer> section = sectionDao.queryBuilder();
        section.join(pack);
        section.distinct();

        List<Section> sectionList = section.query();
        SectionList sections = SectionList.fromQuery(sectionList);
        return sections;
    }

    private static SectionList getActiveSectionsForLocationInRange(PuzzleMode puzzleMode, QueryBuilder<Pack, Integer> pack) throws SQLException {
        SectionList sections;
        // A missing location here raises an IllegalStateException, which queryForActiveSections
        // catches, reports and turns into an empty list.
        LocationProfile currentLocation = LocationProfileDao.tryGetFirstLocationInRange();
        if (null == currentLocation) {
            throw new IllegalStateException(
                    "If isUserInAnyLocation() there has to be a non null return of " +
                            "tryGetFirstLocationInRange()."
            );
        }

        QueryBuilder<LocationPackSelection, Integer> locationPackSelection = DaoManager.getLocationPackSelectionDao().queryBuilder();
        Where<LocationPackSelection, Integer> whereLocationPackSelection = locationPackSelection.where();
        // On this path a pack counts when it has a location selection for this puzzle mode and
        // this location; activation and deletion flags are not checked.
        whereLocationPackSelection.eq("activeOn", puzzleMode.getEnumId())
                .and().eq("location", currentLocation.getId());

        pack.join(locationPackSelection);
        QueryBuilder<Section, Integer> section = sectionDao.queryBuilder();
        section.join(pack);
        section.distinct();

        List<Section> sectionList = section.query();
        sections = SectionList.fromQuery(sectionList);
        return sections;
    }

    /** Get progress of the section with the highest progress, 0 if there is none */
    public static float getProgressOfMostLearnedSection() {
        Section highestProgressSection = tryGetMostLearnedSection();
        return (null != highestProgressSection) ? highestProgressSection.getProgress() : 0;
    }

    /** Get the section which has the highest learn progress */
    @Nullable
    public static Section tryGetMostLearnedSection() {
        Section highestProgressSection = null;
        float pg = 0.0f;

        for (Section s : queryForAll()) {
            float pgSection = s.getProgress();
            // Because of >= and a start value of 0, a section with progress 0 still qualifies and
            // the last of several equal sections wins; null comes back only when there are no
            // sections or every progress is below 0.
            if (pgSection >= pg) {
                pg = pgSection;
                highestProgressSection = s;
            }
        }
        return highestProgressSection;
    }

    public static List<Section> queryForSections(List<Pack> packList) {
        List<Section> resultList = null;
        try {
            // Each section is returned once; deleted packs are left out of the join, so a section
            // whose listed packs are all deleted is not returned.
            PackIdList packIdList = PackIdList.fromPackList(packList);


            QueryBuilder<Section, Integer> sectionQueryBuilder = sectionDao.queryBuilder();
            QueryBuilder<Pack, Integer> packQueryBuilder = DaoManager.getPackDao().queryBuilder();

            Where<Pack, Integer> wherePack = packQueryBuilder.where();
                wherePack.in("_id", packIdList)
                    .and().eq("isDeleted", false);

            sectionQueryBuilder.join(packQueryBuilder);
            sectionQueryBuilder.distinct();
            resultList = sectionQueryBuilder.query();


        } catch (SQLException e) {
            // SQL failures are rethrown unchecked instead of being reported and swallowed.
            throw new RuntimeException(e);
        }
        return resultList;
    }


    /**
     * Counts due knowledge rows for one section and mode. The joins run from knowledge to item,
     * from item to its selection and to the pack items, then to the pack and the pack selection. A
     * row counts only when its item is selected and sits in an undeleted pack whose parent is this
     * section, and that pack is activated and not deleted for the puzzle mode.
     */
    public static long countItemsWithDisplayTimeLowerThanNow(Section section, PuzzleMode puzzleMode) throws SQLException {

        QueryBuilder<PackSelection, Integer> packSelectionQueryQueryBuilder =
                DaoManager.getPackSelectionDao().queryBuilder();
        Where<PackSelection, Integer> psqWhere = packSelectionQueryQueryBuilder.where();
        psqWhere.eq("activeOn", puzzleMode.getEnumId())
                .and().eq("isActivated", true)
                .and().eq("isDeleted", false)
        ;

        QueryBuilder<Pack, Integer> packQueryBuilder = DaoManager.getPackDao().queryBuilder();
        Where<Pack, Integer> phWhere = packQueryBuilder.where();
        phWhere.eq("parentSection", section.getId())
                .and().eq("isDeleted", false)
        ;
        packQueryBuilder.join(packSelectionQueryQueryBuilder);


        QueryBuilder<VocabularyPackItem, Integer> vpiQueryBuilder =
                DaoManager.getVocabularyPackItemDao().queryBuilder();
        vpiQueryBuilder.join(packQueryBuilder);


        QueryBuilder<VocabularyItem, Integer> itemQueryBuilder =
                DaoManager.getVocabularyItemDao().queryBuilder();
        itemQueryBuilder.join(vpiQueryBuilder);

        QueryBuilder<VocabularyItemSelection, Integer> vItemSelectionBuilder =
                DaoManager.getVocabularyItemSelectionDao().queryBuilder();
        Where<VocabularyItemSelection, Integer> isWhere = vItemSelectionBuilder.where();
        isWhere.eq("isSelected", true);

         itemQueryBuilder.join(vItemSelectionBuilder);

        QueryBuilder<VocabularyKnowledge, Integer> knowledgeQueryBuilder =
                DaoManager.getVocabularyKnowledgeDao().queryBuilder();
        Where<VocabularyKnowledge, Integer> kqWhere = knowledgeQueryBuilder.where();
        // le also counts a display time equal to the current millisecond as due.
        kqWhere.le("displayTime", System.currentTimeMillis());
        knowledgeQueryBuilder.join(itemQueryBuilder);

        LOG.d(knowledgeQueryBuilder.prepareStatementString());
        long countOf = knowledgeQueryBuilder.countOf();
        return countOf;
    }

    /**
     * Calculate Progress for one section in the range from 0.0 to 100.0 percent.
     * This does NOT take into account a) which items are selected and b) which pack is active on which puzzle mode
     */
    public static double getProgressForSection(int sectionId) {

        // The inner select collects the ids of packs whose parent is this section.
        String subQueryPackIds = "(SELECT _id " +
                                  "FROM packs " +
                                  "WHERE parentSection = " + sectionId + ")";

        double resultMaxProficiency = 8.0;      // The maximum proficiency value a single item can have
        double resultMinProficiency = 1.0;      // The minimum proficiency value a single item must have

        // Each proficiency is clamped to [1, 8] and lowered by 1, giving 0 to 7 per item, and the
        // second column is the highest possible total, count × 7. Example: proficiencies 4 and 10
        // clamp to 4 and 8, so 3 + 7 = 10 out of 2 × 7 = 14, about 71.4 percent.
        String firstSelect = "SUM (MAX(MIN(vk.proficiency, " + resultMaxProficiency + "), " + resultMinProficiency +" )"+ " - " + resultMinProficiency + ")";
        String secondSelect = " COUNT (*) * ( " + resultMaxProficiency + " - " + resultMinProficiency + ")";


        String query = "SELECT " +
                firstSelect + ", " +
                secondSelect +
                " FROM vocabulary_sectionitems AS vsi, vocabulary_knowledge AS vk " +
                "WHERE vsi.sectionID IN " + subQueryPackIds +
                " AND vsi.itemID = vk.itemId";

        Cursor result = null;
        double resultPercent = 0.0;

        try {
            result = QueryExecutor.executeReadingStatement(query);

            if (result.moveToFirst()) {
                double firstResultSum = result.getDouble(0);
                int secondResultSum = result.getInt(1);

                // An empty result, or a sum where every item sits at the minimum, gives 0 and
                // avoids dividing by zero.
                if ((firstResultSum == 0.0) || (secondResultSum == 0)) {
                    resultPercent = 0.0;
                } else {
                    resultPercent = (firstResultSum / (double) secondResultSum) * 100;
                }
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        } finally {
            // The cursor is closed on every path, including after an SQL error.
            if (null != result) {
                result.close();
            }
        }



        return resultPercent;
    }


    @Nullable
    public static Section tryGetSectionForPackRecommendation() {
        List<Section> sectionList = sectionDao.queryForAll();

        // Total progress of the non-math sections, the range that the random draws below are
        // scaled to; null is returned only when there are no non-math sections.
        float sum = 0;

        for (Section section : sectionList) {

            if (section.isMathSection()) {
                continue;
            }

            float progress = section.getProgress();
            sum += progress;
        }

        // Weighted random pick by progress; falls back to the last non math section
        Section selected = null;
        for (Section section : sectionList) {
            if (section.isMathSection()) {
                continue;
            }

            float progress = section.getProgress();
            Random random = new Random();

            // Each section wins with probability progress / remaining sum, and a section that
            // loses takes its progress out of the sum. Example: progresses 30 and 10 give a sum of
            // 40, so the first wins when the draw is below 0.75; otherwise the sum drops to 10 and
            // the second always wins. When every progress is 0, no draw wins.
            if (progress > (random.nextFloat() * sum)) {
                selected = section;
                break;
            } else {
                selected = section;
                sum = sum - progress;
            }
        }


        return selected;
    }

    public static long countVocabSections() {
        // Loads and filters every section only to count the vocab ones.
        return queryForVocabSections().size();
    }

}
