/*
 * Adapts a StudyModeItemUiCollection to a list of StudyModeItemView rows and reacts both to swipes
 * and to the menu buttons. A swipe removes the item from the collection, reports an analytics
 * event and notifies the removal. A right swipe also hands the removed item to the
 * OnItemDismissedListener. Each menu button applies a bulk operation to the collection, logs a
 * button event and rebinds every row. The collection passed in is stored rather than copied here,
 * so its creator sees the same mutations.
 */
package co.syvizo.m.study.views.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import co.syvizo.m.analytics.events.StudyModeEvent;
import co.syvizo.m.analytics.tracers.misc.actions.StudyModeAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.study.data.StudyModeItemUiCollection;
import co.syvizo.m.study.data.StudyModeUiItem;
import co.syvizo.m.study.views.StudyModeLinearMenuView;
import co.syvizo.m.study.views.option.StudyModeItemView;

public class StudyModeRecyclerAdapter extends RecyclerView.Adapter<StudyModeRecyclerAdapter.ViewHolder> implements SwipeListenerCallback, StudyModeLinearMenuView.ButtonListener {

    private static final LLog LOG = LLogImpl.getLogger(StudyModeRecyclerAdapter.class, true);

    /**
     * Set true only by shufflePressed and cleared only by resetPressed, so it reports whether a
     * shuffle happened since the last reset.
     */
    private boolean isShuffled = false;
    private final StudyModeItemUiCollection items;
    private final OnItemDismissedListener itemDismissedListener;

    private StudyModeRecyclerAdapter(StudyModeItemUiCollection options, OnItemDismissedListener itemDismissedListener) {
        this.items = options;
        this.itemDismissedListener = itemDismissedListener;
    }

    public static StudyModeRecyclerAdapter create(StudyModeItemUiCollection options, OnItemDismissedListener itemDismissedListener) {
        return new StudyModeRecyclerAdapter(options, itemDismissedListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StudyModeItemView optionView = StudyModeItemView.inflateView(parent);

        return new ViewHolder(optionView);
    }

    public StudyModeUiItem getUiItemAtPosition(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StudyModeUiItem option = getUiItemAtPosition(position);
        // Views are recycled between items, so binding must fully refresh the row, including its
        // cover state, from the item.
        holder.optionView.attachUiItem(option);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onSwipe(int position, StudyModeAction.ItemSolveSide side) {
        LOG.d("Swiped into: " + side);
        // The item is removed before notifyItemRemoved, so getItemCount already returns the new
        // size when the list reacts. For example, with 5 items, swiping position 2 leaves 4 items,
        // and then position 2 is notified.
        StudyModeUiItem studyModeOption = items.remove(position);
        StudyModeEvent.get().onItemRemoveEvent(side, studyModeOption.vocabItemId);
        notifyItemRemoved(position);

        // A left swipe only removes the item; just a right swipe passes it on as dismissed.
        if (side == StudyModeAction.ItemSolveSide.Right) {
            itemDismissedListener.onItemDismissed(studyModeOption);
        }
    }

    @Override
    public void openPressed() {
        items.openAll();
        StudyModeEvent.get().onButtonEvent(StudyModeAction.ButtonType.ToggleCovers);
        // Every item's cover state may have changed, so all rows are redrawn rather than single
        // positions.
        notifyDataSetChanged();
    }

    @Override
    public void closePressed() {
        items.closeAll();
        StudyModeEvent.get().onButtonEvent(StudyModeAction.ButtonType.ToggleCovers);
        notifyDataSetChanged();
    }

    @Override
    public void flipPressed() {
        items.flipAllCovers();
        StudyModeEvent.get().onButtonEvent(StudyModeAction.ButtonType.FlipCovers);
        notifyDataSetChanged();
    }

    @Override
    public void shufflePressed() {
        items.shuffle();
        isShuffled = true;
        StudyModeEvent.get().onButtonEvent(StudyModeAction.ButtonType.ShuffleList);
        notifyDataSetChanged();
    }

    @Override
    public void resetPressed() {
        // Cleared together with the reset, so isShuffled and the list order stay in step.
        isShuffled = false;
        items.resetAll();
        StudyModeEvent.get().onButtonEvent(StudyModeAction.ButtonType.ResetList);
        notifyDataSetChanged();
    }

    public boolean isShuffled() {
        return isShuffled;
    }

    public interface OnItemDismissedListener {
        void onItemDismissed(StudyModeUiItem studyModeOption);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final StudyModeItemView optionView;

        public ViewHolder(StudyModeItemView itemView) {
            super(itemView);
            this.optionView = itemView;
        }
    }
}
