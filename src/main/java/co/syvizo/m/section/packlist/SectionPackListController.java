/*
 * Controls the pack list for one section. bind loads the section's packs into the base list and
 * keeps the section, storeNewOrder saves the user's reordering, and a drop zone lets a dragged
 * pack be moved elsewhere. A drop first pulls the item out of the list, then a MovePackDialog
 * decides what happens. A move to another section or a new section becomes a stored edit action,
 * while a cancel puts the item back at the position it was dragged from. Menu actions on each row
 * go to a SectionPackMenuAdapter that holds this controller.
 */
package co.syvizo.m.section.packlist;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.packlist.PackListControllerBase;
import co.syvizo.m.packlist.PackListUiItemList;
import co.syvizo.m.packlist.dialog.MovePackDialog;
import co.syvizo.m.packlist.edit.MoveFromSectionToNewSectionAction;
import co.syvizo.m.packlist.edit.MoveFromSectionToSectionAction;
import co.syvizo.m.packlist.items.PackListUiItem;
import co.syvizo.m.packlist.view.PackListRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SectionPackListController extends PackListControllerBase {

    private static final LLog LOG = LLogImpl.getLogger(SectionPackListController.class, false);


    /**
     * The section whose packs are shown. It is null until bind runs, so getOriginSection,
     * storeNewOrder and the move actions rely on bind being called first.
     */
    private Section originSection;

    public SectionPackListController(PackListRecyclerView packListRecyclerView, OnStoreChangesListener onStoreChangesListener) {
        super(packListRecyclerView, onStoreChangesListener);
    }

    public void bind(Section originSection) {
        // The menu adapter is built here with this controller, so it reads the context and origin
        // section from it later. The section field is set only after startBinding returns.
        super.startBinding(PackListUiItemList.fromPackList(originSection.getPacks(), new SectionPackMenuAdapter(this)));
        this.originSection = originSection;
    }

    public Section getOriginSection() {
        return originSection;
    }

    @Override
    public boolean hasDropZone() {
        return true;
    }

    @Override
    protected void onDropZoneItemDropped(int oldPosition, PackListUiItem droppedItem) {
        LOG.v("onDrop()");

        // Items without data are ignored, so dropping such a row does nothing and opens no dialog.
        // removeRevertable runs before the dialog so the row is gone while the user picks a
        // target. The listener keeps oldPosition so the row can be restored on cancel.
        if (droppedItem.data != null) {
            removeRevertable(droppedItem);
            MovePackDialog dialog = new MovePackDialog(getContext(), droppedItem.data.pack, new MovedByDropZoneListener(oldPosition, droppedItem));
            dialog.show();
        }

    }

    @Override
    protected void storeNewOrder() {
        LOG.v("storeNewOrderForSection()");
        // Rebuilds the order from the adapter's current list and keeps only items that carry pack
        // data. For example, rows [header, A, B] give [A, B], and that list is saved as the
        // section's pack order.
        List<PackListUiItem> modifiedPackList = packItemRecyclerAdapter.getModifiedPackList();

        List<Pack> newOrder = new ArrayList<>();

        for (PackListUiItem item: modifiedPackList) {
            if (item.data != null) {
                newOrder.add(item.data.pack);
            }
        }

        Pack_SectionDao.savePackOrderForSection(originSection, newOrder);
    }

    /**
     * Handles the dialog result for one dropped item. It reports false for showClasses, unlike the
     * menu-driven listener, which reports true.
     */
    private class MovedByDropZoneListener implements MovePackDialog.OnPackMoveListener {

        private final int packOldPosition;
        private final PackListUiItem packItem;

        public MovedByDropZoneListener(int packOldPosition, PackListUiItem packItem) {
            this.packOldPosition = packOldPosition;
            this.packItem = packItem;
        }

        @Override
        public boolean showClasses() {
            return false;
        }

        @Override
        public void onMoveIntoNewSection(Pack pack) {
            // Moves from the drop zone are recorded as edit actions through storeEditAction, not
            // applied on the spot.
            MoveFromSectionToNewSectionAction action = new MoveFromSectionToNewSectionAction(originSection, packItem);
            storeEditAction(action);
        }

        @Override
        public void onMoveIntoSection(Pack pack, Section targetSection) {
            MoveFromSectionToSectionAction action = new MoveFromSectionToSectionAction(packItem, originSection, targetSection);
            storeEditAction(action);
        }

        @Override
        public void onMoveIntoClass(Pack pack, SemperClassDataExtended classExtended) {
            ToastCreator.showShortToast(getContext(), "Not implemented yet.");
            ExceptionHandler.logAndSendException(new IllegalStateException("move pack called from sectionPackListController"));
        }

        @Override
        public void onMoveCanceled() {
            // Reinserts the same item at the position captured at drop time, undoing the removal
            // done in onDropZoneItemDropped.
            SectionPackListController.this.addItem(packOldPosition, packItem);
        }
    }

}
