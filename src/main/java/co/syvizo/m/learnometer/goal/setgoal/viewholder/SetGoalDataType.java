/*
 * Maps each set-goal row kind to a numeric view-type id and to the builder that creates its
 * holder. An adapter can turn an id back into a type with getById, then get a holder from build.
 */
package co.syvizo.m.learnometer.goal.setgoal.viewholder;

import android.view.ViewGroup;

public enum SetGoalDataType {

   SECTION_PACK(0, new GoalSectionItemViewHolder.Builder()),
   CLASS_PACK(1, new GoalClassItemViewHolder.Builder());

   public final int id;
   private final ViewHolderBuilder viewHolderBuilder;

   SetGoalDataType(int id, ViewHolderBuilder viewHolderBuilder) {
      this.id = id;
      this.viewHolderBuilder = viewHolderBuilder;
   }

   /**
    * This is a linear scan over the values. Only ids 0 and 1 resolve; any other id, such as 2,
    * reaches the throw below.
    */
   public static SetGoalDataType getById(int id) {
      for (SetGoalDataType type : SetGoalDataType.values()) {
         if (type.id == id) {
            return type;
         }
      }

      throw new IllegalArgumentException("No view type found for id: " + id);
   }

   public GoalListItemViewHolderBase build(ViewGroup parent) {
      return viewHolderBuilder.build(parent);
   }

   static abstract class ViewHolderBuilder {
      abstract GoalListItemViewHolderBase build(ViewGroup parent);
   }

}
