/*
 * Feeds a RecyclerView with one GoalAndPackView row per pack in a PackList, reading packs by
 * adapter position. A tap on a row is forwarded to an OnPackClickedListener along with that row's
 * pack. Holders are recycled, so each bind replaces the row's click listener to point at the pack
 * it now shows.
 */
package co.syvizo.m.learnometer.goal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.ui.GoalAndPackView;

public class SetGoalListAdapter extends RecyclerView.Adapter<SetGoalListAdapter.ViewHolder> {

    /**
     * Read only by position and size; item count and binding follow whatever this list holds at
     * the time of each call.
     */
    private final PackList uiLearningGoalItemList;
    private OnPackClickedListener packClickedListener;

    public interface OnPackClickedListener {
        void onPackClicked(Pack pack);
    }

    public SetGoalListAdapter(PackList uiLearningGoalItemList, OnPackClickedListener packClickedListener) {
        this.uiLearningGoalItemList = uiLearningGoalItemList;
        this.packClickedListener = packClickedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the root of goal_and_pack to be a GoalAndPackView; attachToRoot is
        // false because the RecyclerView adds the row itself.
        GoalAndPackView itemView = (GoalAndPackView) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.goal_and_pack, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Pack item = uiLearningGoalItemList.get(position);
        holder.bind(item, this.packClickedListener);
    }

    @Override
    public int getItemCount() {
        return uiLearningGoalItemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private GoalAndPackView itemView;

        public ViewHolder(GoalAndPackView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void bind(final Pack pack, final OnPackClickedListener packClickedListener) {
            // A null pack is reported and skipped, so a recycled holder keeps the previous pack's
            // data and click listener.
            if (pack == null) {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("NULL PACK"));
            } else {
                itemView.attachData(pack);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the pack captured at bind time, so the tap reports the pack the row
                        // showed when it was last bound.
                        packClickedListener.onPackClicked(pack);
                    }
                });
            }
        }
    }
}
