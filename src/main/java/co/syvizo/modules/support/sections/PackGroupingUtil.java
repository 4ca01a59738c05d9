/*
 * Places a pack being installed into a section and stores the choice through PackDao.
 * sortIntoSection picks the path: legacy packs and packs without one clear match get a new
 * section, and packs that already carry a parent section go there. Otherwise the other vocab packs
 * that share the deepest matching category decide the section. Adding to an existing section
 * appends the pack at the end of that section's order, then lets SectionNamingUtil recheck the
 * section's title.
 */
package co.syvizo.modules.support.sections;

import android.content.Context;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import co.syvizo.m.application.log.LLogImpl;

public final class PackGroupingUtil
{

    private static final LLog LOG = LLogImpl.getLogger(PackGroupingUtil.class);

    public static void sortIntoSection(Context context, Pack packToInstall)
    {
        LOG.d("Pack " + packToInstall.getTitle() + " will be sorted into device.");
        // Order of checks matters: legacy wins even if a parent section is set, and a preset
        // section wins over category matching.
        if (packToInstall.isLegacy())
        {
            LOG.d("Pack is legacy, gets own section.");
            createSectionAndAddInto(packToInstall);
        }
        else if (packHasAlreadySection(packToInstall))
        {
            LOG.d("Pack was installed from sectiondetails, will be sorted into this section.");
            sortIntoSelectedSection(packToInstall.getParentSection(), packToInstall);
        }
        else
        {
            LOG.d("Pack has no rules to apply.");
            Set<Integer> related = getMostCloselyRelatedSections(packToInstall);
            if (related.isEmpty())
            {
                LOG.d("Pack has no related packs on device. Gets own section.");
                createSectionAndAddInto(packToInstall);
            }
            else if (related.size() > 1)
            {
                LOG.d("More than one section is suitable as related for pack. Let the user decide, but for safety reasons, store into own section first.");
                createSectionAndAddInto(packToInstall);
            }
            else
            {
                // Only one id is left here, e.g. two related packs that both sit in section 5
                // collapse to the single id 5.
                int sectionToPutIn = related.iterator().next();
                LOG.d("Found exactly one related section, will put the pack into this section.");
                sortIntoSelectedSection(sectionToPutIn, packToInstall);
            }
        }
    }

    private static Set<Integer> getMostCloselyRelatedSections(Pack packToInstall)
    {
        List<Pack> related = getMostCloselyRelatedPacks(packToInstall);
        Set<Integer> sectionIds = new HashSet<Integer>();
        for (Pack p : related)
        {
            sectionIds.add(p.getParentSection());
        }

        return sectionIds;
    }

    /**
     * Scans every vocab pack other than the one being installed and keeps all packs tied for the
     * best score from getDenominatorLevelFor. Example: install categories [Languages, Spanish,
     * Verbs]; a pack with [Languages, Spanish] scores 1, one with [Languages] scores 0, one with
     * [Math] scores -2, so only the first is returned.
     */
    private static List<Pack> getMostCloselyRelatedPacks(Pack packToInstall)
    {
        // Starting at -1 means packs scoring -2, which share no category, are never collected, so
        // the result is empty when nothing overlaps.
        int bestDenominator = -1;
        List<Pack> closelyRelatedPacks = new ArrayList<Pack>();
        final List<String> categoriesForInstall = packToInstall.getCategoriesOrderByLevel();

        if (categoriesForInstall.isEmpty())
        {
            LOG.d("Pack has no section names!");
        }
        else
        {
            for (Pack p : PackDao.getVocabPacks())
            {
                // Ids are compared so that the pack does not match its own stored copy.
                if (p.getId() != packToInstall.getId())
                {
                    final List<String> categories = p.getCategoriesOrderByLevel();

                    if (!categories.isEmpty())
                    {
                        int currentDenom = getDenominatorLevelFor(categoriesForInstall, categories);
                        if (currentDenom == bestDenominator)
                        {
                            closelyRelatedPacks.add(p);
                        }
                        else if (currentDenom > bestDenominator)
                        {
                            // A strictly better score drops all earlier, lower-scoring matches.
                            bestDenominator = currentDenom;
                            closelyRelatedPacks.clear();
                            closelyRelatedPacks.add(p);
                        }
                    }
                }
            }
        }

        return closelyRelatedPacks;
    }

    /**
     * Returns the highest index in toSortIn whose category also appears in compareWith,
     * -2 if no category matches and -1 if one of the lists is missing.
     *
     * @param toSortIn
     *          Categories of the pack to install, ordered by level.
     *
     * @param compareWith
     *          From all vocab packs in database.
     */
    private static int getDenominatorLevelFor(List<String> toSortIn, List<String> compareWith)
    {
        if (toSortIn == null || compareWith == null)
        {
            return -1;
        }

        // Walks from the last index down, so the first hit is the highest matching index; the
        // order of compareWith does not affect the result.
        for (int i = toSortIn.size() - 1; 0 <= i; --i)
        {
            for (String s : compareWith)
            {
                if (toSortIn.get(i).equals(s))
                {
                    return i;
                }
            }
        }

        return -2;
    }

    private static void createSectionAndAddInto(Pack pack)
    {
        LOG.d("Will add pack " + pack.getTitle() + " into a new section, called like the packs title.");

        // The new section's id is read back from the created Section, and the pack takes index 0,
        // the first position.
        Section s = SectionDao.createSectionFromPack(pack);
        pack.setSectionOrderIndex(0);
        pack.setParentSection(s.getSectionId());
        PackDao.update(pack);
    }

    public static void sortIntoSelectedSection(final int sectionId, Pack pack)
    {
        // Packs with sort rules are left as they are: nothing is set or stored for them here.
        if (pack.hasSortRules())
        {
            LOG.e("Can't sort pack with rules into a section. Will be added with lowest priority.");
            return;
        }

        sortIntoExistingSectionAsLowestPriority(sectionId, pack);
    }

    private static void sortIntoExistingSectionAsLowestPriority(final int sectionId, Pack pack)
    {
        LOG.d("Will sort pack " + pack.getTitle() + " into section: " + sectionId + " with lowest priority.");
        pack.setParentSection(sectionId);
        // The section's pack count is read before this pack is stored, so with three packs already
        // there the new index is 3, after them.
        pack.setSectionOrderIndex(SectionDao.queryForPacks(sectionId).size());
        PackDao.update(pack);
        // Runs after the update, once the pack's new parent section is stored.
        SectionNamingUtil.checkIfTitleUpdateNeeded(sectionId);
    }

    private static boolean packHasAlreadySection(Pack pack)
    {
        // A parent section of 0 counts as none; any other id counts as already assigned.
        return 0 != pack.getParentSection();
    }
}
