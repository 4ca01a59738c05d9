/*
 * Section-pack counterpart of the class row holder. Its Builder inflates the section item layout
 * into a GoalSectionListItemView, and bind hands each non-null data context to that view.
 */
package co.syvizo.m.learnometer.goal.setgoal.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.learnometer.goal.setgoal.data.goalcontext.SetGoalSectionDataContext;
import co.syvizo.m.learnometer.goal.setgoal.view.GoalSectionListItemView;

public class GoalSectionItemViewHolder extends GoalListItemViewHolderBase<SetGoalSectionDataContext> {

   private GoalSectionListItemView itemView;

   public GoalSectionItemViewHolder(GoalSectionListItemView view) {
      super(view);
      this.itemView = view;
   }

   @Override
   public void bind(SetGoalSectionDataContext dataItem) {
      // A null item is logged and reported, then ignored, so the row keeps its previous content.
      if (dataItem == null) {
         ExceptionHandler.logAndSendException(new IllegalArgumentException("NULL dataItem!"));
         return;
      }

      itemView.bind(dataItem);

   }

   public static class Builder extends SetGoalDataType.ViewHolderBuilder {

      @Override
      GoalListItemViewHolderBase build(ViewGroup parent) {
         // The layout is inflated with attachToRoot false because RecyclerView adds the holder's
         // view to the parent itself.
         GoalSectionListItemView view = (GoalSectionListItemView) LayoutInflater.from(parent.getContext())
               .inflate(R.layout.goal_section_item_view, parent, false);
         return new GoalSectionItemViewHolder(view);
      }
   }
}
