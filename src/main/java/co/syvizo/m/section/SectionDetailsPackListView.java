/*
 * Shows the packs of one Section as a draggable list and queues deletions and moves as
 * PackModification records instead of applying them at once. The list is built by initPackList
 * once a section is set and the layout is inflated; removing a row queues a DELETE unless a MOVE
 * for that pack is already queued. Dropping a row on the drop zone opens
 * MovePackIntoSelectionDialog, whose callbacks queue a MOVE and remove the row. keepChanges
 * commits the list, writes the new order, runs the queue, schedules a sync and reports an emptied
 * section, while revertLastChanges throws the queue away.
 */
package co.syvizo.m.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.dialog.MovePackIntoSelectionDialog;
import co.syvizo.m.section.drag_and_drop.DraggableListView;
import co.syvizo.m.section.drop_zone.DropZoneView;
import co.syvizo.m.synchronization.spice.sync.requests.BatchSyncRequest;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SectionDetailsPackListView extends RelativeLayout implements MovePackIntoSelectionDialog.OnPackMoveListener {
    private static final LLog LOG = LLogImpl.getLogger(SectionDetailsPackListView.class);
    /**
     * Source of the packs; must be set before the list can be built or refreshed.
     */
    private Section currentSection;
    private DraggableListView draggableListView;
    private boolean editMode;
    private DraggableListView.OnItemClickListener itemClickListener;
    /**
     * Pending edits, applied in insertion order by executeModifications and emptied by both
     * keepChanges and revertLastChanges.
     */
    private List<PackModification> modifications = new ArrayList<PackModification>();
    private DropZoneView dropZone;
    /**
     * Row last dropped on the drop zone, kept so the dialog callbacks can remove it from the list.
     */
    private SectionDetailsPackListItemView moving;
    /**
     * Packs in list order; replaced by a list rebuilt from the rows on keepChanges.
     */
    private List<Pack> dataSet;
    private OnSectionIsEmptyListener listener;
    private ScrollView background;

    public SectionDetailsPackListView(Context context) {
        super(context);
    }

    public SectionDetailsPackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionDetailsPackListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableEditMode() {
        setEditMode(true);
    }

    public void disableEditMode() {
        setEditMode(false);
    }

    /**
     * Rebuilds the list only when the section's pack count differs from the shown count, so a
     * reorder with the same count does not trigger a rebuild.
     */
    public void updateListIfNecessary() {
        if(dataSet != null && draggableListView != null) {
            if (currentSection.getPacks().size() != dataSet.size()) {
                draggableListView.removeAllItems();
                initPackList();
            }
        }
    }

    private void initPackList() {
        dataSet = currentSection.getPacks();
        // Widened to List<?> to match the parameter type of attachListViewItems.
        List<?> listData = dataSet;

        draggableListView = (DraggableListView) findViewById(R.id.sectiondetails_packlist_draggable_list_view);
        draggableListView.attachListViewItems(listData, R.layout.section_details_packlist_item, background);
        draggableListView.setOnItemClickListener(itemClickListener);
        draggableListView.setOnChildViewRemovedListener(new DraggableListView.OnChildViewRemovedListener() {
            @Override
            public void onChildRemoved(DraggableListView.SmartView v) {
                SectionDetailsPackListItemView packItemView = (SectionDetailsPackListItemView) v;

                boolean isMoved = false;
                // A pack that left through the drop zone already has a MOVE queued, so it must not
                // also be uninstalled.
                for (PackModification m : modifications) {
                    if (m.mod.equals(ModificationType.MOVE) && m.item.equals(packItemView.getPackItem())) {
                        isMoved = true;
                        break;
                    }
                }

                if (!isMoved) {
                    Pack item = packItemView.getPackItem();
                    modifications.add(new PackModification(ModificationType.DELETE, item));
                }
            }
        });
    }

    public void setOnItemClickListener(DraggableListView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        if (draggableListView != null) {
            draggableListView.setOnItemClickListener(listener);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Needs both the list and the drop zone to exist, so it may only run after inflation and
     * initPackList.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;

        for (View v : draggableListView.getViewSet()) {
            ((SectionDetailsPackListItemView) v).setEditMode(editMode);
        }

        draggableListView.notifyDataSetChanged();

        // The drop zone is only reachable while editing; outside edit mode it takes no space.
        if (editMode) {
            dropZone.setVisibility(View.VISIBLE);
        } else {
            dropZone.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes the list's uncommitted reorders and removals and drops every queued move and delete.
     */
    public void revertLastChanges() {
        draggableListView.revertChanges();
        modifications.clear();
    }

    public boolean keepChanges() {
        // Read first because executeModifications clears the queue, which would make hasChanges
        // report false afterwards.
        boolean hadChanges = hasChanges();
        this.draggableListView.keepChanges();
        // The committed rows give the final order, for example rows A, C, B become dataSet [A, C,
        // B].
        updateDataSet(draggableListView.getViewSet());
        saveSectionOrderToDB();
        // Runs after the order is saved so that moved or deleted packs keep the order they were
        // last given.
        executeModifications();
        UybSpiceManager.schedule(new BatchSyncRequest());


        // Checked against the rebuilt dataSet, so a section whose last pack was moved or deleted
        // fires the listener.
        if (isSectionNowEmpty()) {
            if (listener != null) {
                this.listener.onSectionIsEmpty();
            }
        }

        return hadChanges;
    }

    private void updateDataSet(List<View> viewSet) {
        List<Pack> packsSet = new ArrayList<Pack>();

        for (View v : viewSet) {
            packsSet.add(((SectionDetailsPackListItemView) v).getPackItem());
        }

        this.dataSet = packsSet;
    }

    public boolean isSectionNowEmpty() {
        return dataSet.isEmpty();
    }

    /**
     * Stores each pack's list position as its section order index, so three packs get 0, 1 and 2,
     * and writes each through PackDao.
     */
    private void saveSectionOrderToDB() {
        for (int i = 0; i < dataSet.size(); i++) {
            Pack pack = dataSet.get(i);

            pack.setSectionOrderIndex(i);
            PackDao.update(pack);
        }
    }

    private void executeModifications() {
        for (PackModification modification : modifications) {
            modification.execute();
        }

        modifications.clear();
    }

    public boolean hasChanges() {
        // True if any move or delete is queued or if the list itself reports uncommitted changes
        // such as a reorder.
        return (modifications.size() > 0) || draggableListView.hasChanges();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        background = ViewGetterUtils.findView(this, R.id.section_pack_list_background, ScrollView.class);
        background.setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                boolean returnValue = false;

                // Only a drop on the scroll area is handled: it tells the list its item landed
                // outside, and the list puts that item back when the drag ends.
                switch(event.getAction()) {
                    case DragEvent.ACTION_DROP:
                        LOG.i("DROP IN Scroll body");
                        draggableListView.setItemDroppedOutSideList();
                        returnValue = true;
                        break;
                    default:
                        break;
                }

                return returnValue;
            }
        });

        // Inflation may finish after setCurrentSection has already built the list; it is built
        // here only if a section exists and no list has been built yet.
        if (draggableListView == null) {
            if (currentSection != null) {
                initPackList();
            }
        }

        initDropZone();
    }

    private void initDropZone() {
        dropZone = ViewGetterUtils.findView(this, R.id.section_pack_list_drop_zone, DropZoneView.class);
        // Hidden until edit mode is switched on.
        dropZone.setVisibility(View.GONE);

        dropZone.setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch(event.getAction()) {
                    case DragEvent.ACTION_DROP:
                        LOG.i("DROP IN DROP ZONE");
                        // The drag itself ends here, so the row is read from the list's current
                        // drag; the dialog's callbacks later remove it.
                        moving = (SectionDetailsPackListItemView) draggableListView.tryGetDraggedView();

                        if (moving != null) {
                            showMovePackToSelectionDialog(moving.getPackItem());
                        }
                        else {
                            LOG.w("Dragged view must not be null!");
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        LOG.i("ITEM ENTERS DROP ZONE");
                        break;
                    default:
                        break;

                }

                // Returns true for every event so the drop zone keeps getting drag events.
                return true;
            }
        });
    }

    private void showMovePackToSelectionDialog(Pack moveItem) {
        MovePackIntoSelectionDialog dialog = new MovePackIntoSelectionDialog(this.getContext(), moveItem, this);
        dialog.show();
    }

    public void setCurrentSection(Section currentSection) {
        this.currentSection = currentSection;

        // The list is built once; later calls only replace the section, and updateListIfNecessary
        // is what refreshes rows.
        if (draggableListView == null) {
            initPackList();
        }
    }

    public void setOnSectionIsEmptyListener(OnSectionIsEmptyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMoveIntoSection(Pack item, Section section) {
        // The MOVE is queued before the row is removed, so if the removal reaches onChildRemoved
        // the pack is found as moved and no DELETE is added.
        modifications.add(new PackModification(ModificationType.MOVE, item, section));
        draggableListView.remove(moving);
    }

    @Override
    public void onMoveCanceled() {
        // unused in this class
    }

    @Override
    public void onMoveIntoNewSection(Pack item) {
        // A MOVE without a target section means a new section is created when the queue runs.
        modifications.add(new PackModification(ModificationType.MOVE, item));
        draggableListView.remove(moving);
    }

    private enum ModificationType {
        MOVE, DELETE
    }

    /**
     * One queued edit of a single pack; section is set only for a move into an existing section.
     */
    private class PackModification {

        private final ModificationType mod;
        private final Pack item;
        private Section section;

        public PackModification(ModificationType mod, Pack item) {
            this.mod = mod;
            this.item = item;
        }

        public PackModification(ModificationType mod, Pack item, Section section) {
            this.mod = mod;
            this.item = item;
            this.section = section;
        }

        public void execute() {

            switch (mod) {
                case MOVE:
                    LOG.d("Execute modification move.");
                    movePack();
                    break;
                case DELETE:
                    LOG.d("Execute modification delete.");
                    deletePack();
                    break;
            }
        }

        private void movePack() {
            // The pack is reloaded by id from the database and the move is applied to that
            // instance.
            Pack pack = PackDao.tryGetInstalledPackById(item.getId());

            if (pack == null) {
                LOG.e("Pack not found in DB, check programming, aborting");
            } else {

                if (section != null) {
                    LOG.d("Move pack: " + item.getTitle() + " to another section: " + section.getTitle());
                    pack.moveIntoSection(section);
                } else {
                    LOG.d("Move pack: " + item.getTitle() + " to another section: new section");
                    // Stores the newly created section in the field, which is why section is not
                    // final.
                    section = pack.moveIntoNewSection();
                }

            }
        }

        private void deletePack() {
            LOG.d("Will delete pack: " + item.getTitle());

            try {
                // A failure is logged and reported but not rethrown, so the rest of the queue
                // still runs.
                PackDao.uninstallPack(item.getId());
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    public interface OnSectionIsEmptyListener {
        void onSectionIsEmpty();
    }
}
