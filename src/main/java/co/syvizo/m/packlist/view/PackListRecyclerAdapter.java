/*
 * Shows a pack list in a RecyclerView and lets the user reorder, remove and drop packs in an edit
 * mode, with undo back to a saved snapshot. The snapshot packOriginalItems holds only pack items:
 * save replaces it, hasChanges compares against it, and discard restores removed items and then
 * the old order. startEditMode takes out the header and may put a drop zone at position 0, and
 * stopEditMode reverses that. PackListTouchHelper drives swapItem, onDragStart and onDrop, and the
 * lastOpened fields keep track of the one row that is expanded.
 */
package co.syvizo.m.packlist.view;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ViewGroup;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.packlist.PackListUiItemList;
import co.syvizo.m.packlist.event.DropZoneEvent;
import co.syvizo.m.packlist.items.DropZoneUiItem;
import co.syvizo.m.packlist.items.HeaderUiItem;
import co.syvizo.m.packlist.items.PackListUiItem;
import co.syvizo.m.packlist.items.PackListUiItemBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PackListRecyclerAdapter extends RecyclerView.Adapter<PackListUiItemBase.ViewHolderBase> implements PackListTouchHelper.Callback, PackListUiItemBase.OnActionListener
{
    private static final LLog LOG = LLogImpl.getLogger(PackListRecyclerAdapter.class, false);

    /**
     * Single shared instances, so contains, indexOf and remove look up the same object each time
     * it is inserted or taken out.
     */
    private static final DropZoneUiItem ZONE_UI_ITEM = new DropZoneUiItem();
    private static final HeaderUiItem HEADER = new HeaderUiItem();

    private final PackListUiItemList uiItems;
    private final PackListContentListener packListContentListener;

    /**
     * Pack items as of construction or the last save. A pack taken out through remove leaves this
     * list too, while one taken out through removeRevertable stays here so discard can bring it
     * back.
     */
    private final List<PackListUiItem> packOriginalItems;

    /**
     * The holder can be null while lastOpenedItem is still set, as after openPackItem, until
     * onBindViewHolder reattaches it.
     */
    private PackListUiItemBase.ViewHolderBase lastOpenedViewHolder;
    private PackListUiItemBase lastOpenedItem;
    private boolean isInEditMode;

    private ItemTouchHelper itemTouchHelper;
    private int packOldPosition;

    public PackListRecyclerAdapter(PackListUiItemList uiItems, PackListContentListener packListContentListener)
    {
        this.uiItems = uiItems;
        this.packListContentListener = packListContentListener;

        this.packOriginalItems = new ArrayList<>(uiItems.getPackUiItems());
        this.isInEditMode = false;
    }

    private void closeLastOpenItem()
    {
        if (lastOpenedViewHolder != null)
        {
            lastOpenedViewHolder.collapseViewItem();
            lastOpenedViewHolder = null;
        }

        if (lastOpenedItem != null)
        {
            lastOpenedItem.uiState.setExpanded(false);
            lastOpenedItem = null;
        }
    }

    /**
     * Collapses the previously open holder and item only when they differ from the clicked ones.
     * The fields are not cleared here because onItemClicked overwrites them right after.
     */
    private void closeLastOpenItem(@Nullable PackListUiItemBase.ViewHolderBase holder, @Nullable PackListUiItemBase item)
    {
        if (lastOpenedViewHolder != null && !lastOpenedViewHolder.equals(holder))
        {
            lastOpenedViewHolder.collapseViewItem();
        }

        if (lastOpenedItem != null && !lastOpenedItem.equals(item))
        {
            lastOpenedItem.uiState.setExpanded(false);
        }
    }

    /**
     * Runs from the last snapshot index down, swapping each item from where it sits now into its
     * old index. Snapshot indexes are used directly as adapter positions. Example: current [B, C,
     * A] and snapshot [A, B, C]: C at 1 swaps to 2, giving [B, A, C], then B at 0 swaps to 1,
     * giving [A, B, C].
     */
    private void discardPositioning()
    {
        for (int position = packOriginalItems.size() - 1; position >= 0 ; position--)
        {
            PackListUiItemBase item = packOriginalItems.get(position);
            int indexOf = uiItems.indexOf(item);

            LOG.v("From " + indexOf + " to " + position);
            if (indexOf >= 0 && indexOf != position)
            {
                swapItem(indexOf, position);
            }
        }
    }

    /**
     * Ascending order means each reinsert sees the earlier missing items already back, so it lands
     * at its snapshot index.
     */
    private void discardRemovement()
    {
        for (int position = 0; position < packOriginalItems.size(); position++)
        {
            PackListUiItemBase item = packOriginalItems.get(position);

            if (uiItems.contains(item) == false)
            {
                addItem(position, item);
            }
        }
    }

    /**
     * The header is put back only when the listener wants one and it is absent. The other rows are
     * then rebound so they drop the edit-mode flag set in onBindViewHolder.
     */
    private void goBackToNormalMode()
    {
        LOG.v("goBackToNormalMode()");
        if (packListContentListener.hasHeaderItem())
        {
            if (uiItems.contains(HEADER) == false)
            {
                addItem(0, HEADER);
                notifyItemRangeChanged(1, uiItems.size());
            }
        }
        else
        {
            notifyItemRangeChanged(0, uiItems.size() + 1);
        }
    }

    /**
     * openPackItem drops the holder reference and rebinds everything, so the holder that binds the
     * open, expanded item becomes the tracked holder again.
     */
    private void handleLostViewHolder(PackListUiItemBase.ViewHolderBase viewHolder, PackListUiItemBase item)
    {
        if (item == lastOpenedItem && item.uiState.isExpanded())
        {
            lastOpenedViewHolder = viewHolder;
        }
    }

    /**
     * Only items whose type has isControl set are removed, and the removal is announced only when
     * the item was in the list.
     */
    private void removeControlItem(PackListUiItemBase item)
    {
        LOG.v("removeControlItem(" + item.type.name() + ")");
        if (item.type.isControl)
        {
            int indexOf = uiItems.indexOf(item);
            uiItems.remove(item);
            if (indexOf >= 0)
            {
                notifyItemRemoved(indexOf);
            }
        }
    }

    /**
     * Removes without touching the snapshot, so discard can restore the item. An out-of-range
     * position is logged and gives null. The rebind range starts one row above the removed
     * position so that neighbour refreshes too.
     */
    @Nullable
    private PackListUiItemBase removeRevertable(int position)
    {
        if (position >= 0 && position < uiItems.size())
        {
            final PackListUiItemBase item = uiItems.remove(position);

            notifyItemRemoved(position);
            notifyItemRangeChanged(Math.max(0, position - 1), uiItems.size());

            return item;
        }
        else
        {
            LOG.e("No item found in list for position: " + position + " list size: " + uiItems.size());
            return null;
        }
    }

    /**
     * Unlike addItem, this notifies only while some observer is registered on the adapter.
     */
    public void addHeaderItem()
    {
        uiItems.add(0, HEADER);
        if (hasObservers())
        {
            notifyDataSetChanged();
        }
    }

    public void addItem(int position, PackListUiItemBase item)
    {
        LOG.v("addItem(" + position + "," + item.type.name() + ")");
        uiItems.add(position, item);
        notifyItemInserted(position);
    }

    public void addItem(PackListUiItemBase item)
    {
        uiItems.add(item);
        notifyItemInserted(uiItems.size() - 1);
    }

    /**
     * Order matters. The drop zone goes first so positions match snapshot indexes, and removed
     * items come back before reordering so every snapshot item can be found.
     */
    public void discard()
    {
        LOG.v("discard()");

        removeControlItem(ZONE_UI_ITEM);

        discardRemovement();
        discardPositioning();
    }

    @Override
    public void forceDragging(PackListUiItemBase.ViewHolderBase holder, PackListUiItemBase item)
    {
        if(itemTouchHelper != null)
        {
            itemTouchHelper.startDrag(holder);
        }
    }

    public PackListUiItemBase getItem(int position)
    {
        return uiItems.get(position);
    }

    @Override
    public int getItemCount()
    {
        return uiItems.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return uiItems.get(position).type.ordinal();
    }

    public List<PackListUiItem> getModifiedPackList()
    {
        return uiItems.getPackUiItems();
    }

    public int getPositionOf(int position)
    {
        return uiItems.getPositionOfPackFor(position);
    }

    /**
     * True when the pack count differs or any pack's index differs from its snapshot index.
     * Example: snapshot [A, B] and current [B, A] give index 0 against 1 for B, so the result is
     * true.
     */
    public boolean hasChanges()
    {
        List<PackListUiItem> currentUiItems = uiItems.getPackUiItems();

        if (packOriginalItems.size() != currentUiItems.size())
        {
            LOG.i("packOriginalItems.size() != currentUiItems.size()");
            return true;
        }

        for (PackListUiItem itemBase : currentUiItems)
        {
            if (packOriginalItems.indexOf(itemBase) != currentUiItems.indexOf(itemBase))
            {
                LOG.i("packOriginalItems.indexOf(itemBase) != currentUiItems.indexOf(itemBase)");
                return true;
            }
        }

        return false;
    }

    public boolean isPackListEmpty()
    {
        return uiItems.getPackUiItems().isEmpty();
    }

    @Override
    public void onBindViewHolder(PackListUiItemBase.ViewHolderBase holder, int position)
    {
        final PackListUiItemBase item = getItem(position);

        item.uiState.setEditMode(isInEditMode);
        item.uiState.setOnlyOnePackItem(uiItems.isOnlyOnePackItem());
        // Edit-mode and only-one-pack flags are written into each item on bind, so a range notify
        // is how a mode change reaches the visible rows.
        handleLostViewHolder(holder, item);

        holder.bind(item, this);
    }

    @Override
    public PackListUiItemBase.ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final PackListUiItemType type = PackListUiItemType.byOrdinal(viewType);

        // The header holder comes from the listener, not from the builder stored on the enum
        // constant.
        if (type == PackListUiItemType.HEADER)
        {
            return packListContentListener.getHeaderViewHolderBuilder().build(parent);
        }
        else
        {
            return type.builder.build(parent);
        }
    }

    @Override
    public void onDragStart(int packOldPosition)
    {
        this.packOldPosition = packOldPosition;
    }

    /**
     * The old position stored by onDragStart and the pack found at the new position are passed on
     * through DropZoneEvent. A non-pack item at that position is only logged.
     */
    @Override
    public void onDrop(int packNewPosition)
    {
        if(uiItems.get(packNewPosition) instanceof PackListUiItem)
        {
            PackListUiItem dropedDataUI =  (PackListUiItem) getItem(packNewPosition);
            DropZoneEvent.raise(packOldPosition, dropedDataUI);
        }
        else
        {
            LOG.e("Can't drop non pack items in drop zone.");
        }
    }

    @Override
    public void onItemClicked(PackListUiItemBase.ViewHolderBase viewHolder, PackListUiItemBase item)
    {
        // Opening a row collapses the one opened before it. Clicking an open row collapses it and
        // leaves nothing tracked.
        closeLastOpenItem(viewHolder, item);
        if (item.uiState.isExpanded())
        {
            viewHolder.collapseViewItem();
            lastOpenedViewHolder = null;
            lastOpenedItem = null;
        }
        else
        {
            viewHolder.expandViewItem();
            lastOpenedItem = item;
            lastOpenedViewHolder = viewHolder;
        }
    }

    /**
     * Collapses the visible open row without animation, marks the target expanded and rebinds
     * everything, and handleLostViewHolder then picks up its holder again. Any other kind of item
     * is reported through ExceptionHandler instead.
     */
    public void openPackItem(int position)
    {
        PackListUiItemBase item = uiItems.get(position);
        if(item != null && item instanceof PackListUiItem)
        {
            if(lastOpenedViewHolder != null)
            {
                lastOpenedViewHolder.collapseViewItemWithoutAnimation();
                lastOpenedViewHolder = null;
            }

            item.uiState.setExpanded(true);
            lastOpenedItem = item;
            notifyDataSetChanged();
        }
        else
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("Can't find pack data on position '" + position + "' in list!"));
        }
    }

    /**
     * A permanent removal: the pack also leaves the snapshot, so discard does not bring it back
     * and hasChanges no longer counts it.
     */
    public PackListUiItemBase remove(int position)
    {
        PackListUiItemBase item = removeRevertable(position);
        if(item instanceof PackListUiItem)
        {
            boolean removed = packOriginalItems.remove(item);
            LOG.i("Removed: " + removed);
        }

        return item;
    }

    /**
     * An item not in the list gives index -1, which the bounds check turns into null.
     */
    @Nullable
    public PackListUiItemBase removeRevertable(PackListUiItemBase item)
    {
        return removeRevertable(uiItems.indexOf(item));
    }

    /**
     * Makes the current pack order the new baseline for hasChanges and discard.
     */
    public void save()
    {
        LOG.v("save()");
        packOriginalItems.clear();
        packOriginalItems.addAll(uiItems.getPackUiItems());
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper)
    {
        this.itemTouchHelper = itemTouchHelper;
    }

    /**
     * The open row is closed and the header removed before the drop zone goes in, so the drop zone
     * lands at position 0. When it is inserted, rows from 1 are rebound; otherwise all rows are,
     * so each picks up the edit-mode flag.
     */
    public void startEditMode()
    {
        isInEditMode = true;
        closeLastOpenItem();

        removeControlItem(HEADER);

        if (uiItems.contains(ZONE_UI_ITEM) == false && packListContentListener.hasDropZone())
        {
            addItem(0, ZONE_UI_ITEM);
            notifyItemRangeChanged(1, uiItems.size());
        }
        else
        {
            notifyItemRangeChanged(0, uiItems.size());
        }
    }

    public void stopEditMode()
    {
        LOG.v("stopEditMode()");
        isInEditMode = false;

        removeControlItem(ZONE_UI_ITEM);
        goBackToNormalMode();
    }

    /**
     * Collections.swap exchanges two items, but notifyItemMoved shifts the rows between them, so
     * for a distance over one a second move puts the displaced item back. Example: from 1 to 4,
     * the old item 4 sits at 3 after the first move, and moving 3 to 1 matches the swap.
     */
    @Override
    public void swapItem(int from, int to)
    {
        Collections.swap(uiItems, from, to);
        notifyItemMoved(from, to);
        if (Math.abs(from - to) > 1)
        {
            int displaced = from < to ? to - 1 : to + 1;
            notifyItemMoved(displaced, from);
        }
    }
}
