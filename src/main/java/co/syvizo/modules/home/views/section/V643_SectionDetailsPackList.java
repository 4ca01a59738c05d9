/*
 * Shows a section's packs in a draggable list and holds edits back until they are kept or
 * reverted. In edit mode, a drop onto the drop zone opens a dialog: picking a target records a
 * MOVE and removes the item view, and any other child removal the list reports is recorded as a
 * DELETE. keepChanges rebuilds the pack list from the current view order, writes each pack's
 * index, runs the pending moves and deletes, starts synchronization and tells the listener if no
 * packs remain. The list is built only once both the section is set and the layout is inflated,
 * whichever of the two happens last.
 */
package co.syvizo.modules.home.views.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import co.syvizo.R;
import co.syvizo.database.dao.DaoManager;
import co.syvizo.database.dao.PackDao;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.Section;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.home.dialog.V610_MovePackIntoSelectionDialog;
import co.syvizo.modules.home.views.V751_SectionDetailsPackListItem;
import co.syvizo.modules.home.views.section.drag_and_drop.DraggableListView;
import co.syvizo.modules.home.views.section.drop_zone.DropZoneView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;
import co.syvizo.modules.synchronization.SynchronizationService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class V643_SectionDetailsPackList extends RelativeLayout implements V610_MovePackIntoSelectionDialog.OnPackMoveListener {
    private static final LLog LOG = LLog.getLogger(V643_SectionDetailsPackList.class);
    private DraggableListView draggableListView;
    private ScrollView background;
    private DropZoneView dropZone;
    private boolean editMode;
    private Section currentSection;
    private List<Pack> dataSet;
    /**
     * Pending moves and deletes, run in insertion order by executeModifications and discarded by
     * revertLastChanges.
     */
    private List<PackModification> modifications = new ArrayList<>();
    /**
     * Item view from the last drop into the drop zone; both dialog callbacks remove this view, so
     * it must be set before they run.
     */
    private V751_SectionDetailsPackListItem moving;
    private OnSectionIsEmptyListener listener;
    private DraggableListView.OnItemClickListener itemClickListener;


    public V643_SectionDetailsPackList(Context context) {
        super(context);
    }

    public V643_SectionDetailsPackList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V643_SectionDetailsPackList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableEditMode() {
        setEditMode(true);
    }

    public void disableEditMode() {
        setEditMode(false);
    }

    /**
     * Rebuilds only when the section's pack count differs from the cached list, e.g. 5 packs
     * against 4 cached; a change with the same count does not trigger a rebuild. Does nothing
     * before the list exists.
     */
    public void updateListIfNecessary() {
        if (dataSet != null && draggableListView != null) {
            if (currentSection.getPacks().size() != dataSet.size()) {
                draggableListView.removeAllItems();
                initPackList();
            }
        }
    }

    /**
     * Stored so that initPackList can attach it to a list built later; passed on at once if the
     * list already exists.
     */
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
     * Rolls back the list's views and drops pending moves and deletes without running any of them.
     */
    public void revertLastChanges() {
        draggableListView.revertChanges();
        modifications.clear();
    }

    /**
     * hadChanges is read first because the steps below clear the pending modifications and keep
     * the list's changes. saveSectionOrderToDB reads dataSet, so the data set must be rebuilt from
     * the view order before it runs.
     */
    public boolean keepChanges() {
        boolean hadChanges = hasChanges();
        draggableListView.keepChanges();
        updateDataSet(draggableListView.getViewSet());
        saveSectionOrderToDB();
        executeModifications();
        // Started only after the database writes above.
        SynchronizationService.startSynchronizationService(getContext(), true, false, false, true);
        // Checks the rebuilt data set, so removals just kept count.
        if (isSectionNowEmpty()) {
            if (listener != null) {
                listener.onSectionIsEmpty();
            }
        }
        return hadChanges;
    }

    /**
     * Needs both the list and the drop zone to exist. Every item view gets the flag before the
     * list is notified, and the drop zone is visible only while editing.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (View v : draggableListView.getViewSet()) {
            V751_SectionDetailsPackListItem packItemView = (V751_SectionDetailsPackListItem) v;
            packItemView.setEditMode(editMode);
        }
        draggableListView.notifyDataSetChanged();
        if (editMode) {
            dropZone.setVisibility(View.VISIBLE);
        } else {
            dropZone.setVisibility(View.GONE);
        }
    }

    /**
     * Every view must be a pack item view, or the cast throws. The new list replaces dataSet
     * instead of changing the section's own list.
     */
    private void updateDataSet(List<View> viewSet) {
        List<Pack> packsSet = new ArrayList<>();
        for (View v : viewSet) {
            packsSet.add(((V751_SectionDetailsPackListItem) v).getPackItem());
        }
        dataSet = packsSet;
    }

    /**
     * dataSet is null until initPackList has run, so this must only be called after the list is
     * built.
     */
    public boolean isSectionNowEmpty() {
        return dataSet.isEmpty();
    }

    /**
     * Each pack's index is its position, e.g. the third pack gets 2; every pack is written,
     * changed or not.
     */
    private void saveSectionOrderToDB() {
        for (int i = 0; i < dataSet.size(); i++) {
            Pack pack = dataSet.get(i);
            pack.setSectionOrderIndex(i);
            PackDao.update(pack);
        }
    }

    /**
     * Cleared after running so a later keepChanges does not run them again.
     */
    private void executeModifications() {
        for (PackModification modification : modifications) {
            modification.execute();
        }
        modifications.clear();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.background = ViewGetterUtils.findView(this, R.id.section_pack_list_background, ScrollView.class);
        // A drop on the scroll body outside the list is reported to the list; other events return
        // false.
        background.setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DROP:
                        LOG.i("DROP IN Scroll body");
                        draggableListView.setItemDroppedOutSideList();
                        return true;
                }
                return false;
            }
        });

        // Built here only if setCurrentSection ran first; otherwise setCurrentSection builds it,
        // since background is set by then.
        if (draggableListView == null) {
            if (currentSection != null) {
                initPackList();
            }
        }
        initDropZone();
    }

    public void setCurrentSection(Section currentSection) {
        this.currentSection = currentSection;
        // A non-null background means inflation has finished and the views can be looked up.
        if (draggableListView == null && background != null) {
            initPackList();
        }
    }

    public void setOnSectionIsEmptyListener(OnSectionIsEmptyListener listener) {
        this.listener = listener;
    }

    private void initPackList() {
        // Starts as the section's own pack list; updateDataSet replaces it after a keep.
        this.dataSet = currentSection.getPacks();

        this.draggableListView = (DraggableListView) findViewById(R.id.sectiondetails_packlist_draggable_list_view);
        draggableListView.attachListViewItems(dataSet, R.layout.v751_section_details_packlist_item, background);
        draggableListView.setOnItemClickListener(itemClickListener);
        // A removed view counts as moved if a pending MOVE holds an equal pack. The dialog
        // callbacks add the MOVE before removing the view, so a moved pack is never also recorded
        // for deletion.
        draggableListView.setOnChildViewRemovedListener(new DraggableListView.OnChildViewRemovedListener() {
            @Override
            public void onChildRemoved(DraggableListView.SmartView v) {
                V751_SectionDetailsPackListItem packItemView = (V751_SectionDetailsPackListItem) v;
                boolean isMoved = false;
                for (PackModification m : modifications) {
                    if (m.mod.equals(ModificationType.MOVE) && m.item.equals(packItemView.getPackItem())) {
                        isMoved = true;
                        break;
                    }
                }

                // A removed item that was not moved elsewhere is scheduled for deletion
                if (!isMoved) {
                    Pack item = packItemView.getPackItem();
                    modifications.add(new PackModification(ModificationType.DELETE, item));
                }
            }
        });
    }

    private void initDropZone() {
        this.dropZone = ViewGetterUtils.findView(this, R.id.section_pack_list_drop_zone, DropZoneView.class);
        dropZone.setVisibility(GONE);

        // Returns true for every event, so the zone keeps receiving events for the whole drag.
        dropZone.setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        LOG.i("ITEM ENTERS DROP ZONE");
                        break;

                    case DragEvent.ACTION_DROP:
                        LOG.i("DROP IN DROP ZONE");
                        // The list may return null here; then no dialog is shown.
                        moving = (V751_SectionDetailsPackListItem) draggableListView.tryGetDraggedView();

                        if (moving != null) {
                            showMovePackToSelectionDialog(moving.getPackItem());
                        } else {
                            LOG.w("Dragged view must not be null!");
                        }
                        break;
                }
                return true;
            }
        });
    }

    private void showMovePackToSelectionDialog(final Pack moveItem) {
        V610_MovePackIntoSelectionDialog dialog = new V610_MovePackIntoSelectionDialog(getContext(), moveItem, this);
        dialog.show();
    }

    /**
     * The MOVE is recorded before the view is removed, so the removal listener finds it and adds
     * no DELETE.
     */
    @Override
    public void onMoveIntoSection(Pack item, Section section) {
        modifications.add(new PackModification(ModificationType.MOVE, item, section));
        draggableListView.remove(moving);
    }

    /**
     * Records nothing and removes no view, so the pack stays in the list.
     */
    @Override
    public void onMoveCanceled() {
    }

    @Override
    public void onMoveIntoNewSection(Pack item) {
        // No target section is given, so movePack later creates a new one.
        modifications.add(new PackModification(ModificationType.MOVE, item));
        draggableListView.remove(moving);
    }

    /**
     * True if any move or delete is pending or the list reports changes of its own.
     */
    public boolean hasChanges() {
        return modifications.size() > 0 || draggableListView.hasChanges();
    }

    /**
     * One pending change; section is null for deletes and for moves into a new section.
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

        /**
         * Reloads the pack by id; if it is missing, only an error is logged. With a section the
         * pack moves to that section's id; otherwise it moves into a new section, which is stored
         * in the field.
         */
        private void movePack() {
            Pack pack = PackDao.tryGetPackById(item.getId());
            if (pack == null) {
                LOG.e("Pack not found in DB, check programming, aborting");
            } else if (section != null) {
                LOG.d("Move pack: " + item.getTitle() + " to another section: " + section.getTitle());
                pack.moveIntoSection(section.getSectionId());
            } else {
                LOG.d("Move pack: " + item.getTitle() + " to another section: new section");
                section = pack.moveIntoNewSection();
            }
        }

        /**
         * SQL failures are logged and reported, not rethrown, so the remaining modifications still
         * run.
         */
        private void deletePack() {
            LOG.d("Will delete pack: " + item.getTitle());
            try {
                DaoManager.uninstallPack(item.getId());
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

    }

    private enum ModificationType {
        MOVE, DELETE
    }

    /**
     * Called by keepChanges when no packs remain after the changes are kept.
     */
    public interface OnSectionIsEmptyListener {
        void onSectionIsEmpty();
    }
}
