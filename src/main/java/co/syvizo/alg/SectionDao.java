/*
 * Keeps the sections that group installed packs, and reads their progress, on top of the ORM DAO
 * that DaoManager provides. Moving a pack updates the pack's parent section and order index
 * through PackDao, then tidies the section it left: an empty section is deleted, otherwise its
 * title is rechecked through SectionUtils. The query methods chain ORMLite query builders across
 * sections, packs and selections. Progress comes from two places: a raw SQL aggregate in
 * getProgressForSection, and Section.getProgress in the selection helpers. Query failures are
 * logged and reported through ExceptionHandler and become empty lists or zero values.
 */
package co.syvizo.alg;

import android.database.Cursor;
import android.support.annotation.Nullable;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PackType;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.place.data.LocationDao;
import co.syvizo.m.addons.impl.place.data.LocationPackSelection;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.database.QueryExecutor;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.getpacks.data.section.SectionUtils;
import co.syvizo.m.home.views.section.SectionOrderComparator;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.annotation.CheckForNull;

public final class SectionDao {

    private static final LLog LOG = LLogImpl.getLogger(SectionDao.class);

    /**
     * Shared ORM DAO for sections, fetched once when the class loads; the lookups, deletes and
     * saves here go through it, while the join queries build fresh query builders from DaoManager.
     */
    private static SemperDao<Section> sectionDao = DaoManager.getSectionDao();

    private SectionDao() { }

    public static Section tryGetSectionById(int sectionId) {
        return sectionDao.queryForId(sectionId);
    }

    /**
     * Resolves through the installed pack: null when no installed pack has this id, otherwise the
     * pack's parent section, which is itself null for a pack not yet placed in a section.
     */
    public static Section tryGetSectionByPackId(int packId) {
        Pack p = PackDao.tryGetInstalledPackById(packId);
        return (p != null) ? p.getParentSection() : null;
    }

    /**
     * Appends the pack at the end of the target section, then tidies the section it left. The
     * index is counted before the pack is saved, so the count reflects the packs stored in the
     * target at that moment; for example, a target holding packs at indices 0, 1 and 2 gives the
     * moved pack index 3.
     */
    public static void movePackIntoSection(Pack pack, Section intoSection) {

        Section oldSection = pack.getParentSection();
        pack.setParentSection(intoSection);

        // Use the number of packs in the new section as index
        pack.setSectionOrderIndex(queryForPacks(intoSection.getId()).size());
        PackDao.update(pack);

        // update title with new Pack
        SectionUtils.checkIfTitleUpdateNeeded(intoSection);

        // The old section may now be empty and is then deleted; a null old section is only logged
        // and reported.
        deleteEmptyOrCheckForTitleUpdate(oldSection);
    }

    /**
     * Packs of the section, sorted by SectionOrderComparator; a SQLException is reported and
     * yields an empty list instead of propagating.
     */
    public static PackList queryForPacks(int sectionId) {
        PackList packList;
        try {
            List<Pack> packs = PackDao.getPacksBySection(sectionId);
            Collections.sort(packs, new SectionOrderComparator());
            packList = PackList.fromQuery(packs);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            packList = PackList.empty();
        }

        return packList;
    }

    /**
     * Null is reported rather than thrown, so tidying after a move cannot fail here; an empty
     * section is removed, and any other only gets its title rechecked.
     */
    public static void deleteEmptyOrCheckForTitleUpdate(Section s) {
        LOG.fCall("deleteEmptyOrCheckForTitleUpdate", s);

        if (s == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't tidy up null section!"));
        } else if (s.getPacks().isEmpty()) {
            LOG.i("Deleting empty section: " + s);
            delete(s);
        } else {
            // not empty, perform title update if necessary
            SectionUtils.checkIfTitleUpdateNeeded(s);
        }
    }

    public static int delete(Section section) {
        LOG.fCall("delete", section);
        return sectionDao.delete(section);
    }

    /**
     * Unlike movePackIntoSection, the pack becomes the sole member of a fresh section titled after
     * it, hence index 0. The old section is tidied afterwards; a pack that had no section makes
     * that step report a null argument.
     */
    public static Section movePackIntoNewSection(Pack pack) {
        LOG.fCall("movePackIntoNewSection", pack);

        Section oldSection = pack.getParentSection();

        Section newSection = createSectionFromPack(pack);
        pack.setParentSection(newSection);
        pack.setSectionOrderIndex(0);
        PackDao.update(pack);

        deleteEmptyOrCheckForTitleUpdate(oldSection);

        return newSection;
    }

    public static Section createSectionFromPack(Pack pack) {
        LOG.fCall("createSectionFromPack", pack);
        Section s = new Section();
        s.setTitle(pack.getTitle());
        // Persisted before returning so the section has a database id for the packs that will
        // point at it.
        createOrUpdate(s);
        return s;
    }

    public static Dao.CreateOrUpdateStatus createOrUpdate(Section section) {
        return sectionDao.createOrUpdate(section);
    }



    /**
     * Gives each installed pack without a parent section its own new section. It then sweeps all
     * sections, deleting any left empty and rechecking the titles of the rest.
     */
    public static void orderOrphanedPacksIntoSection() {

        LOG.fCall("orderOrphanedPacksIntoSection!");

        List<Pack> packs = PackDao.getAllInstalledPacks();
        for (Pack pack : packs) {

            if (pack.getParentSection() == null) {
                Section section = createSectionFromPack(pack);
                pack.setParentSection(section);
                pack.setSectionOrderIndex(0);
                PackDao.update(pack);

                LOG.i("Added Pack " + pack + " to section " + section);
            } else {
                Section section = pack.getParentSection();
                LOG.v("Pack " + pack + " already in section " + section);
            }
        }

        deleteEmptySectionsOrCheckTitles();
    }

    /**
     * Runs the tidy step once per stored section, in query order.
     */
    public  static void  deleteEmptySectionsOrCheckTitles() {

        List<Section> sections = SectionDao.queryForAll();
        for (Section section : sections) {
            SectionDao.deleteEmptyOrCheckForTitleUpdate(section);
        }
    }

    public static SectionList queryForAll() {
        return SectionList.fromQuery(sectionDao.queryForAll());
    }

    /**
     * Get all visible/vocab sections - hide legacy sections
     */
    public static SectionList queryForVocabSections() {
        // Legacy sections are the ones SectionIdList sorts as math; only non-legacy ones are kept,
        // in query order.
        List<Section>  sections  =  queryForAll();
        List<Section> vocabOnly = new ArrayList<>();

        for (Section s : sections) {
            if (!s.isLegacySection()) {
                vocabOnly.add(s);
            }
        }

        return SectionList.fromQuery(vocabOnly);
    }

    /**
     * Get all the sections, where a pack of the type param is active on the puzzle mode
     * @param puzzleMode puzzle mode in which the pack should be active
     * @param packTypeFilter the PackType which has to be active, all types if null
     */
    public static SectionList queryForActiveSections(PuzzleMode puzzleMode, @Nullable PackType packTypeFilter) {
        LOG.fCall("queryForActiveSections", puzzleMode, packTypeFilter);

        SectionList sectionList;
        try {
            // The pack query carries the optional type filter into whichever selection join is
            // chosen below.
            QueryBuilder<Pack, Integer> packQuery = DaoManager.getPackDao().queryBuilder();

            if (packTypeFilter != null) {
                packQuery.where().eq("packType", packTypeFilter.getValue());
            }

            // With the place add-on installed and the user inside a location, activation is read
            // from that location's pack selections instead of the global ones.
            if (AddOnIdentifier.PLACE.isInstalled() && LocationDao.Profile.isUserInAnyLocation()) {
                LOG.i("AddOnIdentifier.PLACE.isInstalled() && LocationDao.Profile.isUserInAnyLocation()");
                sectionList = getActiveSectionsForLocationInRange(puzzleMode, packQuery);
            } else {
                LOG.i("location not active");
                sectionList = getAllActiveSectionsForPacks(puzzleMode, packQuery);
            }

        } catch (Exception e) {
            // Any failure, including the IllegalStateException from the location branch, is
            // reported and ends in an empty list.
            ExceptionHandler.logAndSendException(e);
            sectionList = SectionList.fromException(e);
        }

        return sectionList;
    }

    /**
     * Joins sections to their packs, and packs to their selections that are active on the mode,
     * activated and not deleted. The distinct keeps a section once even when several of its packs
     * match.
     */
    private static SectionList getAllActiveSectionsForPacks(PuzzleMode puzzleMode, QueryBuilder<Pack, Integer> packQuery) throws SQLException {
        LOG.fCall("getAllActiveSectionsForPacks", puzzleMode);

        QueryBuilder<PackSelection, Integer> packSelectionQuery = DaoManager.getPackSelectionDao().queryBuilder();
        packSelectionQuery.where().eq("activeOn", puzzleMode.getValue()).and().eq("isActivated", true).and().eq("isDeleted", false);
        packQuery.join(packSelectionQuery);

        QueryBuilder<Section, Integer> sectionQuery = DaoManager.getSectionDao().queryBuilder();
        sectionQuery.join(packQuery);
        sectionQuery.distinct();

        List<Section> sectionlist = sectionQuery.query();
        return SectionList.fromQuery(sectionlist);
    }

    /**
     * Uses only the first location in range. Pack activation comes from that location's selections
     * for the mode, without the activated or deleted checks of the global path.
     */
    private static SectionList getActiveSectionsForLocationInRange(PuzzleMode puzzleMode, QueryBuilder<Pack, Integer> packQuery) throws SQLException {
        LocationProfile profile = LocationDao.Profile.tryGetFirstLocationInRange();
        if (profile == null) {
            throw new IllegalStateException("If isUserInAnyLocation() there has to be a non null return of tryGetFirstLocationInRange().");
        }

        QueryBuilder<LocationPackSelection, Integer> locationSelectionQuery = DaoManager.getLocationPackSelectionDao().queryBuilder();
        locationSelectionQuery.where().eq("activeOn", puzzleMode.getValue()).and().eq("location", profile.getId());
        packQuery.join(locationSelectionQuery);

        QueryBuilder<Section, Integer> sectionQuery = DaoManager.getSectionDao().queryBuilder();
        sectionQuery.join(packQuery);
        sectionQuery.distinct();

        List<Section> sectionlist = sectionQuery.query();
        return SectionList.fromQuery(sectionlist);
    }

    public static float getProgressOfMostLearnedSection() {
        Section mostLearnedSection = tryGetMostLearnedSection();

        float progress;
        // No section at all gives 0.
        if (mostLearnedSection != null) {
            progress = mostLearnedSection.getProgress();
        } else {
            progress = 0.0F;
        }

        return progress;
    }

    @CheckForNull
    public static Section tryGetMostLearnedSection() {
        // Linear scan keeping the highest progress. Ties use >=, so the last of several equal
        // sections wins, and with every progress at 0 the last section is returned. The result is
        // null only when there are no sections or every progress is below 0.
        Section mostLearnedSection = null;
        float highestProgress = 0.0F;
        for (Section s : queryForAll()) {
            float progressOfSection = s.getProgress();
            if (progressOfSection >= highestProgress) {
                highestProgress = progressOfSection;
                mostLearnedSection = s;
            }
        }
        return mostLearnedSection;
    }

    /**
     * Count all the items in a section, which have .display_time <= now.
     */
    public static long countItemsWithDisplayTimeLowerThanNow(Section section, PuzzleMode puzzleMode) throws SQLException {
        
        // all active packs with (active on puzzle mode) and (parentSection == section)
        QueryBuilder<PackSelection, Integer> packselectionQuery = DaoManager.getPackSelectionDao().queryBuilder();
        packselectionQuery.where().eq("activeOn", puzzleMode.getValue()).and().eq("isActivated", true).and().eq("isDeleted", false);

        QueryBuilder<Pack, Integer> packQuery = DaoManager.getPackDao().queryBuilder();
        packQuery.where().eq("parentSection", section.getId()).and().eq("isDeleted", false);
        packQuery.join(packselectionQuery);

        // all vocabularyPackItem of Packs with (active on puzzleMode) and (parent section == section)
        QueryBuilder<VocabularyPackItem, Integer> packItemQuery = DaoManager.getVocabularyPackItemDao().queryBuilder();
        packItemQuery.join(packQuery);

        // all items of vocabularyPackItems
        QueryBuilder<VocabularyItem, Integer> vocabularyItemQuery = DaoManager.getVocabularyItemDao().queryBuilder();
        vocabularyItemQuery.join(packItemQuery);

        // vocabularyItemSelection where isSelected = true
        QueryBuilder<VocabularyItemSelection, Integer> itemSelectionQuery = DaoManager.getVocabularyItemSelectionDao().queryBuilder();
        itemSelectionQuery.where().eq("isSelected", true);
        vocabularyItemQuery.join(itemSelectionQuery);

        // vocabularyKnowledge with display time <= NOW
        QueryBuilder<VocabularyKnowledge, Integer> knowledgeBuilder = DaoManager.getVocabularyKnowledgeDao().queryBuilder();
        // Display times are compared with the current epoch milliseconds, so knowledge rows due
        // now or earlier are counted.
        knowledgeBuilder.where().le("displayTime", System.currentTimeMillis());
        knowledgeBuilder.join(vocabularyItemQuery);

        LOG.d(knowledgeBuilder.prepareStatementString());

        return knowledgeBuilder.countOf();
    }

    /**
     * Returns a 0 to 100 percentage computed by raw SQL over all knowledge rows of the section's
     * packs. Each proficiency is clamped to 1..8 and lowered by 1, giving 0..7 per row, and the
     * sum is divided by 7 per row. Example: proficiencies 3 and 10 give 2 + 7 = 9 out of 14, about
     * 64.3.
     */
    public static double getProgressForSection(int sectionId) {
        double calculatedValue = 0.0;

        // The subquery yields the ids of packs whose parentSection is this section; they are
        // matched against vsi.sectionID.
        String packIds = "(SELECT _id FROM packs WHERE parentSection = " + sectionId + ")";

        String prefix = "SUM";
        String motherFunction = "MAX";
        String daughter1 = "MIN";
        String cap    = "8.0";
        String base   = "1.0";

        String valueFunction;
        valueFunction = "";
        valueFunction += prefix + " (";
        valueFunction += motherFunction + "(";
        valueFunction += daughter1 + "(vk.proficiency, " + cap + ")";
        valueFunction += ", " + base + " ";
        valueFunction += ")";
        valueFunction += " - " + base;
        valueFunction += ")";

        // Best possible sum: every row at the cap contributes cap minus base, which is 7.
        String maxFunction = " COUNT (*) * ( " + cap  + " - " + base + ")";


        String selectSt = "SELECT " + valueFunction + ", " + maxFunction;
        String fromTables = " FROM vocabulary_sectionitems AS vsi, vocabulary_knowledge AS vk";
        String where = " WHERE vsi.sectionID IN " + packIds + " AND vsi.itemID = vk.itemId";
        String finalComplete = selectSt + fromTables + where;

        Cursor cursor = null;
        try {
            cursor = QueryExecutor.executeReadingStatement(finalComplete);

            if (cursor.moveToFirst()) {
                    double value       = cursor.getDouble(0);
                    int maximum     = cursor.getInt(1);

                // A section without rows gives maximum 0, and rows all at the base give value 0;
                // both return 0, so no division by zero happens.
                if (value != 0 && maximum != 0) {
                    calculatedValue = value / maximum * 100;
                } else {
                    calculatedValue = 0.0;
                }
            }
        } catch (SQLException e) {
            // After a SQLException is reported, the method returns 0.
            ExceptionHandler.logAndSendException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return calculatedValue;
    }

    /**
     * Searches Sections for packs to be installed. Sections with higher progress score will be preferred.
     * Returns NULL if no section could be found.
     */
    @CheckForNull
    public static Section tryGetSectionForPackRecommendation() {

        // Weighted random pick. Each non-legacy section is taken with a chance proportional to its
        // progress among the sections not yet passed over.
        List<Section> sections = sectionDao.queryForAll();

        float progressSum = 0.0f;

        for (Section section : sections) {
            if (!section.isLegacySection()) {
                progressSum += section.getProgress();
            }
        }

        Section searchedSection = null;
        for (Section section : sections) {
            if (section.isLegacySection()) {
                continue;
            }

            float sectionProgress = section.getProgress();
            Random rn = new Random();
            // Example: progress 2, 3 and 5 gives a sum of 10. The first section is taken when the
            // draw times 10 is below 2; otherwise the sum drops to 8 and the second is tested
            // against it. If no draw succeeds, as when all progress is 0, the last non-legacy
            // section is returned, and null only if none exists.
            if (sectionProgress > rn.nextFloat() * progressSum) {
                searchedSection = section;
                break;
            } else {
                progressSum -= sectionProgress;
                searchedSection = section;
            }
        }

        return searchedSection;
    }
}
