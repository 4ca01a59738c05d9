/*
 * Picks a favourite time slot from per-slot learning statistics. The constructor asks the subclass
 * to turn the statistics map into time sets, then wraps them in VocabularyStatisticsFavouriteTime,
 * which precomputes accuracy and solve-time ranges. calculateFavouriteTimeIndexes scores each
 * slot, and getFavouriteTimeIndex returns the position of the highest score. Because
 * generateTimeSets runs inside this constructor, before any subclass constructor body or instance
 * field initialiser, overrides may rely only on the argument and static state.
 */
package co.syvizo.m.success.favouriteTime;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.success.STATISTICS_TYPE;
import co.syvizo.m.success.data.StatisticsData;

import java.util.Map;

public abstract class AbstractFavouriteTimeController
{
   private static final LLog LOG = LLogImpl.getLogger(AbstractFavouriteTimeController.class);

   protected VocabularyStatisticsFavouriteTime favouriteTime;

   /**
    * The weights add up to 1, so a slot's score lies in [0, 1], with accuracy counting twice as
    * much as speed.
    */
   private static final double TIME_WEIGHT = 0.3333333333333333d;
   private static final double ACCURACY_WEIGHT = 0.6666666666666666d;
   /**
    * A slot with less than 5% of all unlocks gets a fixed score of -1.
    */
   private static final double LOCKSCREEN_MIN = 0.05d;

   protected abstract VocabularyStatisticsTimeSet[] generateTimeSets(Map<STATISTICS_TYPE, StatisticsData> allOverMonthForAllTime);

   protected abstract long getMinimumTimeBeforeDisplay();

   public AbstractFavouriteTimeController(Map<STATISTICS_TYPE, StatisticsData> allDataForAllTime)
   {
      VocabularyStatisticsTimeSet[] timeSets = this.generateTimeSets(allDataForAllTime);

      favouriteTime = new VocabularyStatisticsFavouriteTime(timeSets);
   }

   /**
    * Compares the app lifetime reported by ProxyPreferences with the subclass threshold; a larger
    * threshold delays display longer.
    */
   public boolean shouldShowUserFavoriteTime()
   {
      long appLifeTime = ProxyPreferences.getAppLifetimeMillis();
      return appLifeTime >= getMinimumTimeBeforeDisplay();
   }

   /**
    * A linear scan for the maximum. Strict < keeps the first slot on ties. If every slot scores
    * -1, slot 0 still wins, because -1 beats negative infinity. Only an empty array gives -1.
    */
   protected int getFavouriteTimeIndex()
   {
      double[] indexes = calculateFavouriteTimeIndexes();
      int id = -1;
      double maxIndex = Double.NEGATIVE_INFINITY;
      LOG.d("indexes.length: " + indexes.length);

      for (int i = 0; i < indexes.length; i++)
      {
         LOG.d("indexes[" + i + "]: " + indexes[i]);
         if (maxIndex < indexes[i])
         {
            maxIndex = indexes[i];
            id = i;
         }
      }

      LOG.d("Enum ID : " + id);
      return id;
   }

   protected double[] calculateFavouriteTimeIndexes()
   {
      VocabularyStatisticsTimeSet[] timeValues = favouriteTime.getTimeValues();
      double[] indexes = new double[timeValues.length];

      for (int i = 0; i < timeValues.length; i++)
      {
         LOG.d(timeValues[i].toString());

         // Example: accuracy index 0.5 and solve-time index 0.5 give 2/3·0.5 + 1/3·0.5 = 0.5.
         indexes[i] = timeValues[i].getPercentOfLockscreens() < LOCKSCREEN_MIN ?

            -1 :

            (ACCURACY_WEIGHT * favouriteTime.calculateAccuracyIndex(i)) +
            (TIME_WEIGHT * favouriteTime.calculateSolveTimeIndex(i));
      }
      return indexes;
   }

}
