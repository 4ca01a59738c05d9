/*
 * Adapts an OverviewUiItemList of pack items plus two shared control items: an add-packs entry
 * kept last in normal mode and a drop zone kept first in edit mode. A snapshot of the pack items
 * lets hasChanges compare against the last saved order, discard restore it and save commit the
 * current one. Only one item is expanded at a time. The adapter keeps that item and the holder
 * showing it, so opening another item collapses the earlier one and rebinding moves the tracking
 * to a new holder. Drags change the list through swapItem, and a drop is reported to the
 * EditActionListener with the position recorded at drag start.
 */
package co.syvizo.m.section.packsoverview.view;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ViewGroup;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.section.packsoverview.OverviewActionListener;
import co.syvizo.m.section.packsoverview.OverviewUiItemBase;
import co.syvizo.m.section.packsoverview.OverviewUiItemList;
import co.syvizo.m.section.packsoverview.items.AddPacksOverviewUiItem;
import co.syvizo.m.section.packsoverview.items.DropZoneOverviewUiItem;
import co.syvizo.m.section.packsoverview.items.SectionPackOverviewUiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OverviewRecyclerAdapter extends RecyclerView.Adapter<OverviewUiItemBase.ViewHolder>
        implements OverviewTouchHelper.Callback, OverviewUiItemBase.OnActionListener
{

    private static final LLog LOG = LLogImpl.getLogger(OverviewRecyclerAdapter.class, true);
    /**
     * Static instances shared by every adapter; contains and indexOf are used to find them in the
     * list.
     */
    private static final DropZoneOverviewUiItem ZONE_UI_ITEM = new DropZoneOverviewUiItem();
    private static final AddPacksOverviewUiItem ADD_PACKS_UI_ITEM = new AddPacksOverviewUiItem();

    private final OverviewActionListener actionListener;
    private final OverviewUiItemList uiItems;
    /**
     * Pack items in the order they had at construction or at the last save; remove also drops an
     * item here, so a discard doesn't bring it back.
     */
    private final List<SectionPackOverviewUiItem> packOriginalItems;
    /**
     * Position captured in onDragStart, passed along with the dropped item in onDrop.
     */
    private int packOldPosition;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Copied into each item's ui state every time it is bound.
     */
    private boolean isInEditMode;
    private SectionPackOverviewUiItem.EditActionListener editActionListener;

    /**
     * Last opened viewHolder, collapsed when another item is opened.
     * Would be null if lastOpenedItem is null.
     */
    private OverviewUiItemBase.ViewHolder lastOpenedViewHolder;

    /**
     * Keep track what item (pack, addPack, dropZone) is opened before.
     * Only holds model and no view stuff.
     */
    private OverviewUiItemBase lastOpenedItem;

    public OverviewRecyclerAdapter(OverviewUiItemList uiItems, OverviewActionListener actionListener)
    {
        this.uiItems = uiItems;
        // The copy is taken before the add-packs entry is appended below, so that entry is not
        // part of the snapshot.
        this.packOriginalItems = new ArrayList<>(uiItems.getSectionPackUiItems());
        this.actionListener = actionListener;
        isInEditMode = false;
        // The adapter starts in normal mode, so the add-packs control goes at the end.
        this.uiItems.add(ADD_PACKS_UI_ITEM);
    }

    @Override
    public OverviewUiItemBase.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The view type is the item type's ordinal, as returned by getItemViewType, and that
        // type's builder creates the holder.
        OverviewUiItemType type = OverviewUiItemType.byOrdinal(viewType);
        return type.builder.build(parent);
    }

    @Override
    public void onBindViewHolder(OverviewUiItemBase.ViewHolder viewHolder, int i)
    {
        OverviewUiItemBase data = getItem(i);
        // State is refreshed on every bind, so rebinding a row is how edit mode and the
        // only-one-pack flag reach it.
        data.uiState.setEditMode(isInEditMode);
        data.uiState.setOnlyOnePackItem(uiItems.isOnlyOnePackItem());

        // A recycled holder may now show the expanded item, so tracking is updated before the
        // bind.
        handleLostViewHolder(viewHolder, data);
        viewHolder.bind(data, this);
    }

    private void handleLostViewHolder(OverviewUiItemBase.ViewHolder viewHolder, OverviewUiItemBase data)
    {
        // The holder is tracked only when the remembered item is still expanded; otherwise the old
        // reference is kept.
        if (data == lastOpenedItem) {
            if (data.uiState.isExpanded()) {
                // The expanded item got bound to another holder, track the new one
                lastOpenedViewHolder = viewHolder;
            }
        }
    }

    /**
     * Collapses the earlier holder and item only when they differ from the clicked ones, so
     * onItemClicked can toggle a clicked item itself; the references are not cleared here.
     */
    private void closeLastOpenItem(@Nullable OverviewUiItemBase.ViewHolder viewHolder, @Nullable OverviewUiItemBase data)
    {
        if (lastOpenedViewHolder != null) {
            if (!lastOpenedViewHolder.equals(viewHolder)) {
                lastOpenedViewHolder.collapseViewItem();
            }
        }

        if (lastOpenedItem != null) {
            if (!lastOpenedItem.equals(data)) {
                lastOpenedItem.uiState.setExpanded(false);
            }
        }
    }

    /**
     * Unconditional variant: collapses both and forgets them.
     */
    private void closeLastOpenItem()
    {
        if (lastOpenedViewHolder != null) {
            lastOpenedViewHolder.collapseViewItem();
            lastOpenedViewHolder = null;
        }

        if (lastOpenedItem != null) {
            lastOpenedItem.uiState.setExpanded(false);
            lastOpenedItem = null;
        }
    }

    @Override
    public int getItemCount()
    {
        return uiItems.size();
    }

    @Override
    public int getItemViewType(int index)
    {
        OverviewUiItemType type = uiItems.get(index).getType();
        return type.ordinal();
    }

    @Override
    public void swapItem(int from, int to)
    {
        // One move only works for neighbours. Example from 1 to 4 on [x,A,b,c,D]: the list becomes
        // [x,D,b,c,A], the first move shows [x,b,c,D,A], and moving position 3 back to 1 gives
        // [x,D,b,c,A].
        Collections.swap(uiItems, from, to);
        notifyItemMoved(from, to);
        if (Math.abs(from - to) > 1) {
            notifyItemMoved(from < to ? to - 1 : to + 1, from);
        }
    }

    public void discard()
    {
        // Removed packs are put back first, so the positioning pass can find every snapshot item
        // in the list.
        discardRemovement();
        discardPositioning();
        stopEditMode();
    }

    private void discardPositioning()
    {
        // Walks the snapshot from last to first and swaps each pack still in the list into its
        // snapshot index.
        for (int i = packOriginalItems.size() - 1; i >= 0; i--)
        {
            OverviewUiItemBase uiItemBase = packOriginalItems.get(i);
            int fromPos = uiItems.indexOf(uiItemBase);
            if (fromPos >= 0 && fromPos != i) swapItem(fromPos, i); //If -1 is returned the item was removed and can be discarded.
        }
    }

    private void discardRemovement()
    {
        for (int i = 0; i < packOriginalItems.size(); i++)
        {
            OverviewUiItemBase uiItemWrapper = packOriginalItems.get(i);
            // Re-inserts each snapshot pack missing from the list at its snapshot index, in
            // ascending order.
            if (!uiItems.contains(uiItemWrapper)) addItem(i, uiItemWrapper); //When not found -> added back.
        }
    }

    @Override
    public void onDragStart(int oldPosition)
    {
        packOldPosition = oldPosition;
    }

    @Override
    public void onDrop(int newPosition)
    {
        // Only pack items are reported to the listener; dropping a control item is just logged.
        OverviewUiItemBase uiItem = uiItems.get(newPosition);
        if (uiItem instanceof SectionPackOverviewUiItem) {
            if (editActionListener != null) {
                editActionListener.onDrop(packOldPosition, (SectionPackOverviewUiItem) getItem(newPosition));
            }
        }
        else
        {
            LOG.e("Can't drop non pack items in drop zone.");
        }
    }

    /**
     * Remove item and return it for later use {@link #addItem(OverviewUiItemBase)} and
     * {@link #addItem(int, OverviewUiItemBase)}
     * @return Removed item or null if position was out of range.
     */
    @Nullable
    public OverviewUiItemBase removeRevertable(OverviewUiItemBase uiItemBase)
    {
        // An item not in the list gives -1, which the overload logs and answers with null.
        int position = uiItems.indexOf(uiItemBase);
        return removeRevertable(position);
    }

    @Nullable
    private OverviewUiItemBase removeRevertable(int position)
    {
        //position has to be lower as list size and equal or greater as zero.
        if (position >= 0 && position < uiItems.size())
        {
            OverviewUiItemBase uiItemBase = uiItems.remove(position);
            notifyItemRemoved(position);
            // Rebinds from the row before the removed one onward, so those rows pick up bind-time
            // state such as the only-one-pack flag.
            notifyItemRangeChanged(Math.max(0,position - 1), uiItems.size());
            return uiItemBase;
        }
        else
        {
            LOG.e("No item found in list for position: " + position + " list size: " + uiItems.size());
            return null;
        }
    }

    /**
     * Remove item and return it for later use {@link #addItem(OverviewUiItemBase)} and
     * {@link #addItem(int, OverviewUiItemBase)}
     * @return Removed item or null if position was out of range.
     */
    public OverviewUiItemBase remove(int position)
    {
        // Unlike removeRevertable, this also drops the pack from the snapshot, making the removal
        // permanent for discard and hasChanges.
        OverviewUiItemBase uiItemBase = removeRevertable(position);

        //Don't forget to remove from original List.
        if (uiItemBase instanceof SectionPackOverviewUiItem)
        {
            // A null result fails the instanceof check, so the snapshot is left unchanged.
            boolean packRemoved = packOriginalItems.remove(uiItemBase);
            LOG.i("Removed: " + packRemoved);
        }

        return uiItemBase;
    }

    public void addItem(OverviewUiItemBase itemWrapper)
    {
        uiItems.add(itemWrapper);
        notifyItemInserted(uiItems.size() - 1);
    }

    public void addItem(int position, OverviewUiItemBase itemWrapper)
    {
        uiItems.add(position, itemWrapper);
        notifyItemInserted(position);
    }

    public OverviewUiItemBase getItem(int position)
    {
        return uiItems.get(position);
    }

    public void startEditMode()
    {
        isInEditMode = true;
        // Any expanded item is collapsed and forgotten when editing begins.
        closeLastOpenItem();
        showDropZone();
    }

    private void showDropZone()
    {
        // Swaps the controls; the contains check keeps a second startEditMode call from adding a
        // second drop zone.
        removeControlItem(ADD_PACKS_UI_ITEM);
        if (!uiItems.contains(ZONE_UI_ITEM))
        {
            addItem(0, ZONE_UI_ITEM);
            // Rebinds every row after the new drop zone so each picks up the edit-mode flag.
            notifyItemRangeChanged(1, uiItems.size());
        }
    }

    private void removeControlItem(OverviewUiItemBase control)
    {
        // Only control types are removed here. The index is read before removal so the notify call
        // has a position; a missing control gives -1 and no notification.
        if (control.getType().isControl)
        {
            int index = uiItems.indexOf(control);
            uiItems.remove(control);
            if (index >= 0) notifyItemRemoved(index);
        }
    }

    public void stopEditMode()
    {
        isInEditMode = false;
        showAddPacksButton();
    }

    private void showAddPacksButton()
    {
        // The reverse of showDropZone: drop zone out, add-packs appended last, every row rebound
        // with edit mode off.
        removeControlItem(ZONE_UI_ITEM);
        if (!uiItems.contains(ADD_PACKS_UI_ITEM))
        {
            addItem(ADD_PACKS_UI_ITEM);
            notifyItemRangeChanged(0, uiItems.size());
        }

    }

    public int getPositionOf(int packId)
    {
        return uiItems.getPositionOfPackFor(packId);
    }

    @Override
    public void onItemClicked(OverviewUiItemBase.ViewHolder viewHolder, OverviewUiItemBase data)
    {
        // Collapse the earlier item before toggling the clicked one.
        closeLastOpenItem(viewHolder, data);

        // Toggle: an expanded item collapses and tracking is cleared; otherwise it expands and
        // becomes the tracked item.
        if (data.uiState.isExpanded()) {
            viewHolder.collapseViewItem();
            lastOpenedViewHolder = null;
            lastOpenedItem = null;
        } else {
            viewHolder.expandViewItem();
            lastOpenedItem = data;
            lastOpenedViewHolder = viewHolder;
        }
    }

    @Override
    public void forceDragging(OverviewUiItemBase.ViewHolder viewHolder, OverviewUiItemBase uiItem)
    {
        //Drag even if not long pressed.
        if (itemTouchHelper != null) {
            // Starts the drag at once instead of waiting for a long press; does nothing until
            // setItemTouchHelper has been called.
            itemTouchHelper.startDrag(viewHolder);
        }
    }

    @Override
    public void onAddPacksClickedListener()
    {
        actionListener.onAddPacksClicked();
    }

    public void setItemTouchHelper(ItemTouchHelper it)
    {
        this.itemTouchHelper = it;
    }

    public void setEditActionListener(SectionPackOverviewUiItem.EditActionListener editActionListener)
    {
        this.editActionListener = editActionListener;
    }

    public List<SectionPackOverviewUiItem> getModifiedPackList()
    {
        // Current pack order, including edits not yet saved.
        return uiItems.getSectionPackUiItems();
    }

    public void openPackItem(int position)
    {
        OverviewUiItemBase data = uiItems.get(position);
        if (data != null && data instanceof SectionPackOverviewUiItem) {
            if (lastOpenedViewHolder != null) {
                // The old holder is collapsed without animation because notifyDataSetChanged below
                // rebinds every row anyway.
                lastOpenedViewHolder.collapseViewItemWithoutAnimation();
                lastOpenedViewHolder = null;
            }
            // The item is marked expanded in its state, and handleLostViewHolder tracks whichever
            // holder it is bound to after the full rebind.
            data.uiState.setExpanded(true);
            lastOpenedItem = data;
            notifyDataSetChanged();
        } else {
            // A non-pack item is reported as an exception, not thrown.
            ExceptionHandler.logAndSendException(new IllegalStateException("Can't find pack data on position '" + position + "' in list!"));
        }
    }

    public void save()
    {
        // Commits the current pack order as the new snapshot, then leaves edit mode.
        packOriginalItems.clear();
        packOriginalItems.addAll(uiItems.getSectionPackUiItems());
        stopEditMode();
    }

    public boolean hasChanges()
    {
        List<SectionPackOverviewUiItem> currentUiItems = uiItems.getSectionPackUiItems();

        // A different count means a pack was added or removed.
        if (packOriginalItems.size() != currentUiItems.size()) {
            LOG.i("packOriginalItems.size() != currentUiItems.size()");
            return true;
        } else {
            for (SectionPackOverviewUiItem itemBase : currentUiItems) {
                // Example: snapshot [p1,p2] and current [p2,p1]: p2 is at 1 in the snapshot but 0
                // now, so true. A pack missing from the snapshot gives -1, so a replacement also
                // counts.
                if (packOriginalItems.indexOf(itemBase) != currentUiItems.indexOf(itemBase)) {
                    LOG.i("packOriginalItems.indexOf(itemBase) != currentUiItems.indexOf(itemBase)");
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isPackListEmpty()
    {
        // Control items are ignored; only pack items count.
        return uiItems.getSectionPackUiItems().isEmpty();
    }
}
