/*
 * Binds a class-pack row of the set-goal list. The nested Builder inflates the class item layout
 * into a GoalClassListItemView and wraps it in this holder. bind then forwards each data context
 * to that same view.
 */
package co.syvizo.m.learnometer.goal.setgoal.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.learnometer.goal.setgoal.data.goalcontext.SetGoalClassDataContext;
import co.syvizo.m.learnometer.goal.setgoal.view.GoalClassListItemView;

public class GoalClassItemViewHolder extends GoalListItemViewHolderBase<SetGoalClassDataContext> {

   private GoalClassListItemView itemView;

   public GoalClassItemViewHolder(GoalClassListItemView view) {
      super(view);
      this.itemView = view;
   }

   @Override
   public void bind(SetGoalClassDataContext dataItem) {
      // A null item is reported through ExceptionHandler and skipped instead of thrown. The row
      // keeps whatever content it was last bound with.
      if (dataItem == null) {
         ExceptionHandler.logAndSendException(new IllegalArgumentException("NULL dataItem!"));
         return;
      }

      itemView.bind(dataItem);
   }

   public static class Builder extends SetGoalDataType.ViewHolderBuilder {

      @Override
      GoalListItemViewHolderBase build(ViewGroup parent) {
         GoalClassListItemView view = (GoalClassListItemView) LayoutInflater.from(parent.getContext())
               .inflate(R.layout.goal_class_item_view, parent, false);
         return new GoalClassItemViewHolder(view);
      }
   }
}
