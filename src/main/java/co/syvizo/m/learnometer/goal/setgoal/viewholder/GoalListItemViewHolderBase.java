/*
 * Base holder for set-goal list rows, typed by the data context it accepts, so each subclass's
 * bind receives only its own kind of item.
 */
package co.syvizo.m.learnometer.goal.setgoal.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.syvizo.m.learnometer.goal.setgoal.data.goalcontext.SetGoalDataContext;

public abstract class GoalListItemViewHolderBase<T extends SetGoalDataContext> extends RecyclerView.ViewHolder {
   public GoalListItemViewHolderBase(View itemView) {
      super(itemView);
   }

   public abstract void bind(T dataItem);
}
