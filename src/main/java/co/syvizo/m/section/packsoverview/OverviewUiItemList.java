/*
 * An ArrayList of overview rows that also keeps a running count of its SectionPackOverviewUiItem
 * rows. This lets isOnlyOnePackItem answer without scanning the list. The count changes only
 * inside the overridden add and remove methods, each of which adjusts it by row type. fromPackList
 * makes one pack row per pack, in the given order. The lookup helpers skip rows of other types.
 */
package co.syvizo.m.section.packsoverview;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.section.packsoverview.items.SectionPackOverviewUiItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OverviewUiItemList extends ArrayList<OverviewUiItemBase>
{
    private static final LLog LOG = LLogImpl.getLogger(OverviewUiItemList.class);

    /**
     * The number of SectionPackOverviewUiItem rows currently counted. Rows of other types are not
     * included.
     */
    private int packItemCount = 0;

    /**
     * Private, so instances come only from empty or fromPackList.
     */
    private OverviewUiItemList()
    {

    }

    public static OverviewUiItemList empty()
    {
        return new OverviewUiItemList();
    }

    public static OverviewUiItemList fromPackList(List<Pack> packs, SectionPackOverviewUiItem.MenuListener menuListener)
    {
        OverviewUiItemList list = OverviewUiItemList.empty();

        for (Pack pack : packs)
        {
            // Every row shares the same menu listener.
            list.add(new SectionPackOverviewUiItem(pack, menuListener));
        }

        return list;
    }

    @Override
    public boolean add(OverviewUiItemBase object) {

        // The count is raised before super.add, which for ArrayList always returns true.
        increasePackCountFor(object);

        boolean result = super.add(object);
        return result;
    }

    @Override
    public void add(int index, OverviewUiItemBase object) {
        super.add(index, object);
        increasePackCountFor(object);
    }

    private void increasePackCountFor(OverviewUiItemBase object)
    {
        if(object instanceof SectionPackOverviewUiItem)
        {
            packItemCount++;
        }
    }

    @Override
    public boolean addAll(Collection<? extends OverviewUiItemBase> collection) {

        boolean result = super.addAll(collection);

        // The count rises only when the list changed. An empty collection returns false and counts
        // nothing.
        if(result)
        {
            increasePackCountFor(collection);
        }

        return result;
    }

    @Override
    public boolean addAll(int index, Collection<? extends OverviewUiItemBase> collection) {
        boolean result = super.addAll(index, collection);

        if(result)
        {
            increasePackCountFor(collection);
        }

        return result;
    }

    private void increasePackCountFor(Collection<? extends OverviewUiItemBase> collection)
    {
        for(OverviewUiItemBase object : collection) {
            increasePackCountFor(object);
        }
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {

        // Rows are counted before super removes them, because afterwards they are gone. For
        // example, removeRange(0, 2) on [pack, other, pack] lowers the count by 1.
        for(int i = fromIndex; i < toIndex; i++)
        {
            OverviewUiItemBase object = this.get(i);
            decreasePackCountFor(object);
        }

        super.removeRange(fromIndex, toIndex);
    }

    @Override
    public boolean remove(Object object) {
        // This removes the first row equal to the argument, and lowers the count only if a row was
        // actually removed.
        boolean result = super.remove(object);

        if(result) {
            decreasePackCountFor(object);
        }

        return result;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean result = super.removeAll(collection);

        if(result)
        {
            decreasePackCountFor(collection);
        }

        return result;
    }

    private void decreasePackCountFor(Collection<?> collection)
    {
        for(Object object : collection) {
            decreasePackCountFor(object);
        }
    }

    @Override
    public OverviewUiItemBase remove(int index) {
        OverviewUiItemBase object = super.remove(index);
        decreasePackCountFor(object);
        return object;
    }

    private void decreasePackCountFor(Object object)
    {
        if(object instanceof SectionPackOverviewUiItem)
        {
            packItemCount--;
        }
    }

    /**
     * True only with exactly one pack row. For example, one pack row plus any number of other rows
     * gives true, while zero or two pack rows give false.
     */
    public boolean isOnlyOnePackItem()
    {
        return packItemCount == 1;
    }

    /**
     * Returns a new list on each call, with pack rows in list order.
     */
    public List<SectionPackOverviewUiItem> getSectionPackUiItems()
    {
        List<SectionPackOverviewUiItem> items = new ArrayList<SectionPackOverviewUiItem>();

        for (OverviewUiItemBase item : this)
        {
            if(item instanceof SectionPackOverviewUiItem)
            {
                items.add((SectionPackOverviewUiItem) item);
            }
        }

        return items;
    }

    /**
     * Scans the rows for the first pack row whose pack id matches. The index comes from indexOf,
     * which uses equals. Returns -1, after logging, when no row matches, and callers check for a
     * negative result.
     */
    public int getPositionOfPackFor(int packId)
    {
        for (OverviewUiItemBase item : this)
        {
            if(!(item instanceof SectionPackOverviewUiItem)) {
                continue;
            }

            SectionPackOverviewUiItem packItem = (SectionPackOverviewUiItem) item;

            if(packItem.data != null)
            {
                if(packItem.data.pack.getPackId() == packId)
                {
                    return indexOf(item);
                }
            }
        }

        LOG.e("Can't find pack in list for id: " + packId);
        return -1;
    }
}
