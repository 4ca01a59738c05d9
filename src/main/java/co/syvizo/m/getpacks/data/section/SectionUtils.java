/*
 * Decides which section a pack belongs to and keeps pack-section relations and per-mode enabled
 * settings in step. sortNewPackIntoSection is the entry point for a new pack. Math packs get their
 * own section; other packs are matched against installed vocab packs by their slash-separated
 * category paths, and the sections of the closest matches decide whether the pack joins one
 * section or gets a new one. Moves write relations through Pack_SectionDao, then call
 * PackDao.update, then raise SectionChangeEvent. determineSectionNameByConventions separately
 * picks a shared category name for a group of items through a chain of fallbacks.
 */
package co.syvizo.m.getpacks.data.section;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackSelectionDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.events.bus.SectionChangeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SectionUtils {

    private static final LLog LOG = LLogImpl.getLogger(SectionUtils.class, false);
    /**
     * Returned by determineSectionNameByConventions on every path where no category name can be
     * chosen.
     */
    private static final String NO_NAME_FOUND = "";

    /**
     * Only logs at error level. It reads nothing from the section and changes no title, although
     * movePackIntoSection still calls it after every move.
     */
    public static void checkIfTitleUpdateNeeded(Section section) {
        LOG.e("never rename folders.");
    }

    /**
     * Creates a section from the pack through SectionDao, enables every mode that has no stored
     * selection, then links the pack to the new section. Unlike the public move methods, it calls
     * neither PackDao.update nor SectionChangeEvent.
     */
    private static void createSectionAndAddInto(Pack pack) {
        LOG.d("Will add pack " + pack.getTitle() + " into a new section, called like the packs title.");

        Section newSection = SectionDao.createSectionForPack(pack);
        enablePackForEveryModeWithNoSelection(pack);
        Pack_SectionDao.createRelation(pack, newSection);
        LOG.d("New section for pack created.");
    }

    /**
     * Needs at least two items; with zero or one it logs an error and returns NO_NAME_FOUND.
     * Otherwise it tries, in order, a single most detailed denominator, query A, query B and
     * finally alphabetical order. It returns at the first step that leaves exactly one name.
     */
    public static String determineSectionNameByConventions(List<? extends ICategoryDivisible> iCategoryDivisibleList ) {

        if (iCategoryDivisibleList.isEmpty()) {
            LOG.e("SectionNameUtil tried to determine name, but no packs given as arguments! Can't decide the name, this should not happen!");
            return NO_NAME_FOUND;
        }

        if (iCategoryDivisibleList.size() == 1) {
            LOG.e("SectionNameUtil tried to determine name with only one pack! Can't decide the name, this should not happen!");
            return NO_NAME_FOUND;
        }

        // Flattens every item's categories into one list and keeps repeats, so the counts below
        // mean how many items carry a name.
        List<Category> sectionCategories =  getCategorySelection(iCategoryDivisibleList);

        /// Query with denominators, return here if found
        LOG.d("Try to find a category that is in every sectionName, with the highest level!");
        // Passing the item count means a denominator must occur once per item. For example, items
        // Lang/English/Verbs and Lang/English/Nouns share Lang and English, and English wins with
        // level 1. Zero or several candidates fall through to query A.
        List<Category> denominators = getMostDetailedDenominators(iCategoryDivisibleList.size(), sectionCategories);
        if (denominators.size() == 1) {
            LOG.d("Found exactly one denominator in every sectionName: " + denominators.get(0).getName());
            return denominators.get(0).getName();
        }

        /// Query A - collect objects that fits requirements(level, occurrence)
        LOG.d("Start query A(level and occurence) for dertermine section name, because denominator lookup failed!");
        // The keys are whole Category objects, so which entries count as the same here depends on
        // how Category defines equality.
        Map<Category, Integer> occurrenceMap = ListOperationUtils.countOccurrenceOf(sectionCategories);
        List<String> possibleSectionNameListByA = new ArrayList<>();
        // Starting from MAX_VALUE and -1 makes the first entry always reset the list and set both
        // bounds.
        int smallestLevel = Integer.MAX_VALUE;
        int highestOccurrence = -1;
        for (Map.Entry<Category, Integer> entry : occurrenceMap.entrySet()) {

            // level and occurrence have to be within the accepted bounds: the lowest level, and
            // on it the highest occurrence
            if (entry.getKey().getLevel() <= smallestLevel) {
                // A strictly lower level, or a higher count on the same level, discards earlier
                // candidates. For example, level-0 counts Art 1 then Lang 3 give [Art] and then
                // [Lang]. An equal count on the same level is appended, while a lower count fails
                // the next check and is dropped.
                if (entry.getKey().getLevel() < smallestLevel || entry.getValue() > highestOccurrence) {
                    possibleSectionNameListByA.clear();
                    smallestLevel = entry.getKey().getLevel();
                    highestOccurrence = entry.getValue();
                }
                if (entry.getValue() >= highestOccurrence) {
                    possibleSectionNameListByA.add(entry.getKey().getName());
                }
            }
        }

        // This is reached only when no item had any category, because otherwise the first map
        // entry is always added.
        if (possibleSectionNameListByA.isEmpty()) {
            return NO_NAME_FOUND;
        }

        if (possibleSectionNameListByA.size() == 1) {
            return possibleSectionNameListByA.get(0);
        }

        /// Query B - collect objects with highest occurrence
        LOG.d("Start query B(occurence interscetion with queryA) for dertermine section name, because A failed!");
        List<String> categoryList = new ArrayList<>();
        for (Category category : sectionCategories) {
            categoryList.add(category.getName());
        }
        // Query B works on names alone, so the same name on different levels counts together here,
        // unlike query A's Category keys.
        List<String> sectionNameListByB = ListOperationUtils.getObjectsWithHighestOccurrence(categoryList);

        // Intersection from A and B
        List<String> possibleSectionNameList = ListOperationUtils.intersect(possibleSectionNameListByA, sectionNameListByB);
        if (possibleSectionNameList.isEmpty()) {
            LOG.e("Intersection in query B for section naming returned no elements. This should not be possible!");
            return NO_NAME_FOUND;
        }

        if (possibleSectionNameList.size() == 1) {
            LOG.d("Query B returned exact one element.");
            return possibleSectionNameList.get(0);
        }


        /// Query C - Using alphabetical order of possible section names
        LOG.d("Using alphabetical order of possible section names, cause query A and B failed!");
        // Last resort: natural String order. For candidates Science and Math the result is Math,
        // whatever order the map iterated in.
        Collections.sort(possibleSectionNameList);
        return possibleSectionNameList.get(0);
    }

    /**
     * For each mode, copies the section's uniform state onto the pack. Only MIXED consults the
     * pack's stored selection, and any other enabled type leaves that mode untouched.
     */
    private static void enablePackAccordingToSection(Section section, Pack currentPack) {
        for (PuzzleMode mode : PuzzleMode.values()) {

            switch (section.getEnabledType(mode)) {
                case ALL_DISABLED:
                    LOG.d("All packs in section are disabled => disable pack for: " + mode);
                    currentPack.disable(mode);
                    break;
                case ALL_ENABLED:
                    LOG.d("All packs in section are enabled => enable pack for: " + mode);
                    currentPack.enable(mode);
                    break;
                case MIXED:
                    LOG.d("Section enabled setting for " + mode + " is mixed, using old setting for pack or enable it if is new pack.");
                    enablePackOrUseOld(currentPack, mode);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs enablePackOrUseOld for every PuzzleMode, so stored selections are kept and only unset
     * modes become enabled.
     */
    private static void enablePackForEveryModeWithNoSelection(Pack movedPackWrapper) {
        LOG.v("enablePackForEveryModeWithNoSelection");
        for (PuzzleMode mode : PuzzleMode.values()) {
            enablePackOrUseOld(movedPackWrapper, mode);
        }
    }

    /**
     * Never disables anything: an existing PackSelection for the mode wins; otherwise the pack is
     * enabled for that mode.
     */
    private static void enablePackOrUseOld(Pack packWrapperToEnableOrUse, PuzzleMode mode) {
        LOG.v("enablePackOrUseOld()");
        if (PackSelectionDao.hasSelectionForPack(packWrapperToEnableOrUse, mode)) {
            LOG.d("PackSelection for mode: " + mode + " already existing for pack, using existing.");
        } else {
            LOG.d("Enable pack for mode: " + mode.name());
            packWrapperToEnableOrUse.enable(mode);
        }
    }

    private static List<Category> getCategorySelection(List<? extends ICategoryDivisible> iCategoryDivisibleList) {
        LOG.v("getCategorySelection");
        List<Category> result = new ArrayList<>();

        for (ICategoryDivisible impl : iCategoryDivisibleList) {
            List<Category> tmpCategoryList = impl.getPackCategoriesWithLevel();
            if (!tmpCategoryList.isEmpty()) {
                result.addAll(tmpCategoryList);
            }
        }

        return result;
    }

    /**
     * returns the highest of smallest respective level in 2 lists or -1 if one of the given list is null
     * 					 or -2 if there is no denominator
     */
    private static int getDenominatorLevelFor(List<String> listA, List<String> listB) {
        LOG.v("getDenominatorLevelFor");
        if(listA == null || listB == null) {
            return -1;
        }

        // Scans listA from its deepest index upward and returns the first index whose name appears
        // anywhere in listB. For A = [Lang, English, Verbs] and B = [Lang, English, Nouns], Verbs
        // is not in B but English is, so the result is 1. The index always comes from listA, so
        // argument order matters.
        for(int levelA = listA.size() - 1; levelA >= 0; levelA--) {
            for(String sectionNameB : listB) {
                if(listA.get(levelA).equals(sectionNameB)) {
                    return levelA;
                }
            }
        }

        return -2;
    }

    /**
     * Returns the installed vocab packs that are most closely related to the given pack,
     * according to getDenominatorLevelFor(List, List).<br>
     *
     * All returned packs share the highest found denominator level with the given pack.
     */
    private static List<Pack> getMostCloselyRelatedPacks(Pack packToInstall) {
        LOG.v("getMostCloselyRelatedPacks");
        List<Pack> related = new ArrayList<>();
        // Category names come ordered by level. A pack with none cannot be compared and gets no
        // related packs, which sends it to a new section.
        List<String> sectionNameList = packToInstall.getCategoriesOrderByLevel();

        if(sectionNameList.isEmpty()) {
            LOG.d("Pack has no section names!");
            return related;
        }

        // Starting at -1 means a result of -2 (no shared name) never qualifies, so every kept pack
        // shares at least one category with packToInstall.
        int level = -1;
        for (Pack installedPack : PackDao.getInstalledVocabPackList()) {

            if(installedPack.getId() == packToInstall.getId()) {
                // skip the pack itself
                continue;
            }

            List<String> installedPackSectionNameList = installedPack.getCategoriesOrderByLevel();
            if(installedPackSectionNameList.isEmpty()) {
                continue;
            }

            int tmpLevel = getDenominatorLevelFor(sectionNameList, installedPackSectionNameList);
            // The equality test runs before the greater-than test; in the reverse order, a pack
            // that raised the level would be added twice. For example, levels 0, 2, 2, 1 keep only
            // the second and third packs.
            if(tmpLevel == level) {
                related.add(installedPack);
            }

            if(tmpLevel > level) {
                related.clear();
                related.add(installedPack);
                level = tmpLevel;
            }
        }

        return related;
    }

    private static Set<Integer> getMostCloselyRelatedSections(Pack packToInstall) {
        LOG.v("getMostCloselyRelatedSections");
        // Related packs can share sections, so their section ids are collected into a set. Its
        // size then decides the placement in sortNewPackIntoSection.
        List<Pack> relatedPacks = getMostCloselyRelatedPacks(packToInstall);
        return getNonDuplicatedSectionIds(relatedPacks);
    }

    /**
     * Returns the names that occur exactly differentLevelsOfPacks times in pairList, each carrying
     * the highest level among its entries, and keeps only those tied at the greatest level. With
     * Lang 2, English 2, Verbs 1 and levels 0, 1, 2, the denominators are Lang at level 0 and
     * English at level 1, so only English is returned. An empty result means no name reached the
     * required count.
     */
    @VisibleForTesting
    public static List<Category> getMostDetailedDenominators(int differentLevelsOfPacks, List<Category> pairList) {
        LOG.v("getMostDetailedDenominators");
        List<String> sectionNames = new ArrayList<>();
        for (Category pair : pairList) {
            sectionNames.add(pair.getName());
        }

        Map<String, Integer> pairMap = ListOperationUtils.countOccurrenceOf(sectionNames);
        List<Category> denominatorList = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : pairMap.entrySet()) {
            if (entry.getValue() == differentLevelsOfPacks) {
                // The level starts at 0 and is raised below to the highest level among the entries
                // with this name.
                denominatorList.add(new Category(entry.getKey(), 0));
            }
        }

        List<Category> bestDenominatorList = new ArrayList<>();
        int highestLevel = -1;
        for (Category denominator : denominatorList) {
            // get highest pair.level for this denominator
            int tempLevel = -1;
            for (Category pair : pairList) {
                if (denominator.getName().equals(pair.getName())) {
                    if (pair.getLevel() > tempLevel) {
                        denominator.setLevel(pair.getLevel());
                        tempLevel = pair.getLevel();
                    }
                }
            }

            if (denominator.getLevel() == highestLevel) {
                // there are more than one denominators with highest level
                bestDenominatorList.add(denominator);
            }
            // Same equality-then-greater order as getMostCloselyRelatedPacks: a new maximum
            // replaces the list and ties extend it.
            if (denominator.getLevel() > highestLevel) {
                bestDenominatorList = new ArrayList<>();
                bestDenominatorList.add(denominator);
                highestLevel = denominator.getLevel(); // new level
            }
        }

        return bestDenominatorList;
    }

    @NonNull
    private static Set<Integer> getNonDuplicatedSectionIds(@NonNull List<Pack> packList) {
        LOG.v("getNonDuplicatedSectionIds");
        // The HashSet collapses ids shared by several related packs, so two packs in one section
        // count as a single related section.
        Set<Integer> sectionIdSet = new HashSet<>();
        for(Pack pack : packList) {
            List<Section> sectionList = pack.getParentSections();
            for(Section section : sectionList) {

                if (section == null || section.getId() == 0) {
                    continue; // skip missing sections and section id 0
                }

                LOG.d("Found related section: " + section.getTitle());
                sectionIdSet.add(section.getId());
            }
        }
        return sectionIdSet;
    }

    /**
     * Parses the pack's section name as a slash path: the first "//" is removed and the rest is
     * split on "/". So "//Lang/English/Verbs" gives [Lang, English, Verbs], top level first. A
     * null or empty name is reported as MissingSectionNameException and yields an empty list.
     */
    public static List<String> getPackCategoriesOrderByLevel(Pack pack) {
        LOG.v("getPackCategoriesOrderByLevel");
        String sectionString = pack.getSectionName();
        List<String> sectionNameList = new ArrayList<>();

        if (sectionString == null || sectionString.isEmpty()) {
            ExceptionHandler.logAndSendException(new MissingSectionNameException(pack));
        } else {
            sectionString = sectionString.replaceFirst("//", "");
            String[] split = sectionString.split("/");

            for (String s : split) {
                LOG.v("explode: \"" + s + "\"");
                sectionNameList.add(s);
            }

        }

        return sectionNameList;
    }

    /**
     * Pairs each path element with its index as its level, so the top category is level 0 and
     * deeper ones count up.
     */
    public static List<Category> getPackCategoriesWithLevel(Pack pack) {
        LOG.v("getPackCategoriesWithLevel");
        List<String> stringList = getPackCategoriesOrderByLevel(pack);
        List<Category> pairList = new ArrayList<>();

        for (int i = 0; i < stringList.size(); i++) {
            pairList.add(new Category(stringList.get(i), i));
        }

        return pairList;
    }

    /**
     * Links the pack to the new section before removing the old relation. Unlike
     * movePackIntoSection, it leaves enabled settings as they are. PackDao.update and the change
     * event come last, after the relations have changed.
     */
    public static Section movePackIntoNewSection(@Nullable Section section, Pack packToInstall) {
        LOG.i("movePackIntoNewSection");
        Section newSection = SectionDao.createSectionForPack(packToInstall);
        Pack_SectionDao.createRelation(packToInstall, newSection);

        if (section != null) {
            Pack_SectionDao.removeRelationFor(packToInstall, section);
        }

        PackDao.update(packToInstall);
        SectionChangeEvent.raise();
        return newSection;
    }

    /**
     * Moves the pack from the old section (if any) into the given section and adjusts its enabled settings.
     */
    public static boolean movePackIntoSection(@Nullable Section oldSection, Section sectionToPutIn, Pack packToInstall) {
        LOG.i("movePackIntoSection()");
        // Throws for a null target before touching any relation, so a failed call leaves the pack
        // where it was.
        if (sectionToPutIn == null) {
            throw new IllegalArgumentException("Can't move pack into null section. pack: " + packToInstall);
        } else {
            if (oldSection != null) {
                Pack_SectionDao.removeRelationFor(packToInstall, oldSection);
            }

            Pack_SectionDao.createRelation(packToInstall, sectionToPutIn);
            // Enabled settings are worked out after the new relation exists, from the target
            // section's packs and its enabled state.
            prepareEnabledPackSettingForSection(sectionToPutIn, packToInstall);

            PackDao.update(packToInstall);
            checkIfTitleUpdateNeeded(sectionToPutIn);
            SectionChangeEvent.raise();
            LOG.i("Pack successfully moved into section.");
            // Returns true on every path that does not throw.
            return true;
        }
    }

    public static void prepareEnabledPackSettingForSection(Section section, Pack currentPack) {
        LOG.d("prepareEnabledPackSettingForSection");
        // An empty section has no enabled state to copy, so the pack only fills its unset modes;
        // otherwise the section's per-mode state decides.
        if (section.getPacks().isEmpty()) {
            LOG.d("New section is empty. Will enable pack for all modes where no selection is available.");
            enablePackForEveryModeWithNoSelection(currentPack);
        } else {
            LOG.d("New section has packs. Will enable pack according to the section enabled state.");
            enablePackAccordingToSection(section, currentPack);
        }
    }

    /**
     * Math packs always get a new section. Other packs go into the single most closely related
     * section, or into a new section if there is none or more than one.
     */
    public static void sortNewPackIntoSection(Pack packToInstall) {
        LOG.i("sortNewPackIntoSection");
        if (packToInstall.isMath()) {
            LOG.d("packToInstall.isMath() == true");
            createSectionAndAddInto(packToInstall);
        } else {
            LOG.v("packToInstall.isMath() == false");
            // The set holds the ids of sections containing the installed vocab packs that share
            // the deepest category with this pack.
            Set<Integer> related = getMostCloselyRelatedSections(packToInstall);
            if (related.isEmpty()) {
                LOG.v("Found no related section. Order into new section.");
                createSectionAndAddInto(packToInstall);
            } else if (related.size() > 1) {
                LOG.v("Found more than one related section. Order into new section.");
                createSectionAndAddInto(packToInstall);
            } else if (related.size() == 1) {
                LOG.v("Found exactly one related section. Order into this section.");
                // Takes the only id. If SectionDao finds no section for it, movePackIntoSection
                // receives null and throws IllegalArgumentException; the old section is passed as
                // null, so no relation is removed.
                int sectionToPutIn = related.iterator().next();
                LOG.v("related.size() == 1 || movePackIntoSection(sectionToPutIn == " + sectionToPutIn  + " , packToInstall == " + packToInstall + " )");
                movePackIntoSection(null, SectionDao.tryGetSectionById(sectionToPutIn), packToInstall);
            }
        }
    }

}
