/*
 * Shows one class's packs in the shared pack list view and keeps the class in step with user
 * edits. bind stores the class and passes its packs to startBinding, each pack wired to a
 * ClassPackMenuAdapter. enableEditMode, the header builder and storeNewOrder all read that stored
 * class, so bind must run before any of them or they hit a null field. A pack dropped on the drop
 * zone is taken out of the list in a way that can be undone. It is then offered to a move dialog,
 * whose listener puts it back if the move is cancelled.
 */
package co.syvizo.m.classroom.packlist;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.packlist.PackListControllerBase;
import co.syvizo.m.packlist.PackListUiItemList;
import co.syvizo.m.packlist.dialog.MovePackDialog;
import co.syvizo.m.packlist.items.PackListUiItem;
import co.syvizo.m.packlist.items.PackListUiItemBase;
import co.syvizo.m.packlist.items.PackUiData;
import co.syvizo.m.packlist.view.PackListRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ClassPackListController extends PackListControllerBase {

    private static final LLog LOG = LLogImpl.getLogger(ClassPackListController.class, true);

    /**
     * Class whose packs are listed; set by bind and read by edit mode, the header builder and
     * order storing.
     */
    private SemperClassDataExtended originClass;

    public ClassPackListController(PackListRecyclerView packListRecyclerView, OnStoreChangesListener storeChangesListener) {
        super(packListRecyclerView, storeChangesListener);
    }

    /**
     * The menu adapter gets both the class and this controller, so menu actions such as uninstall
     * or a manner change can update this same list.
     */
    public void bind(SemperClassDataExtended classObject) {
        this.originClass = classObject;
        startBinding(PackListUiItemList.fromPackList(
                classObject.getPacks(), new ClassPackMenuAdapter(classObject, this)));
    }

    @Override
    public void enableEditMode() {
        // A class with no packs never enters edit mode, so there is nothing to reorder.
        if (originClass.hasPacks()) {
            super.enableEditMode();
        } else {
            LOG.i("No packs in class, no packlist edit mode needed.");
        }
    }

    @Override
    public boolean hasDropZone() {
        return false;
    }

    @Override
    public PackListUiItemBase.ViewHolderBase.BuilderBase onBindCreateHeaderViewHolderBuilder() {
        // With no packs the null builder leaves the list without a settings header; with packs,
        // the header is bound to the same class as the list.
        if (originClass.hasPacks()) {
            return new ClassSettingsHeaderViewHolder.Builder(originClass);
        } else {
            return null;
        }
    }

    @Override
    protected void onDropZoneItemDropped(int position, PackListUiItem packItem) {
        LOG.v("onDrop()");

        // Items without pack data are ignored and no dialog is shown for them.
        if (packItem.data != null) {
            // The item leaves the list before the dialog opens;
            // MovedByDropZoneListener.onMoveCanceled reinserts it at its original position.
            removeRevertable(packItem);
            MovePackDialog movePackDialog = new MovePackDialog(getContext(), packItem.data.pack,
                    new MovedByDropZoneListener(position, packItem));
            movePackDialog.show();
        }
    }

    @Override
    protected void storeNewOrder() {
        // Rebuilds the pack order from the adapter's current item order and skips items without
        // pack data; for example items [A, (no data), C, B] give [A, C, B]. That list then
        // replaces the class's pack order through its editable object.
        Iterable<PackListUiItem> modifiedPackList = packItemRecyclerAdapter.getModifiedPackList();

        List<Pack> sortedPackList = new ArrayList<>();
        for (PackListUiItem packItem : modifiedPackList) {
            if (packItem.data != null) {
                sortedPackList.add(packItem.data.pack);
            }
        }

        originClass.getEditableObject().setNewPackOrder(sortedPackList);
    }

    /**
     * Listener for the drop-zone move dialog; it keeps the dropped item and its former position so
     * that a cancel can restore it.
     */
    private class MovedByDropZoneListener implements MovePackDialog.OnPackMoveListener {

        private final int packOldPosition;
        private final PackListUiItem packItem;

        public MovedByDropZoneListener(int packPosition, PackListUiItem packItem) {
            this.packOldPosition = packPosition;
            this.packItem = packItem;
        }

        @Override
        public void onMoveIntoClass(Pack pack, SemperClassDataExtended classObject) {
            ExceptionHandler.logException(new UnsupportedOperationException("Implement me!"));
            ToastCreator.showShortToast(getContext(), R.string.toast_no_implemented_info);
        }

        @Override
        public void onMoveIntoSection(Pack packObject, Section sectionDO) {
            ExceptionHandler.logException(new UnsupportedOperationException("Implement me!"));
            ToastCreator.showShortToast(getContext(), R.string.toast_no_implemented_info);
        }

        @Override
        public void onMoveIntoNewSection(Pack packObject) {
            ExceptionHandler.logException(new UnsupportedOperationException("Implement me!"));
            ToastCreator.showShortToast(getContext(), R.string.toast_no_implemented_info);
        }

        @Override
        public void onMoveCanceled() {
            // Reinserts the item removed in onDropZoneItemDropped at the index it was dropped
            // from.
            addItem(packOldPosition, packItem);
        }

        @Override
        public boolean showClasses() {
            // Returns false here, whereas the listener used from the pack menu returns true.
            return false;
        }
    }

}
