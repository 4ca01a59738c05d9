/*
 * ArrayList of pack-list UI entries, holding header items and PackListUiItem entries. Every
 * mutator is overridden so that packItemCount follows how many elements are PackListUiItem, and
 * isOnlyOnePackItem() answers from that count without scanning. Instances are created only through
 * empty() or fromPackList, which wraps each Pack in PackUiData and PackListUiItem.
 */
package co.syvizo.m.packlist;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.packlist.items.PackListUiItem;
import co.syvizo.m.packlist.items.PackListUiItemBase;
import co.syvizo.m.packlist.items.PackUiData;
import co.syvizo.m.packlist.menu.PackOptionsMenu;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PackListUiItemList extends ArrayList<PackListUiItemBase> {

    private static final LLog LOG = LLogImpl.getLogger(PackListUiItemList.class);

    /**
     * Counts only PackListUiItem elements; header items are ignored. Every overridden add, remove,
     * set, clear and retain keeps it in step.
     */
    private int packItemCount = 0;

    // ------------------------
    // Init
    // ------------------------

    private PackListUiItemList() {
        // block external constructor
    }

    public static PackListUiItemList empty() {
        return new PackListUiItemList();
    }

    /**
     * Keeps the order of packList and shares one menu adapter across all items. An empty packList
     * gives an empty list; each add() call raises the count.
     */
    public static PackListUiItemList fromPackList(List<Pack> packList, PackOptionsMenu.Adapter adapter) {
        PackListUiItemList itemList = PackListUiItemList.empty();

        for(Pack pack: packList) {
            PackUiData packUiData = new PackUiData(pack, adapter);
            PackListUiItem newItem = new PackListUiItem(packUiData);

            itemList.add(newItem);
        }

        return itemList;
    }

    /**
     * Takes Object because remove(Object) and removeAll hand in untyped values; anything that is
     * not a PackListUiItem leaves the count alone.
     */
    private void decreasePackCountFor(Object object) {
        if ((object instanceof PackListUiItem)) {
            this.packItemCount--;
        }
    }

    private void decreasePackCountFor(Collection<?> collection) {
        for(Object obj: collection) {
            decreasePackCountFor(obj);
        }
    }

    private void increasePackCountFor(PackListUiItemBase object) {
        if ((object instanceof PackListUiItem)) {
            this.packItemCount++;
        }

    }

    private void increasePackCountFor(Collection<? extends PackListUiItemBase> collection) {
        for(PackListUiItemBase obj: collection) {
            increasePackCountFor(obj);
        }
    }

    // ------------------------
    // Get items
    // ------------------------

    public List<PackListUiItem> getPackUiItems() {
        List<PackListUiItem> ret = new ArrayList<PackListUiItem>();

        for (PackListUiItemBase item: this) {
            if (item instanceof PackListUiItem) {
                ret.add((PackListUiItem) item);
            }
        }

        return ret;
    }

    /**
     * Linear scan that skips entries with null data and returns the index of the first match. With
     * [header, pack 5, pack 7], id 7 gives 2; an unknown id logs an error and gives -1.
     */
    public int getPositionOfPackFor(int packId) {
        for (PackListUiItemBase item: this) {
            if (item instanceof PackListUiItem) {
                PackListUiItem packListUiItem = (PackListUiItem) item;
                if ((packListUiItem.data != null) && (packListUiItem.data.pack.getPackId() == packId)) {
                    return this.indexOf(item);
                }
            }
        }

        LOG.e("Can't find pack in list for id: " + packId);
        return -1;
    }

    /**
     * True only when exactly one pack entry exists, whatever the header count: [header, pack]
     * gives true.
     */
    public boolean isOnlyOnePackItem() {
        return (1 == packItemCount);
    }

    // ------------------------
    // Overridden
    // ------------------------

    @Override
    public void add(int index, PackListUiItemBase object) {
        // The count changes only after super.add succeeds, so a bad index that throws leaves it
        // untouched.
        super.add(index, object);
        increasePackCountFor(object);
    }

    @Override
    public boolean add(PackListUiItemBase object) {
        increasePackCountFor(object);
        return super.add(object);
    }

    @Override
    public boolean addAll(int index, Collection<? extends PackListUiItemBase> collection) {
        // super.addAll returns false for an empty collection, and the count is then left
        // unchanged.
        boolean ret = super.addAll(index, collection);
        if (ret) {
            increasePackCountFor(collection);
        }
        return ret;
    }

    @Override
    public boolean addAll(Collection<? extends PackListUiItemBase> collection) {
        boolean ret = super.addAll(collection);
        if (ret) {
            increasePackCountFor(collection);
        }

        return ret;
    }

    @Override
    public PackListUiItemBase remove(int location) {
        PackListUiItemBase ret = super.remove(location);
        decreasePackCountFor(ret);
        return ret;
    }

    @Override
    public boolean remove(Object object) {
        // Removes only the first equal element, so the count drops at most once.
        boolean ret = super.remove(object);
        if (ret) {
            decreasePackCountFor(object);
        }

        return ret;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean ret = super.removeAll(collection);
        if (ret) {
            decreasePackCountFor(collection);
        }

        return ret;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        // The count is updated before super.removeRange, since the elements can no longer be read
        // afterward.
        for(int i = fromIndex; i < toIndex; i++) {
            decreasePackCountFor((Object) this.get(i));
        }

        super.removeRange(fromIndex, toIndex);
    }

    @Override
    public void clear() {
        super.clear();
        // Reset directly to 0 instead of decrementing per element.
        this.packItemCount = 0;
    }

    @Override
    public PackListUiItemBase set(int index, PackListUiItemBase object) {
        // Adjusts for both the old and the new element: replacing a header with a pack raises the
        // count by one, and the reverse lowers it.
        PackListUiItemBase ret = super.set(index, object);
        decreasePackCountFor((Object) ret);
        increasePackCountFor(object);
        return ret;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        // retainAll does not report which elements survived, so the count is rebuilt from scratch
        // by scanning the list.
        boolean ret = super.retainAll(collection);
        if (ret) {
            this.packItemCount = 0;
            increasePackCountFor(this);
        }

        return ret;
    }
}
