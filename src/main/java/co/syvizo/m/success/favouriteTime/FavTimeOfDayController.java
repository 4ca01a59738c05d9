/*
 * Groups 24 hourly values into four time-of-day slots and scores them for the favourite time. The
 * slot order in TIMES matches the ordinals of VocabularyFavouriteTimeOfDay, so getFavouriteTime
 * maps the winning index straight to NIGHT_OWL, EARLY_BIRD, AFTERNOONER or EVENING. The display
 * threshold is two days of app lifetime.
 */
package co.syvizo.m.success.favouriteTime;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.success.STATISTICS_TYPE;
import co.syvizo.m.success.data.StatisticsData;

import java.util.Map;

public class FavTimeOfDayController extends AbstractFavouriteTimeController
{
   private static final LLog LOG = LLogImpl.getLogger(FavTimeOfDayController.class);
   // two days in milliseconds
   private static final long MIN_TIME_BEFORE_DISPLAY = 172800000L;
   /**
    * 24 serves both as the night slot's start, reduced to hour 0 by % NIGHT_START, and as the
    * number of hours in a day.
    */
   private static final int NIGHT_START = 24;
   private static final int EARLY_BIRD_START = 6;
   private static final int AFTERNOONER_START = 12;
   private static final int EVENING_START = 18;
   /**
    * Slot boundaries: each slot runs from its own start up to the next start, with the last slot
    * wrapping around to the first.
    */
   private static final int[] TIMES = {NIGHT_START, EARLY_BIRD_START, AFTERNOONER_START, EVENING_START};

   public FavTimeOfDayController(Map<STATISTICS_TYPE, StatisticsData> allDataForAllTime)
   {
      super(allDataForAllTime);
   }

   public VocabularyFavouriteTimeOfDay getFavouriteTime()
   {
      int id = super.getFavouriteTimeIndex();
      return VocabularyFavouriteTimeOfDay.getEnumByID(id);
   }

   /**
    * Each hourly array must have at least 24 entries, because positions 0 to 23 are read.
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

      //Init the TimeSet array to the amount of time-of-day slots
      VocabularyStatisticsTimeSet[] timeSet = new VocabularyStatisticsTimeSet[TIMES.length];

      for (int i = 0; i < TIMES.length; i++)
      {
         // The four slots cover hours 0–5, 6–11, 12–17 and 18–23. For the last slot, till is 24,
         // so no wrapping is needed.
         int from = TIMES[i] % NIGHT_START;
         int till = TIMES[(i + 1) % TIMES.length];

         float averageSpeed = 0f;
         float accuracy = 0f;
         float numberOfUnlocks = 0f;
         float numberOfActiveHours = 0f;

         // If a slot ever started after it ended, for example from 22 till 6, the loop would run
         // 22 to 29, and % NIGHT_START would fold this back to hours 22, 23 and 0 to 5.
         for (int j = from; j < (from > till ? (till + NIGHT_START) : till); j++)
         {
            // Hours without unlocks are skipped, so idle hours do not pull down averages. A slot
            // with no active hours keeps speed and accuracy at 0, which still enter the min/max
            // ranges.
            if (unlocks[j % NIGHT_START] > 0)
            {
               numberOfActiveHours++;
               averageSpeed += speed[j % NIGHT_START];
               accuracy += 1 - error[j % NIGHT_START];
               numberOfUnlocks += unlocks[j % NIGHT_START];
            }
         }

         //Average only over active hours, an empty slot would otherwise give NaN
         if (numberOfActiveHours > 0)
         {
            averageSpeed /= numberOfActiveHours;
            accuracy /= numberOfActiveHours;
         }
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
