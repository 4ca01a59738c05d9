/*
 * Connects a SetGoalDataItemList to a RecyclerView. Each item's SetGoalDataType id serves as its
 * view type, the matching SetGoalDataType builds the holder for that id, and the holder binds the
 * item at its position.
 */
package co.syvizo.m.learnometer.goal.setgoal;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import co.syvizo.m.learnometer.goal.setgoal.data.SetGoalDataItemList;
import co.syvizo.m.learnometer.goal.setgoal.viewholder.GoalListItemViewHolderBase;
import co.syvizo.m.learnometer.goal.setgoal.viewholder.SetGoalDataType;

public class SetGoalListAdapter extends RecyclerView.Adapter<GoalListItemViewHolderBase> {

    private final SetGoalDataItemList dataItems;

    public SetGoalListAdapter(SetGoalDataItemList dataItems) {
        this.dataItems = dataItems;
    }

    @Override public int getItemCount() { return dataItems.size(); }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is the viewType that onCreateViewHolder receives, so it must be
        // an id that SetGoalDataType.getById can map back to a type.
        return dataItems.typeIdOf(position);
    }

    @Override
    public void onBindViewHolder(GoalListItemViewHolderBase holder, int position) {
        holder.bind(dataItems.get(position));
    }

    @Override
    public GoalListItemViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        return SetGoalDataType.getById(viewType).build(parent);
    }
}
