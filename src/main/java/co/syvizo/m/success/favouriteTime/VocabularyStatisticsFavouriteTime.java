/*
 * Normalises accuracy and solve time across a set of time slots. The constructor copies the array
 * and, in a single pass, records the minimum and maximum of each measure over every slot,
 * including slots later scored -1 for too few unlocks. The two index methods then map a slot onto
 * [0, 1]: the best accuracy gives 1, and the shortest solve time gives 1.
 */
package co.syvizo.m.success.favouriteTime;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class VocabularyStatisticsFavouriteTime
{
   private static final LLog LOG = LLogImpl.getLogger(VocabularyStatisticsFavouriteTime.class);
   private double minAccuracy = Double.MAX_VALUE;
   private double maxAccuracy = Double.NEGATIVE_INFINITY;
   private double minSolveTime = Double.MAX_VALUE;
   private double maxSolveTime = Double.NEGATIVE_INFINITY;
   private VocabularyStatisticsTimeSet[] timeValues;

   protected VocabularyStatisticsFavouriteTime(VocabularyStatisticsTimeSet[] timeValues)
   {
      // clone copies only the array, so the time-set objects inside are shared with the caller.
      this.timeValues = timeValues.clone();

      //Calculate min max values for accuracy and time
      initValues();
   }

   private void initValues()
   {
      //Calculate the min max values over all time sets
      for (int i = 0; i < timeValues.length; i++)
      {
         double averageTime = timeValues[i].getAverageTime();
         double averageAccuracy = timeValues[i].getAverageAccuracy();

         minAccuracy = Math.min(minAccuracy, averageAccuracy);
         maxAccuracy = Math.max(maxAccuracy, averageAccuracy);
         minSolveTime = Math.min(minSolveTime, averageTime);
         maxSolveTime = Math.max(maxSolveTime, averageTime);
      }

      LOG.d("Min Accuracy: " + minAccuracy);
      LOG.d("Max Accuracy: " + maxAccuracy);
      LOG.d("Min SolveTime: " + minSolveTime);
      LOG.d("Max SolveTime: " + maxSolveTime);
   }

   /**
    * Example: accuracies of 0.7, 0.8 and 0.9 give 0.8 an index of (0.8−0.7)/0.2 = 0.5. When all
    * accuracies are equal, or the array is empty, the range is not positive and the index is 1.
    */
   protected double calculateAccuracyIndex(int i)
   {
      return (maxAccuracy - minAccuracy) > 0 ?
              (timeValues[i].getAverageAccuracy() - minAccuracy) / (maxAccuracy - minAccuracy) : 1;
   }

   /**
    * Reversed so that faster counts as better. With times of 2, 4 and 6, the time 4 gets (6−4)/4 =
    * 0.5, and 2 gets 1.
    */
   protected double calculateSolveTimeIndex(int i)
   {
      return (maxSolveTime - minSolveTime) > 0 ?
              (maxSolveTime - timeValues[i].getAverageTime()) / (maxSolveTime - minSolveTime) : 1;
   }

   protected VocabularyStatisticsTimeSet[] getTimeValues()
   {
      return timeValues;
   }
}
