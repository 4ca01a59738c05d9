/*
 * Counts how many open study items are covered, so a list can report whether they are all covered,
 * all uncovered or mixed. The constructor treats every given item as covered. Single-item calls
 * move items in and out of coveredItems, while cacheCoveredItems remembers which items a cover-all
 * should restore and maxCoverAmount tracks how many items count.
 */
package co.syvizo.m.practice.types.study.data;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class CoverHelper
{
    private static final LLog LOG = LLogImpl.getLogger(CoverHelper.class);

    /**
     * For all items
     */
    private int maxCoverAmount;

    /**
     * Covered items
     */
    private final Set<StudyItem> coveredItems = new HashSet<>();

    /**
     * Covered items when covered were pressed
     */
    private final Set<StudyItem> cacheCoveredItems = new HashSet<>();

    public CoverHelper(int maxAllowedCovers, Collection<StudyItem> currentItems)
    {
        this.maxCoverAmount = maxAllowedCovers;
        this.coveredItems.addAll(currentItems);
        this.cacheCoveredItems.addAll(currentItems);
        LOG.d("maxC = " + maxCoverAmount + " handleS = " + currentItems.size());
    }

    public boolean allCovered()
    {
        // This tests equality with the count, not membership: built with 3 items and all covered,
        // 3 == 3 gives true. With zero items both sides are 0, so getListCoverState reports
        // ALL_COVERED before the uncovered check is reached.
        return (maxCoverAmount == coveredItems.size());
    }

    public boolean allUncovered()
    {
        return (coveredItems.size() <= 0);
    }

    public void coverItem(StudyItem item)
    {
        coveredItems.add(item);
    }

    public ListCoverState getListCoverState()
    {
        LOG.d("maxC = " + maxCoverAmount + " handleS = " + coveredItems.size());

        if(allCovered())
        {
            return ListCoverState.ALL_COVERED;
        }

        if(allUncovered())
        {
            return ListCoverState.ALL_UNCOVERED;
        }

        return ListCoverState.SOME_UNCOVERED;
    }

    public void onCoverAll()
    {
        coveredItems.addAll(cacheCoveredItems);
    }

    public void onItemActivate(StudyItem item)
    {
        // Activated items raise the target count but stay out of coveredItems unless coverItem is
        // also called for them.
        maxCoverAmount++;
        cacheCoveredItems.add(item);
    }

    public void onItemDeactivate(StudyItem item)
    {
        maxCoverAmount--;
        coveredItems.remove(item);
        cacheCoveredItems.remove(item);
    }

    public void onUncoverAll()
    {
        coveredItems.clear();
    }

    public void uncoverItem(StudyItem item)
    {
        coveredItems.remove(item);
    }
}
