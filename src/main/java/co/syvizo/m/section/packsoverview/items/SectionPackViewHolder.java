/*
 * View holder for one pack row in the section overview. bind checks the item's type and data, then
 * registers this holder on the data so menu clicks can report its adapter position. It then
 * applies edit mode, content, listeners and expanded state in that order, and posts a reset of
 * visibility, alpha and scale. The item's uiState object is kept so the expand and collapse
 * methods can update it together with the view.
 */
package co.syvizo.m.section.packsoverview.items;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.section.packsoverview.OverviewUiItemBase;
import co.syvizo.m.section.packsoverview.OverviewUiItemState;
import co.syvizo.m.section.packsoverview.view.PackItemView;

public class SectionPackViewHolder extends OverviewUiItemBase.ViewHolder {

    private static final LLog LOG = LLogImpl.getLogger(SectionPackViewHolder.class, true);

    /**
     * The same view that was passed to the base constructor, kept as a PackItemView so its
     * pack-specific methods can be called without casting.
     */
    private final PackItemView itemView;
    /**
     * Set on every successful bind; the expand and collapse methods use it, so they depend on bind
     * having run first.
     */
    private OverviewUiItemState uiState;

    private SectionPackViewHolder(PackItemView view) {
        super(view);
        this.itemView = view;
    }

    @Override
    public void bind(final OverviewUiItemBase uiItem, final OverviewUiItemBase.OnActionListener onActionListener) {
        // Items of any other type are ignored silently and the view is left unchanged.
        if (uiItem instanceof SectionPackOverviewUiItem) {
            final SectionPackOverviewUiItem item = (SectionPackOverviewUiItem) uiItem;

            if(item.data == null) {
                LOG.e("Can't bind view, item.data == null!");
            } else {
                // This must come before onBind: the menu click listeners read this holder's
                // adapter position when clicked, and without it they only log an error.
                item.data.setViewHolder(this);
                onBind(item, onActionListener);
            }
        }
    }

    private void onBind(final SectionPackOverviewUiItem item, final OverviewUiItemBase.OnActionListener onActionListener) {

        itemView.updateEditMode(item.uiState.isEditMode());
        itemView.bind(item.data);
        setListeners(item, onActionListener);
        updateUiState(item);

        // Posted to the view's queue, so the reset runs after the current pass finishes and
        // restores full visibility, opacity and size.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                resetView();
            }
        });
    }

    private void resetView() {
        itemView.setVisibility(View.VISIBLE);
        itemView.setAlpha(1f);
        itemView.setScaleX(1f);
        itemView.setScaleY(1f);
    }

    private void setListeners(SectionPackOverviewUiItem item,
                              OverviewUiItemBase.OnActionListener onActionListener) {
        // With a single pack item only the drag listener depends on edit mode, and the header
        // listener is left as it was. With several items, edit mode swaps header clicks for
        // dragging.
        if (item.uiState.isOnlyOnePackItem()) {
            setListenerForSingleItem(onActionListener, item);
        } else {
            setListenersForMultipleItems(onActionListener, item);
        }
    }

    private void setListenerForSingleItem(OverviewUiItemBase.OnActionListener onActionListener,
                                          SectionPackOverviewUiItem item) {
        if (!item.uiState.isEditMode()) {
            // Passing null removes any drag listener left from an earlier bind of this recycled
            // holder.
            itemView.attachReOrderListener(null);
        } else {

            itemView.attachReOrderListener(new DragEnforcer(onActionListener, item));

        }
    }

    private void setListenersForMultipleItems(OverviewUiItemBase.OnActionListener onActionListener,
                                              SectionPackOverviewUiItem item) {
        if (!item.uiState.isEditMode()) {

            itemView.setHeaderClickedListener(new HeaderClickListener(onActionListener, item));

            itemView.attachReOrderListener(null);

        } else {

            itemView.setHeaderClickedListener(null);

            itemView.attachReOrderListener(new DragEnforcer(onActionListener, item));

        }
    }

    private void updateUiState(SectionPackOverviewUiItem data) {
        uiState = data.uiState;
        // With a single pack item the details follow edit mode (hidden while editing) and ignore
        // the expanded flag. With several items they follow the expanded flag.
        if (uiState.isOnlyOnePackItem()) {
            updateForSingleItem(uiState);
        } else {
            updateForMultipleItems(uiState);
        }
    }

    private void updateForMultipleItems(OverviewUiItemState uiState) {
        if (uiState.isExpanded()) {
            itemView.showDetailsInstant();
        } else {
            itemView.hideDetailsInstant();
        }
    }

    private void updateForSingleItem(OverviewUiItemState uiState) {
        if (uiState.isEditMode()) {
            itemView.hideDetailsInstant();
        } else {
            itemView.showDetailsInstant();
        }
    }

    @Override
    public void expandViewItem() {
        // Updates the shared state first, so a later bind restores the same expanded look.
        uiState.setExpanded(true);
        itemView.showDetailsAnimated();
    }

    @Override
    public void collapseViewItem() {
        uiState.setExpanded(false);
        itemView.hideDetailsAnimated();
    }

    @Override
    public void collapseViewItemWithoutAnimation() {
        uiState.setExpanded(false);
        itemView.hideDetailsInstant();
    }

    public static class Builder implements OverviewUiItemBase.ViewHolder.BuilderBase {

        @Override
        public OverviewUiItemBase.ViewHolder build(ViewGroup parent) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final PackItemView view = (PackItemView) inflater.inflate(R.layout.section_pack_item_overview, parent, false);
            return new SectionPackViewHolder(view);
        }
    }

    /**
     * Touch listener that asks the action listener to start dragging this holder as soon as a
     * finger goes down on the reorder target.
     */
    private class DragEnforcer implements View.OnTouchListener {

        private final OverviewUiItemBase.OnActionListener onActionListener;
        private final SectionPackOverviewUiItem item;

        public DragEnforcer(OverviewUiItemBase.OnActionListener onActionListener, SectionPackOverviewUiItem item) {
            this.onActionListener = onActionListener;
            this.item = item;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                this.onActionListener.forceDragging(SectionPackViewHolder.this, item);
            }
            // Returning false leaves the event unconsumed, so other touch handling on the view
            // still receives it.
            return false;
        }
    }

    /**
     * Reports header clicks as item clicks for this holder and its item; it is attached only
     * outside edit mode when there are several pack items.
     */
    private class HeaderClickListener implements View.OnClickListener {

        private final OverviewUiItemBase.OnActionListener onActionListener;
        private final SectionPackOverviewUiItem item;

        public HeaderClickListener(OverviewUiItemBase.OnActionListener onActionListener, SectionPackOverviewUiItem item) {
            this.onActionListener = onActionListener;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            onActionListener.onItemClicked(SectionPackViewHolder.this, item);
        }
    }
}
