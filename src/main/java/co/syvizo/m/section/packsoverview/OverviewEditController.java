/*
 * Gathers edit-mode changes for one section. Dropping a row takes it out of the list and opens a
 * section picker. Choosing a target queues a move action, while cancelling puts the row back at
 * its old index. Nothing is applied until saveChanges, which commits the adapter, runs the queued
 * moves in drop order, and then persists the pack order from the remaining rows. discardChanges
 * empties the queue and reverts the adapter. The other public methods forward to the adapter.
 */
package co.syvizo.m.section.packsoverview;

import android.content.Context;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.dialog.MovePackIntoSelectionDialog;
import co.syvizo.m.home.dialog.OnPackMoveListener;
import co.syvizo.m.section.packsoverview.edit.MoveToNewSectionAction;
import co.syvizo.m.section.packsoverview.edit.MoveToOtherSectionAction;
import co.syvizo.m.section.packsoverview.edit.MoveToSectionAction;
import co.syvizo.m.section.packsoverview.items.SectionPackOverviewUiItem;
import co.syvizo.m.section.packsoverview.view.OverviewRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OverviewEditController implements SectionPackOverviewUiItem.EditActionListener
{
    private final OverviewRecyclerAdapter packItemRecyclerAdapter;
    private final Context context;
    private final Section section;
    /**
     * Moves queued in drop order. saveChanges runs and then clears them, and discardChanges clears
     * them without running any.
     */
    private final List<MoveToSectionAction> storedMoveIntoSectionActions = new ArrayList<>();

    public OverviewEditController(Context context, OverviewRecyclerAdapter packItemRecyclerAdapter, Section section)
    {
        this.context = context;
        this.section = section;
        this.packItemRecyclerAdapter = packItemRecyclerAdapter;
        // Drops made in the adapter now reach onDrop on this instance.
        this.packItemRecyclerAdapter.setEditActionListener(this);
    }

    /**
     * Order matters: the adapter commits first, queued moves run next, and the order is then
     * written from the committed list.
     */
    public void saveChanges()
    {
        this.packItemRecyclerAdapter.save();
        executeMoveActions();
        storeNewOrder();
    }

    private void executeMoveActions()
    {
        for (MoveToSectionAction action : storedMoveIntoSectionActions)
        {
            action.execute();
        }

        // Clearing after the run keeps a second save from executing the same moves again.
        storedMoveIntoSectionActions.clear();
    }

    private void storeNewOrder()
    {
        // The rows are read after save and after the moves, so moved-out packs no longer appear.
        // For example, rows [A, row without data, B] store the order [A, B].
        List<SectionPackOverviewUiItem> items = packItemRecyclerAdapter.getModifiedPackList();
        List<Pack> newOrder = new ArrayList<>();

        // Rows without data are skipped; the packs keep the order of the rows.
        for (int i = 0; i < items.size(); i++)
        {
            final SectionPackOverviewUiItem item = items.get(i);
            if (item.data != null)
            {
                newOrder.add(item.data.pack);
            }
        }
        Pack_SectionDao.savePackOrderForSection(section, newOrder);
    }

    public void discardChanges()
    {
        // The queue is emptied together with the adapter revert, so no move survives a discard.
        storedMoveIntoSectionActions.clear();
        packItemRecyclerAdapter.discard();
    }

    @Override
    public void onDrop(final int packOldPosition, SectionPackOverviewUiItem packItem)
    {
        // Rows without data cannot be moved and are ignored.
        if (packItem.data != null)
        {
            // The row disappears at once while the picker is open, and can be restored on cancel
            // or on discard.
            packItemRecyclerAdapter.removeRevertable(packItem);

            // The old position is passed along so that a cancel can put the row back at the same
            // index.
            MovePackIntoSelectionDialog dialog = new MovePackIntoSelectionDialog(context, packItem.data.pack, new MovedByDropZoneListener(packOldPosition, packItem));
            dialog.show();
        }
    }

    private void store(MoveToSectionAction moveAction)
    {
        storedMoveIntoSectionActions.add(moveAction);
    }

    public boolean hasChanges()
    {
        return packItemRecyclerAdapter.hasChanges();
    }

    public void update()
    {
        packItemRecyclerAdapter.notifyDataSetChanged();
    }

    public void remove(int adapterPosition)
    {
        packItemRecyclerAdapter.remove(adapterPosition);
    }

    public boolean isPackListEmpty()
    {
        return packItemRecyclerAdapter.isPackListEmpty();
    }

    /**
     * Turns the picker's outcome into a queued action or an immediate reinsert. The pack argument
     * is not used, because the actions use the stored row instead.
     */
    private class MovedByDropZoneListener implements OnPackMoveListener
    {
        private final int packOldPosition;
        private final SectionPackOverviewUiItem packItem;

        public MovedByDropZoneListener(int packOldPosition, SectionPackOverviewUiItem packItem)
        {
            this.packOldPosition = packOldPosition;
            this.packItem = packItem;
        }

        @Override
        public void onMoveIntoSection(Pack pack, Section section)
        {
            // OverviewEditController.this.section is the source section, while the parameter
            // section is the target. The two have the same name.
            MoveToOtherSectionAction movedEditStore = new MoveToOtherSectionAction(packOldPosition, packItem, OverviewEditController.this.section, section);
            store(movedEditStore);
        }

        @Override
        public void onMoveCanceled() {
            // Cancelling puts the row back where it was dropped from, with no action queued.
            packItemRecyclerAdapter.addItem(packOldPosition, packItem);
        }

        @Override
        public void onMoveIntoNewSection(Pack pack)
        {
            MoveToNewSectionAction movedEditStore = new MoveToNewSectionAction(packOldPosition, packItem, OverviewEditController.this.section);
            store(movedEditStore);
        }
    }
    
}
