/*
 * Derives a section title from the categories of the packs in it. checkIfTitleUpdateNeeded loads
 * the section and leaves user-renamed or empty sections alone. It copies the title of a sole pack,
 * and for two or more packs asks determineSectionNameByConventions. That method flattens every
 * pack's categories into one list and tries three steps in turn: a name shared by all packs at the
 * highest level, then the lowest-level names with the highest count, then those that are also most
 * frequent overall, with alphabetical order as the last tie-break. A changed title is written back
 * through SectionDao.createOrUpdate.
 */
package co.syvizo.modules.support.sections;

import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.section.Category;
import co.syvizo.m.getpacks.data.section.ICategoryDivisible;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import co.syvizo.m.getpacks.data.section.ListOperations;
import co.syvizo.m.application.log.LLogImpl;

public final class SectionNamingUtil
{
    private static final String NO_NAME_FOUND = "";

    private static final LLog LOG = LLogImpl.getLogger(SectionNamingUtil.class);

    private SectionNamingUtil()
    {
    }

    public static void checkIfTitleUpdateNeeded(final int sectionId)
    {
        Section s = SectionDao.tryGetSectionById(sectionId);

        if (s == null)
        {
            return;
        }

        LOG.d("Start section title update for section: " + s.getTitle());

        // User renames take precedence over every automatic rule below.
        if (s.isTitleChangedByUser())
        {
            LOG.d("Section title was manually changed by user. No update.");
            return;
        }

        List<Pack> packs = s.getPacks();

        if (packs.isEmpty())
        {
            LOG.d("Section " + s.getTitle() + " has no packs. Can happen if pack moved as last pack. Section should be cleaned by tidy up.");
            return;
        }

        if (packs.size() == 1)
        {
            // Compared with equals, so a difference in letter case alone also triggers the rename.
            if (packs.get(0).getTitle().equals(s.getTitle()))
            {
                LOG.d("Section contains only one pack and is called like the pack itself. No update.");
            }
            else
            {
                s.setTitle(packs.get(0).getTitle());
                SectionDao.createOrUpdate(s);
                LOG.d("Section contains only one pack, but has a different name. Update to pack name.");
            }
        }
        else
        {
            final String name = determineSectionNameByConventions(packs);

            // A result that is empty or equal to the current title leaves the section as it is;
            // only a different, non-empty name is stored.
            if (!name.equals(s.getTitle()) && !name.isEmpty())
            {
                s.setTitle(name);
                SectionDao.createOrUpdate(s);
                LOG.d("Based on all section names of the pack within the section, the section title will be updated to " + name);
            }
            else
            {
                LOG.i("No title update for section: " + s.getTitle());
            }
        }
    }

    public static String determineSectionNameByConventions(List<? extends ICategoryDivisible> divisibles)
    {
        String s;

        if (divisibles.isEmpty())
        {
            LOG.e("SectionNameUtil tried to determine name, but no packs given as arguments! " +
                    "Can't decide the name, this should not happen!");
            s = NO_NAME_FOUND;
        }
        else if (divisibles.size() == 1)
        {
            LOG.e("SectionNameUtil tried to determine name with only one pack! " +
                    "Can't decide the name, this should not happen!");
            s = NO_NAME_FOUND;
        }
        else
        {
            /*
             * Find a category that is in every sectionName with the highest level
             */
            List<Category> categoriesForAllPacks = getCategorySelection(divisibles);
            LOG.d("Try to find a category that is in every sectionName, with the highest level!");
            // divisibles.size() is the count a name must reach, one entry per pack when no pack
            // lists a name twice.
            List<Category> denominators = getMostDetailedDenominators(divisibles.size(), categoriesForAllPacks);

            // Both zero and several top-level denominators fall through to query A.
            if (denominators.size() == 1)
            {
                LOG.d("Found exactly one denominator in every sectionName: " + denominators.get(0).getName());
                s = denominators.get(0).getName();
            }
            else
            {
                /*
                 * A: Since denominator lookup has failed, we count the occurences
                 * of each category and collect candidates by level and occurence.
                 */
                LOG.d("Start query A(level and occurence) for dertermine section name, because denominator lookup failed!");
                // Each map value is used as the number of times its Category key was collected
                // across all packs.
                Map<Category, Integer> occurenceMap = new ListOperations<Category>().countOccurenceOf(categoriesForAllPacks);

                List<String> listOfCategoriesWithLowestLevelAndHighestOccurence = new ArrayList<String>();
                int smallestLevel = Integer.MAX_VALUE;
                int highestOccurence = -1;

                // Keeps only categories at the lowest level seen so far; a strictly lower level,
                // or a higher count at that level, restarts the list, and equal counts at the same
                // level are appended. Example: Verbs level 2 count 1, Spanish level 1 count 2,
                // French level 1 count 2 gives [Spanish, French] in any map order.
                for (Map.Entry<Category, Integer> entry : occurenceMap.entrySet())
                {
                    if (entry.getKey().getLevel() <= smallestLevel)
                    {
                        if (entry.getKey().getLevel() < smallestLevel || entry.getValue() > highestOccurence)
                        {
                            listOfCategoriesWithLowestLevelAndHighestOccurence.clear();
                            smallestLevel = entry.getKey().getLevel();
                            highestOccurence = entry.getValue();
                        }

                        // Right after a reset this is always true, so the entry that caused the
                        // reset is itself added.
                        if (entry.getValue() >= highestOccurence)
                        {
                            listOfCategoriesWithLowestLevelAndHighestOccurence.add(entry.getKey().getName());
                        }
                    }
                }

                if (listOfCategoriesWithLowestLevelAndHighestOccurence.isEmpty())
                {
                    s = NO_NAME_FOUND;
                }
                else if (listOfCategoriesWithLowestLevelAndHighestOccurence.size() == 1)
                {
                    s = listOfCategoriesWithLowestLevelAndHighestOccurence.get(0);
                }
                else
                {
                    /*
                     * B: Since level and occurence query failed now, we try to just take categories by highest occurence
                     * B.a: get categories with highest occurence from all packs and perform intersection to A.
                     * B.b: If the intersection has multiple entries, sort them alphabetically and take the first entry.
                     */
                    LOG.d("Start query B(occurence interscetion with queryA) for dertermine section name, because A failed!");
                    // Plain names are used from here on, so the counting below is by name across
                    // all packs.
                    List<String> names = new ArrayList<String>();

                    for (Category c : categoriesForAllPacks)
                    {
                        names.add(c.getName());
                    }

                    List<String> namesWithHighestOccurence = new ListOperations<String>()
                            .getObjectsWithHighestOccurence(names);

                    List<String> intersection = new ListOperations<String>()
                            .intersect(listOfCategoriesWithLowestLevelAndHighestOccurence, namesWithHighestOccurence);

                    if (intersection.isEmpty())
                    {
                        LOG.e("Intersection in query B for section naming returned no elements. This should not be possible!");
                        s = NO_NAME_FOUND;
                    }
                    else if (intersection.size() == 1)
                    {
                        LOG.d("Query B returned exact one element.");
                        s = intersection.get(0);
                    }
                    else
                    {
                        LOG.d("Using collection sort for alphabetical order of possible section names, cause query A and B failed!");
                        // Natural String order is case-sensitive, so uppercase names sort before
                        // lowercase ones; e.g. [Spanish, French] yields French.
                        Collections.sort(intersection);
                        s = intersection.get(0);
                    }
                }
            }
        }

        return s;
    }

    /**
     * Finds category names that occur exactly minOccurence times in categories and, among them,
     * those whose deepest level is highest. Example with three packs: Languages at level 0 and
     * Spanish at level 1 both occur three times, so Spanish wins with level 1 and the result is
     * [Spanish]. A name occurring more often than minOccurence is not a denominator.
     */
    public static List<Category> getMostDetailedDenominators(int minOccurence, List<Category> categories)
    {
        List<String> nameList = new ArrayList<String>();
        for (Category c : categories)
        {
            nameList.add(c.getName());
        }

        Map<String, Integer> occurenceMapNames = new ListOperations<String>().countOccurenceOf(nameList);
        List<Category> denominators = new ArrayList<Category>();

        for (Map.Entry<String, Integer> entry : occurenceMapNames.entrySet())
        {
            if (entry.getValue() == minOccurence)
            {
                // Fresh Category objects are built, so setting their level below leaves the input
                // categories untouched.
                denominators.add(new Category(entry.getKey(), 0));
            }
        }

        List<Category> denominatorsWithHighestLevel = new ArrayList<Category>();
        int level;
        int highestLevel = -1;

        for (Category denominator : denominators)
        {
            level = -1;
            // A name seen at several levels gets the highest one, e.g. levels 0 and 2 give 2.
            for (Category c : categories)
            {
                if (denominator.getName().equals(c.getName()))
                {
                    if (c.getLevel() > level)
                    {
                        denominator.setLevel(c.getLevel());
                        level = c.getLevel();
                    }
                }
            }

            // Equal levels accumulate and a higher level replaces the list; the equality check
            // comes first so that a new maximum is added once, not twice.
            if (denominator.getLevel() == highestLevel)
            {
                denominatorsWithHighestLevel.add(denominator);
            }

            if (denominator.getLevel() > highestLevel)
            {
                denominatorsWithHighestLevel = new ArrayList<Category>();
                denominatorsWithHighestLevel.add(denominator);
                highestLevel = denominator.getLevel();
            }
        }

        return denominatorsWithHighestLevel;
    }

    private static List<Category> getCategorySelection(List<? extends ICategoryDivisible> divisibles)
    {
        // Concatenates without removing duplicates; the counts in the callers depend on every
        // repeat being kept.
        List<Category> packCategorySelection = new ArrayList<Category>();

        for (ICategoryDivisible p : divisibles)
        {
            List<Category> categoryList = p.getPackCategoriesWithLevel();

            if (!categoryList.isEmpty())
            {
                packCategorySelection.addAll(categoryList);
            }
        }

        return packCategorySelection;
    }
}
