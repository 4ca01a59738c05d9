/*
 * Pairs a Pack with the PackOptionsMenu.Adapter that handles its menu, and remembers the
 * RecyclerView.ViewHolder last bound to it so menu clicks can report the pack's current adapter
 * position. The nested ViewHolder renders a PackListUiItem into a PackItemView. bind stores the
 * holder in the item's data, then sets edit mode, binds the data, wires touch and click listeners
 * and applies the expanded state. Finally it posts a reset of leftover visibility, alpha and
 * scale. Expand and collapse write into the item's shared PackListUiItemState, so a later bind
 * restores the same state.
 */
package co.syvizo.m.packlist.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.packlist.PackListUiItemState;
import co.syvizo.m.packlist.menu.PackOptionsMenu;
import co.syvizo.m.packlist.view.PackItemView;

public class PackUiData {

    private static final LLog LOG = LLogImpl.getLogger(PackUiData.class);

    public final Pack pack;
    public final PackOptionsMenu.Adapter menuAdapter;

    /** This is important for later referencing this viewHolder,
     * to check if this ViewHolder is still bound to this uiData object.
     *
     * Nullable, because this object may be not bound at the moment (e.g. if it isn't visible at the moment on the UI) */
    @Nullable
    private RecyclerView.ViewHolder viewHolder;


    public PackUiData(Pack pack, PackOptionsMenu.Adapter menuAdapter) {
        this.pack = pack;
        this.menuAdapter = menuAdapter;
    }

    /**
     * The listener reads viewHolder when clicked, not when created, so it reports the position of
     * whichever holder is bound at that moment. If no holder is bound, it logs an error and drops
     * the click. The position may be RecyclerView.NO_POSITION if the holder is in the middle of an
     * update.
     */
    public View.OnClickListener createOnClickListener(final PackMenuOption option) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder != null) {
                    menuAdapter.onOptionClicked(option, pack, viewHolder.getAdapterPosition());
                } else {
                    LOG.e("onClick, ViewHolderBase == null!");
                }
            }
        };
    }


    /**
     * Factory method
     * @param anchor just an anchor to attach the menu to.
     */
    public PackOptionsMenu createOptionsMenu(View anchor) {
        return new PackOptionsMenu(anchor, this);
    }


    public PackOptionsMenu.MenuOptionsFactory getMenuOptionsFactory(Context context) {
        return this.menuAdapter.getOptionsFactory(context, this);
    }


    @Nullable
    public RecyclerView.ViewHolder getViewHolder() {
        return viewHolder;
    }


    /**
     * Set by ViewHolder.bind on every bind; nothing in this class clears it.
     */
    public void setViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * ViewHolder that shows a pack e.g. as a list item.
     */
    public static class ViewHolder extends PackListUiItemBase.ViewHolderBase {

        private static final LLog LOG = LLogImpl.getLogger(ViewHolder.class, false);

        /**
         * Same object as the inherited itemView, kept with its PackItemView type to avoid casts.
         */
        private final PackItemView itemView;
        /**
         * Taken from the bound item in updateUiState and shared with it. It is null until the
         * first bind, so collapse and expand must only run after binding.
         */
        private PackListUiItemState uiState;

        private ViewHolder(PackItemView view) {
            super(view);
            this.itemView = view;
        }

        /**
         * Runs after the holder has been stored in the item's data. Edit mode is applied before
         * the data bind, and the view reset is posted so it runs on the UI thread after this bind
         * has returned.
         */
        private void onBind(PackListUiItem uiItem, PackListUiItemBase.OnActionListener actionListener) {
            itemView.updateEditMode(uiItem.uiState.isEditMode());
            itemView.bind(uiItem.data);
            setListeners(uiItem, actionListener);
            updateUiState(uiItem);
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    resetView();
                }
            });
        }

        final void resetView() {
            itemView.setVisibility(View.VISIBLE); // make sure that the item is shown (in case the drag is 'aborted')
            itemView.setAlpha(1f);
            itemView.setScaleX(1f);
            itemView.setScaleY(1f);
        }

        /**
         * With a single pack there is never a header click listener. Only edit mode attaches a
         * DragEnforcer; outside edit mode the reorder listener is cleared, so a recycled view
         * loses any drag hook from its previous item.
         */
        private void setListenerForSingleItem(PackListUiItemBase.OnActionListener actionListener, PackListUiItem uiItem) {
            itemView.setHeaderClickedListener(null);
            // attach listener to pack view
            if (!uiItem.uiState.isEditMode()) {
                itemView.attachReOrderListener(null);
            } else {
                itemView.attachReOrderListener(new DragEnforcer(actionListener, uiItem));
            }
        }

        /**
         * Listener choice depends on two flags. For example, several packs outside edit mode get a
         * header click listener and no drag, while edit mode gets a drag hook and no header click.
         */
        private void setListeners(PackListUiItem uiItem, PackListUiItemBase.OnActionListener actionListener) {

            if (uiItem.uiState.isOnlyOnePackItem()) {
                setListenerForSingleItem(actionListener, uiItem);
            } else {
                setListenersForMultipleItems(actionListener, uiItem);
            }
        }

        private void setListenersForMultipleItems(PackListUiItemBase.OnActionListener actionListener, PackListUiItem uiItem) {
            // Header click and drag are exclusive: each branch clears the one it does not set.
            if (!uiItem.uiState.isEditMode()) {
                itemView.setHeaderClickedListener(new HeaderClickListener(actionListener, uiItem));
                itemView.attachReOrderListener(null);
            } else {

                itemView.setHeaderClickedListener(null);
                itemView.attachReOrderListener(new DragEnforcer(actionListener, uiItem));
            }
        }

        /**
         * With several packs, the stored expanded flag decides whether details show, applied
         * without animation because this runs during bind.
         */
        private void updateForMultipleItems(PackListUiItemState itemState) {
            if (itemState.isExpanded()) {
                itemView.showDetailsInstant();
            } else {
                itemView.hideDetailsInstant();
            }
        }

        /**
         * A single pack ignores the expanded flag: details show except in edit mode.
         */
        private void updateForSingleItem(PackListUiItemState itemState) {
            if (itemState.isEditMode()) {
                itemView.hideDetailsInstant();
            } else {
                itemView.showDetailsInstant();
            }
        }

        private void updateUiState(PackListUiItem uiItem) {
            uiState = uiItem.uiState;

            if (uiState.isOnlyOnePackItem()) {
                updateForSingleItem(uiState);
            } else {
                updateForMultipleItems(uiState);
            }
        }

        @Override
        public void bind(PackListUiItemBase uiItemBase, PackListUiItemBase.OnActionListener actionListener) {
            // Any other item type is reported through ExceptionHandler without throwing, leaving
            // the view as it was.
            if (uiItemBase instanceof PackListUiItem) {
                PackListUiItem uiItem = (PackListUiItem) uiItemBase;

                // Without data there is nowhere to store the holder, so nothing is bound at all.
                if (uiItem.data == null) {
                    LOG.e("Can't bind view, item.data == null!");
                    return;
                }

                // Store viewHolder in the item's data, so we can check later if this uiItem is still bound or not
                uiItem.data.setViewHolder(this);
                onBind(uiItem, actionListener);
            } else {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Wrong delegated ui Item Type!"));
            }

        }

        @Override
        public void collapseViewItem() {
            // The flag is written before animating, so a rebind during the animation already sees
            // the collapsed state.
            uiState.setExpanded(false);
            itemView.hideDetailsAnimated();
        }

        @Override
        public void collapseViewItemWithoutAnimation() {
            uiState.setExpanded(false);
            itemView.hideDetailsInstant();
        }

        @Override
        public void expandViewItem() {
            uiState.setExpanded(true);
            itemView.showDetailsAnimated();
        }

        public static class Builder implements PackListUiItemBase.ViewHolderBase.BuilderBase {
            @Override
            public PackListUiItemBase.ViewHolderBase build(ViewGroup parent) {
                // The layout's root must be a PackItemView, or the cast throws ClassCastException.
                // attachToRoot is false because RecyclerView attaches the view itself.
                PackItemView view = (PackItemView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.section_pack_item_overview, parent, false);

                return new PackUiData.ViewHolder(view);
            }
        }

        /**
         * Starts a drag from a touch on part of the item. On ACTION_DOWN it asks the listener to
         * force dragging this holder's item, then returns false so the view still receives the
         * rest of the gesture.
         */
        private class DragEnforcer implements View.OnTouchListener {

            private final PackListUiItemBase.OnActionListener onActionListener;
            private final PackListUiItem uiItem;

            public DragEnforcer(PackListUiItemBase.OnActionListener onActionListener, PackListUiItem uiItem) {
                this.onActionListener = onActionListener;
                this.uiItem = uiItem;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                   onActionListener.forceDragging(ViewHolder.this, uiItem);
                }

                return false; // don't consume event
            }
        }

        /**
         * Forwards a header click to onItemClicked with this holder and its item; it is attached
         * only when there are several packs and edit mode is off.
         */
        private class HeaderClickListener implements View.OnClickListener {

            private final PackListUiItemBase.OnActionListener onActionListener;
            private final PackListUiItem uiItem;

            public HeaderClickListener(PackListUiItemBase.OnActionListener onActionListener, PackListUiItem uiItem) {
                this.onActionListener = onActionListener;
                this.uiItem = uiItem;
            }

            @Override
            public void onClick(View v) {
                onActionListener.onItemClicked(ViewHolder.this, uiItem);
            }
        }

    }

}
