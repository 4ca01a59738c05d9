/*
 * A plain holder for chart data, with no logic of its own. It keeps three hourly series and three
 * weekly series, one each for unlocks, errors and speed, each as a StatisticsData. It also keeps
 * two maps from STATISTICS_TYPE to StatisticsData, one for the day and one for the week. Every
 * field starts as null and is filled only through its setter, so readers must cope with fields
 * that were never set.
 */
package co.syvizo.m.success.data;

import co.syvizo.m.success.STATISTICS_TYPE;

import java.util.Map;

public class AboutYouFragmentArguments
{
   /**
    * The three hourly series are set one at a time, so nothing keeps them the same length or
    * checks that each carries the matching STATISTICS_TYPE.
    */
   private StatisticsData totalUnlocksHourly;
   private StatisticsData errorsHourly;
   private StatisticsData speedHourly;

   /**
    * The weekly counterparts of the hourly series above, held separately from the maps below.
    */
   private StatisticsData totalUnlocksOverWeek;
   private StatisticsData errorsOverWeek;
   private StatisticsData speedOverWeek;

   /**
    * The maps are stored and returned by reference, so a change made through a getter is seen by
    * every holder of this object.
    */
   private Map<STATISTICS_TYPE, StatisticsData> allOverDayForAllTime;
   private Map<STATISTICS_TYPE, StatisticsData> allOverWeekForAllTime;

   public Map<STATISTICS_TYPE, StatisticsData> getAllOverDayForAllTime()
   {
      return allOverDayForAllTime;
   }

   public void setAllOverDayForAllTime(Map<STATISTICS_TYPE, StatisticsData> allOverDayForAllTime)
   {
      this.allOverDayForAllTime = allOverDayForAllTime;
   }

   public Map<STATISTICS_TYPE, StatisticsData> getAllOverWeekForAllTime()
   {
      return allOverWeekForAllTime;
   }

   public void setAllOverWeekForAllTime(Map<STATISTICS_TYPE, StatisticsData> allOverWeekForAllTime)
   {
      this.allOverWeekForAllTime = allOverWeekForAllTime;
   }

   public StatisticsData getTotalUnlocksHourly()
   {
      return totalUnlocksHourly;
   }

   public void setTotalUnlocksHourly(StatisticsData totalUnlocksHourly)
   {
      this.totalUnlocksHourly = totalUnlocksHourly;
   }

   public StatisticsData getErrorsHourly()
   {
      return errorsHourly;
   }

   public void setErrorsHourly(StatisticsData errorsHourly)
   {
      this.errorsHourly = errorsHourly;
   }

   public StatisticsData getSpeedHourly()
   {
      return speedHourly;
   }

   public void setSpeedHourly(StatisticsData speedHourly)
   {
      this.speedHourly = speedHourly;
   }

   public StatisticsData getTotalUnlocksOverWeek()
   {
      return totalUnlocksOverWeek;
   }

   public void setTotalUnlocksOverWeek(StatisticsData totalUnlocksOverWeek)
   {
      this.totalUnlocksOverWeek = totalUnlocksOverWeek;
   }

   public StatisticsData getErrorsOverWeek()
   {
      return errorsOverWeek;
   }

   public void setErrorsOverWeek(StatisticsData errorsOverWeek)
   {
      this.errorsOverWeek = errorsOverWeek;
   }

   public StatisticsData getSpeedOverWeek()
   {
      return speedOverWeek;
   }

   public void setSpeedOverWeek(StatisticsData speedOverWeek)
   {
      this.speedOverWeek = speedOverWeek;
   }
}
