/*
 * Holds one slot's mean accuracy, mean solve time and share of all unlocks. The controllers build
 * these, and VocabularyStatisticsFavouriteTime reads them for ranking. The share is a fraction,
 * not a percentage: 0.05 means 5%, which is the value compared against the controller's minimum.
 */
package co.syvizo.m.success.favouriteTime;

public class VocabularyStatisticsTimeSet
{
   private double averageAccuracy;
   private double averageTime;
   private double percentOfLockscreens;

   /**
    * The arguments are stored as given, with no range checks.
    */
   public VocabularyStatisticsTimeSet(double averageAccuracy, double averageTime, double percentOfLockscreens)
   {
      this.averageAccuracy = averageAccuracy;
      this.averageTime = averageTime;
      this.percentOfLockscreens = percentOfLockscreens;
   }

   public double getAverageAccuracy()
   {
      return averageAccuracy;
   }

   public void setAverageAccuracy(double averageAccuracy)
   {
      this.averageAccuracy = averageAccuracy;
   }

   public double getAverageTime()
   {
      return averageTime;
   }

   public void setAverageTime(double averageTime)
   {
      this.averageTime = averageTime;
   }

   public double getPercentOfLockscreens()
   {
      return percentOfLockscreens;
   }

   public void setPercentOfLockscreens(double percentOfLockscreens)
   {
      this.percentOfLockscreens = percentOfLockscreens;
   }

   /**
    * Used for debug logging of each slot before scoring.
    */
   @Override
   public String toString()
   {
      return "Average accuracy: " + averageAccuracy + " Average time: " + averageTime
              + " percentOfLockscreens: " + percentOfLockscreens;
   }
}
