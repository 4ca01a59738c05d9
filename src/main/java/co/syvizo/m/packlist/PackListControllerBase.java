/*
 * Base controller that binds a pack list to PackListRecyclerView through a PackListRecyclerAdapter
 * and holds edits back until they are saved. A subclass calls startBinding with its items and may
 * supply a header builder, which adds a header item to the adapter. Move actions queued with
 * storeEditAction run only when saveChanges finds changes, followed by the subclass's
 * storeNewOrder and the adapter's save. discardChanges drops the queue instead. onResume/onPause
 * register with the event bus, so DropZoneEvents reach onDropZoneItemDropped only while resumed.
 * Outcomes are reported through OnStoreChangesListener.
 */
package co.syvizo.m.packlist;

import android.content.Context;
import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.packlist.edit.MovePackAction;
import co.syvizo.m.packlist.event.DropZoneEvent;
import co.syvizo.m.packlist.items.PackListUiItem;
import co.syvizo.m.packlist.items.PackListUiItemBase;
import co.syvizo.m.packlist.view.PackListContentListener;
import co.syvizo.m.packlist.view.PackListRecyclerAdapter;
import co.syvizo.m.packlist.view.PackListRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class PackListControllerBase implements DropZoneEvent.ReceiverUi, PackListContentListener {

    private static final LLog LOG = LLogImpl.getLogger(PackListControllerBase.class, false);

    private final Context context;
    private final OnStoreChangesListener storingResultListener;
    /**
     * Moves run in the order they were queued and are cleared after save or discard.
     */
    private final List<MovePackAction> storedMoveIntoSectionActions = new ArrayList<MovePackAction>();
    private final PackListRecyclerView packListRecyclerView;

    /**
     * Starts with an empty adapter and an empty listener, so calls made before startBinding act on
     * an empty list. It stays non-null unless a subclass assigns null.
     */
    protected PackListRecyclerAdapter packItemRecyclerAdapter = new PackListRecyclerAdapter(PackListUiItemList.empty(), PackListContentListener.Empty.create());

    private PackListUiItemBase.ViewHolderBase.BuilderBase headerViewHolderBuilder;

    public PackListControllerBase(PackListRecyclerView packListRecyclerView, PackListControllerBase.OnStoreChangesListener storingResultListener) {
        this.storingResultListener = storingResultListener;
        this.context = packListRecyclerView.getContext();
        this.packListRecyclerView = packListRecyclerView;
    }

    /**
     * Returning null means no header; a subclass overrides this to return a builder, which
     * bindAdapter then uses.
     */
    @Nullable
    public PackListUiItemBase.ViewHolderBase.BuilderBase onBindCreateHeaderViewHolderBuilder() {
        return null;
    }

    /**
     * Called from onEventMainThread with the old position and the item carried by the
     * DropZoneEvent.
     */
    abstract protected void onDropZoneItemDropped(int oldPosition, PackListUiItem draggedItem);

    /**
     * First bind adapter to the list view.
     */
    final protected void startBinding(final PackListUiItemList listItems) {
        bindAdapter(listItems);
    }

    private void bindAdapter(PackListUiItemList listItems) {
        // The controller passes itself as the adapter's PackListContentListener, and implements
        // that interface's header methods below.
        packItemRecyclerAdapter = new PackListRecyclerAdapter(listItems, PackListControllerBase.this);

        // The header builder is fetched again on every bind, and hasHeaderItem() reflects whatever
        // result came back.
        headerViewHolderBuilder = onBindCreateHeaderViewHolderBuilder();

        if (headerViewHolderBuilder != null) {
            packItemRecyclerAdapter.addHeaderItem();
        }

        packListRecyclerView.setAdapter(packItemRecyclerAdapter);
        // Tells RecyclerView that adapter content changes can change its size.
        packListRecyclerView.setHasFixedSize(false);
    }

    final public void discardChanges() {
        LOG.v("discardChanges()");
        storedMoveIntoSectionActions.clear(); // just discard all!
        // The queued moves are dropped without ever being executed.
        packItemRecyclerAdapter.discard();

    }

    public void enableEditMode() {
        packListRecyclerView.enableEditMode();

        // The view enters edit mode before the adapter does; disableEditMode leaves it in the same
        // order.
        packItemRecyclerAdapter.startEditMode();
    }

    final public void disableEditMode() {
        LOG.v("disableEditMode()");
        packListRecyclerView.disableEditMode();

        // reset views
        packItemRecyclerAdapter.stopEditMode();
    }

    final public Context getContext() {
        return context;
    }

    @Override
    final public PackListUiItemBase.ViewHolderBase.BuilderBase getHeaderViewHolderBuilder() {
        return headerViewHolderBuilder;
    }

    final public boolean hasChanges() {
        return packItemRecyclerAdapter.hasChanges();
    }

    @Override
    final public boolean hasHeaderItem() {
        return (headerViewHolderBuilder != null);
    }

    final public boolean isPackListEmpty() {
        return packItemRecyclerAdapter.isPackListEmpty();
    }

    @Override
    public void onEventMainThread(DropZoneEvent event) {
        this.onDropZoneItemDropped(event.packOldPosition, event.item);
    }

    final public void onPause() {
        // Must pair with onResume; otherwise the bus keeps delivering drop events to a paused
        // controller.
        UybEventBus.unregister(this);
    }

    public final void onResume() {
        UybEventBus.register(this);
    }

    /**
     * Will remove pack item directly from list. Won't affect on existing actions.
     * @param position
     */
    public final void removeDirectlyFromList(int position) {
        // Bypasses the move queue. An empty list triggers onPackListEmpty at once, unlike
        // saveChanges, which reports onPackListEmptyStored.
        packItemRecyclerAdapter.remove(position);
        if (isPackListEmpty()) {
            LOG.i("isPackListEmpty() == true!");
            storingResultListener.onPackListEmpty();
        }
    }

    /**
     * Removes pack and add it to removed list.
     */
    final protected void removeRevertable(PackListUiItem item) {
        packItemRecyclerAdapter.removeRevertable(item);
    }

    final public void saveChanges() {
        LOG.v("saveChanges()");

        // Queued moves run first, then subclass ordering, then adapter save. Without changes all
        // three are skipped, but the listener still gets exactly one of the two stored callbacks.
        if (hasChanges()) {
            executeMoveActions();
            storeNewOrder();

            packItemRecyclerAdapter.save();
        }

        if (isPackListEmpty()) {
            storingResultListener.onPackListEmptyStored();
        } else {
            storingResultListener.onPackListChangesStored();
        }


    }

    /**
     * Store new order.
     *
     */
    abstract protected void storeNewOrder();

    /**
     * Refresh the list view.
     *
     */
    final public void updateUi() {
        LOG.v("updateUi()");
        packItemRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Add item directly to list.
     *
     * Don't confuse with 'storeEditAction'
     *
     * @param position
     * @param packListUiItem
     */
    final protected void addItem(int position, PackListUiItem packListUiItem) {
        packItemRecyclerAdapter.addItem(position, packListUiItem);
    }

    public final void scrollTo(final int packId) {
        if (packItemRecyclerAdapter == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("No packItemRecyclerAdapter set!"));
            return;
        }

        final int position = packItemRecyclerAdapter.getPositionOf(packId);

        // getPositionOf gives -1 for an unknown id, so any position from 0 up is accepted. For
        // example, a pack found at 3 posts a scroll to 3, and posting lets the scroll run after
        // pending layout.
        if (-1 < position) {
            LOG.v("Position: " + position);
            packListRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    packListRecyclerView.scrollToPositionAndOpen(position);
                }
            });
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't find pack with id '" + packId + "' in list!"));
        }
    }


    // ------------------------------------------------
    // Move actions -----------------------------------
    // ------------------------------------------------

    final protected void storeEditAction(MovePackAction action) {
        LOG.v("storeEditAction(" + action + ")");
        // Only queues the action; nothing moves until saveChanges.
        storedMoveIntoSectionActions.add(action);
    }

    /**
     * Finally move the packs into the sections ...
     */
    private void executeMoveActions() {
        LOG.v("executeMoveActions()");

        for (MovePackAction storedMoveIntoSectionAction : storedMoveIntoSectionActions) {
            storedMoveIntoSectionAction.execute();
        }

        // Clearing after execution keeps a later save from running the same moves again.
        storedMoveIntoSectionActions.clear(); // clear list, after executing
    }

    // ------------------------------------------------
    // Listener ---------------------------------------
    // ------------------------------------------------

    public interface OnStoreChangesListener {
        /**
         * Implemented by the owner of the list. It hears about an empty list right after a direct
         * removal, and about the result of each saveChanges.
         */
        public void onPackListEmpty();
        public void onPackListChangesStored();
        public void onPackListEmptyStored();
    }
}
