/*
 * Builds one time set per entry of the month data, so the favourite index is a position in that
 * series. Each entry's unlock count is turned into its share of all unlocks, and accuracy is 1
 * minus the error value. The display threshold is fourteen days of app lifetime.
 */
package co.syvizo.m.success.favouriteTime;

import co.syvizo.m.success.STATISTICS_TYPE;
import co.syvizo.m.success.data.StatisticsData;

import java.util.Map;

public class FavDayController extends AbstractFavouriteTimeController
{
   // two weeks in milliseconds
   private static final long MIN_TIME_BEFORE_DISPLAY = 1209600000L;

   public FavDayController(Map<STATISTICS_TYPE, StatisticsData> allDataForAllTime)
   {
      super(allDataForAllTime);
   }

   /**
    * The speed and error arrays must be at least as long as the unlocks array, because they are
    * indexed by its positions. The map must contain all three types.
    */
   @Override
   protected VocabularyStatisticsTimeSet[] generateTimeSets(Map<STATISTICS_TYPE, StatisticsData> allOverMonthForAllTime)
   {
      //Get the data
      Float[] unlocks = allOverMonthForAllTime.get(STATISTICS_TYPE.UNLOCKS_AVG).getUserDataArrayOfValues();
      Float[] speed = allOverMonthForAllTime.get(STATISTICS_TYPE.SPEED_SEC_AVERAGE).getUserDataArrayOfValues();
      Float[] error = allOverMonthForAllTime.get(STATISTICS_TYPE.ERRORS_PERCENT).getUserDataArrayOfValues();

      //Count all of the lock screen
      float totalUnlocks = 0f;
      for (int i = 0; i < unlocks.length; i++)
      {
         totalUnlocks += unlocks[i];
      }

      //Init the TimeSet array to the amount of days
      VocabularyStatisticsTimeSet[] timeSet = new VocabularyStatisticsTimeSet[unlocks.length];

      for (int i = 0; i < unlocks.length; i++)
      {
         float numberOfUnlocks = unlocks[i];
         // Example: an error value of 0.2 gives an accuracy of 0.8.
         float accuracy = 1 - error[i];
         float averageSpeed = speed[i];

         //Take percent of lockscreens if possible
         if (totalUnlocks > 0)
         {
            numberOfUnlocks /= totalUnlocks;
         }

         timeSet[i] = new VocabularyStatisticsTimeSet(accuracy, averageSpeed, numberOfUnlocks);
      }
      return timeSet;
   }

   @Override
   protected long getMinimumTimeBeforeDisplay()
   {
      return MIN_TIME_BEFORE_DISPLAY;
   }
}
