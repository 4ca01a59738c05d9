/*
 * Lets the user reorder, delete and move a section's packs in a draggable list, keeping every
 * change in memory until keepChanges commits it or revertLastChanges drops it. initPackList builds
 * the list once a section is set and the layout is inflated. In edit mode a drop zone appears, and
 * a drop there opens a dialog. The dialog's callbacks record a MOVE and remove the dragged view,
 * while any other removal is recorded as a DELETE. keepChanges writes the new order to the
 * database, runs the recorded moves and deletes, starts a sync, and reports an emptied section to
 * the listener.
 */
package co.syvizo.m.home.views.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import co.syvizo.R;
import co.syvizo.m.application.misc.WishSource;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.dialog.V610_MovePackIntoSelectionDialog;
import co.syvizo.m.home.views.V751_SectionDetailsPackListItem;
import co.syvizo.m.section.drag_and_drop.DraggableListView;
import co.syvizo.m.section.drop_zone.DropZoneView;
import co.syvizo.m.synchronization.misc.SynchronizationService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class V643_SectionDetailsPackList extends RelativeLayout implements V610_MovePackIntoSelectionDialog.OnPackMoveListener {

    private static final LLog LOG = LLogImpl.getLogger(V643_SectionDetailsPackList.class);

    private boolean editMode;
    private Section currentSection;
    private List<Pack> dataSet;
    private DraggableListView draggableListView;
    private DropZoneView dropZone;
    private DraggableListView.OnItemClickListener itemClickListener;
    /**
     * Pending MOVE and DELETE actions, run in insertion order by executeModifications and emptied
     * by it or by revertLastChanges.
     */
    private List<PackModification> modifications = new ArrayList<>();
    private ScrollView background;
    /**
     * The item dragged into the drop zone; the dialog callbacks remove this view, so it must still
     * point to the dropped item when the user picks a section.
     */
    private V751_SectionDetailsPackListItem moving;
    private OnSectionIsEmptyListener listener;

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
     * Rebuilds only when the section's pack count differs from the shown list; a change that keeps
     * the count leaves the list as it is.
     */
    public void updateListIfNecessary() {
        if (dataSet != null && draggableListView != null) {
            if (currentSection.getPacks().size() != dataSet.size()) {
                draggableListView.removeAllItems();
                initPackList();
            }
        }
    }

    private void initPackList() {
        this.dataSet = currentSection.getPacks();
        List<? extends Object> listData = dataSet;
        draggableListView = (DraggableListView) findViewById(R.id.sectiondetails_packlist_draggable_list_view);
        draggableListView.attachListViewItems(listData, R.layout.v751_section_details_packlist_item, background);
        draggableListView.setOnItemClickListener(itemClickListener);
        // A removal counts as DELETE unless a MOVE for the same pack is already pending; the
        // dialog callbacks add their MOVE before removing the view so that this check finds it.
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
     * Needs draggableListView and dropZone, so it must not run before the list is built and the
     * layout is inflated. Each item view is switched before the list is notified, so redrawn rows
     * show the new mode.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (View v : draggableListView.getViewSet()) {
            V751_SectionDetailsPackListItem item = (V751_SectionDetailsPackListItem) v;
            item.setEditMode(editMode);
        }

        draggableListView.notifyDataSetChanged();

        if (editMode) {
            dropZone.setVisibility(VISIBLE);
        } else {
            dropZone.setVisibility(GONE);
        }
    }

    public void revertLastChanges() {
        draggableListView.revertChanges();
        this.modifications.clear();
    }

    public boolean keepChanges() {
        // Read first because executeModifications empties the modification list below.
        boolean hadChanges = this.hasChanges();
        draggableListView.keepChanges();
        // The kept view order becomes the new dataSet; saveSectionOrderToDB numbers the packs by
        // their position in it, so this must come first.
        this.updateDataSet(draggableListView.getViewSet());
        this.saveSectionOrderToDB();
        this.executeModifications();
        SynchronizationService.startSyncService(getContext(), true, false, true, WishSource.Other);
        // Checks the rebuilt dataSet, so a section whose last pack was moved or deleted is
        // reported as empty.
        if (this.isSectionNowEmpty() && listener != null) {
            listener.onSectionIsEmpty();
        }
        return hadChanges;
    }

    private void updateDataSet(List<View> viewSet) {
        List<Pack> packsSet = new ArrayList<>();
        for (View v : viewSet) {
            packsSet.add(((V751_SectionDetailsPackListItem) v).getPackItem());
        }
        this.dataSet = packsSet;
    }

    public boolean isSectionNowEmpty() {
        return this.dataSet.isEmpty();
    }

    private void saveSectionOrderToDB() {
        // Stores each pack's list position, starting at 0, and updates every pack, changed or not.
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
        return this.modifications.size() > 0 || draggableListView.hasChanges();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        background = ViewGetterUtils.findView(this, R.id.section_pack_list_background, ScrollView.class);
        background.setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                boolean ret = false;
                // A drop on the scroll body around the list tells the list that the item landed
                // outside it.
                switch (event.getAction()) {
                    case DragEvent.ACTION_DROP:
                        LOG.i("DROP IN Scroll body");
                        draggableListView.setItemDroppedOutSideList();
                        ret = true;
                        break;
                }

                return ret;
            }
        });

        // initPackList needs background, found above, and a section; if setCurrentSection ran
        // before inflation, the list is built here instead.
        if (draggableListView == null && currentSection != null) {
            initPackList();
        }

        initDropZone();
    }

    private void initDropZone() {
        dropZone = ViewGetterUtils.findView(this, R.id.section_pack_list_drop_zone, DropZoneView.class);
        dropZone.setVisibility(GONE);
        dropZone.setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                switch (dragEvent.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        LOG.i("ITEM ENTERS DROP ZONE");
                        break;
                    case DragEvent.ACTION_DROP:
                        LOG.i("DROP IN DROP ZONE");
                        // Kept in moving so the dialog callback can remove this view later; on
                        // null no dialog opens and only a warning is logged.
                        moving = (V751_SectionDetailsPackListItem) draggableListView.tryGetDraggedView();
                        if (moving != null) {
                            showMovePackToSelectionDialog(moving.getPackItem());
                        } else {
                            LOG.w("Dragged view must not be null!");
                        }
                        break;
                }
                // Returning true for every action, including ACTION_DRAG_STARTED, keeps the drop
                // zone receiving events for the whole drag.
                return true;
            }
        });
    }

    private void showMovePackToSelectionDialog(Pack moveItem) {
        V610_MovePackIntoSelectionDialog dialog = new V610_MovePackIntoSelectionDialog(getContext(), moveItem, this);
        dialog.show();
    }

    public void setCurrentSection(Section currentSection) {
        this.currentSection = currentSection;
        // Builds the list only once; later calls store the section but leave the list for
        // updateListIfNecessary to refresh.
        if (draggableListView == null && background != null) {
            initPackList();
        }
    }

    public void setOnSectionIsEmptyListener(OnSectionIsEmptyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMoveCanceled() {
    }

    @Override
    public void onMoveIntoSection(Pack item, Section section) {
        this.modifications.add(new PackModification(ModificationType.MOVE, item, section));
        draggableListView.remove(this.moving);
    }

    @Override
    public void onMoveIntoNewSection(Pack item) {
        // A MOVE without a section; at execution movePack creates a new section for the pack.
        this.modifications.add(new PackModification(ModificationType.MOVE, item));
        draggableListView.remove(this.moving);
    }

    private enum ModificationType {
        MOVE,
        DELETE
    }

    /**
     * One deferred action on a pack. section is set for a move into an existing section and null
     * for a move into a new one, where movePack fills it with the section it creates.
     */
    private class PackModification {

        private final Pack item;
        private final ModificationType mod;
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
                    this.movePack();
                    break;
                case DELETE:
                    LOG.d("Execute modification delete.");
                    this.deletePack();
                    break;
            }
        }

        private void movePack() {
            // Reloads the pack by id from the installed packs instead of using the held instance;
            // if it is not found, the move is skipped with only an error log.
            Pack pack = PackDao.tryGetInstalledPackById(item.getId());
            if (pack == null) {
                LOG.e("Pack not found in DB, check programming, aborting");
            } else {
                if (this.section != null) {
                    LOG.d("Move pack: " + this.item.getTitle() + " to another section: " + this.section.getTitle());
                    pack.moveIntoSection(this.section);
                } else {
                    LOG.d("Move pack: " + this.item.getTitle() + " to another section: new section");
                    this.section = pack.moveIntoNewSection();
                }
            }
        }

        private void deletePack() {
            LOG.d("Will delete pack: " + this.item.getTitle());
            // An SQLException is logged and reported, and the remaining modifications still run.
            try {
                PackDao.uninstallPack(this.item.getId());
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    /**
     * Called from keepChanges when the committed list holds no packs.
     */
    public interface OnSectionIsEmptyListener {
        public void onSectionIsEmpty();
    }
}
