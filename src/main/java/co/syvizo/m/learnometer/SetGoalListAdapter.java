/*
 * RecyclerView adapter that shows each pack of a PackList in a GoalAndPackView and passes a tap on
 * a row to a listener the caller supplies. onCreateViewHolder inflates the row. onBindViewHolder
 * takes the pack at the position and lets the ViewHolder attach it and set a click listener for
 * that pack. The item count follows the list size.
 */
package co.syvizo.m.learnometer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackList;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.ui.GoalAndPackView;

/**
 * Adapter for the list of packs to set a learning goal for
 */
public class SetGoalListAdapter extends RecyclerView.Adapter<SetGoalListAdapter.ViewHolder>
{
    /**
     * Read on every bind and count call, so changes to the list show once the adapter is notified.
     */
    private final PackList uiLearningGoalItemList;
    /**
     * One listener serves every row; it is only called when a row is tapped.
     */
    private OnPackClickedListener packClickedListener;

    public interface OnPackClickedListener
    {
        void onPackClicked(Pack pack);
    }

    public SetGoalListAdapter(PackList uiLearningGoalItemList, OnPackClickedListener packClickedListener)
    {
        this.uiLearningGoalItemList = uiLearningGoalItemList;
        this.packClickedListener = packClickedListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Create a new view.
        GoalAndPackView view = (GoalAndPackView) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.goal_and_pack, viewGroup, false);

        // The root of the inflated layout must be a GoalAndPackView, or the cast above fails.
        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position)
    {
        // The position indexes the PackList directly, so rows keep the order of the list.
        final Pack item = uiLearningGoalItemList.get(position);

        viewHolder.bind(item, packClickedListener);

    }

    @Override
    public int getItemCount()
    {
        return uiLearningGoalItemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private GoalAndPackView itemView;

        public ViewHolder(GoalAndPackView itemView)
        {
            super(itemView);

            this.itemView = itemView;
        }

        public void bind(final Pack pack, final OnPackClickedListener packClickedListener)
        {
            // A fresh click listener is set on every bind because recycled views are reused for
            // other packs; it holds the pack of the current position.
            itemView.attachData(pack);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    packClickedListener.onPackClicked(pack);
                }
            });
        }

    }
}
