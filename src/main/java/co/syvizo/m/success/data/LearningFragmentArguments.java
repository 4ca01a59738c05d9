/*
 * A plain holder for learning statistics. It keeps correct, wrong and skipped round totals as
 * longs, a month map from STATISTICS_TYPE to StatisticsData, and two ready-made display strings.
 * There is no logic; callers fill it through setters and read it back through getters.
 */
package co.syvizo.m.success.data;

import co.syvizo.m.success.STATISTICS_TYPE;

import java.util.Map;

public class LearningFragmentArguments
{
   /**
    * The round totals default to 0 when not set, and the objects default to null.
    */
   private long totalWrongRounds;
   private long totalSkippedRounds;
   private long totalCorrectRounds;
   /**
    * The map is stored by reference, not copied, so later changes by the caller show through the
    * getter.
    */
   private Map<STATISTICS_TYPE, StatisticsData> allRoundsAndKnowlegdeOverMonth;
   private String knowledgeString;
   private String fluentDaysString;

   public long getTotalWrongRounds()
   {
      return totalWrongRounds;
   }

   public void setTotalWrongRounds(long totalWrongRounds)
   {
      this.totalWrongRounds = totalWrongRounds;
   }

   public long getTotalSkippedRounds()
   {
      return totalSkippedRounds;
   }

   public void setTotalSkippedRounds(long totalSkippedRounds)
   {
      this.totalSkippedRounds = totalSkippedRounds;
   }

   public long getTotalCorrectRounds()
   {
      return totalCorrectRounds;
   }

   public void setTotalCorrectRounds(long totalCorrectRounds)
   {
      this.totalCorrectRounds = totalCorrectRounds;
   }

   public Map<STATISTICS_TYPE, StatisticsData> getAllRoundsAndKnowledgeOverMonth()
   {
      return allRoundsAndKnowlegdeOverMonth;
   }

   /**
    * Pairs with getAllRoundsAndKnowledgeOverMonth despite the different spelling; both use the
    * same field.
    */
   public void setAllRoundsAndKnowlegdeOverMonth(Map<STATISTICS_TYPE, StatisticsData> allRoundsAndKnowledgeOverMonth)
   {
      this.allRoundsAndKnowlegdeOverMonth = allRoundsAndKnowledgeOverMonth;
   }

   public String getKnowledgeString()
   {
      return knowledgeString;
   }

   public void setKnowledgeString(String knowledgeString)
   {
      this.knowledgeString = knowledgeString;
   }

   public String getFluentDaysString()
   {
      return fluentDaysString;
   }

   public void setFluentDaysString(String fluentDaysString)
   {
      this.fluentDaysString = fluentDaysString;
   }
}
