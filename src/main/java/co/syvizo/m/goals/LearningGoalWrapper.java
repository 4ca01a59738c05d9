/*
 * Wraps an optional learning goal together with a status that is computed once, in the
 * constructor, by comparing the current learning speed with the required one. Callers check
 * hasGoal before using the goal-based methods, because getNextGoalString and getProgress read the
 * goal without a null check. getNextGoalString labels the goal with its pack title and deadline
 * date, and getProgress reports whether the goal is still open. The static getDateAsString formats
 * any timestamp in the default time zone.
 */
package co.syvizo.m.goals;

import co.syvizo.m.learnometer.goal.database.LearningGoal;
import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.learnometer.CurrentLearningSpeed;
import co.syvizo.m.learnometer.RequiredLearningSpeed;
import co.syvizo.m.preferences.ProxyPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LearningGoalWrapper
{
  private static final LLog LOG = LLogImpl.getLogger(LearningGoalWrapper.class);

  private static final String DATE_WITH_PACK_DATE_FORMAT = "EEE, MMM d";
  private static final String DATE_AS_STRING_DATE_FORMAT = "E, LLL d";

  /**
   * May be null; hasGoal and hasNoGoal report which case applies.
   */
  private final LearningGoal nextGoal;
  /**
   * Fixed at construction, so later changes in learning speed are not reflected until a new
   * wrapper is built.
   */
  private final LearningGoalStatus state;

  @Override
  public String toString()
  {
    UybStringBuilder sb = UybStringBuilder.autoNewlines();
    sb.first("LearningGoalWrapper");
    sb.append("nextGoal", nextGoal);
    sb.append("state", state);

    return sb.toString();
  }

  public LearningGoalWrapper(@Nullable LearningGoal nextGoal, CurrentLearningSpeed currentLearningSpeed, RequiredLearningSpeed necessaryLearningSpeed)
  {
    this.nextGoal = nextGoal;
    this.state = determineGoalState(currentLearningSpeed, necessaryLearningSpeed);
  }

  public LearningGoalStatus getState()
  {
    return state;
  }

  public String getNextGoalString()
  {
    Calendar calendar = Calendar.getInstance();
    TimeZone tz = TimeZone.getDefault();

    // Shift the deadline by the default time zone's offset
    calendar.setTimeInMillis(nextGoal.getDeadline());
    // Adding the zone offset and then formatting in UTC prints the local calendar date. For
    // example, 23:30 UTC in a UTC+2 zone becomes 01:30 the next day, so the next day is shown.
    calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
    SimpleDateFormat sdf = new SimpleDateFormat(DATE_WITH_PACK_DATE_FORMAT);
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    Date localDeadline = calendar.getTime();

    String dateString = sdf.format(localDeadline);

    return nextGoal.tryGetPack().getTitle() + " - " + dateString;
  }

  public enum DesignState
  {
    FINISHED,
    OPEN
  }

  public DesignState getProgress()
  {
    // OPEN needs both conditions: the deadline has not passed and no finish time is recorded. A
    // goal that is finished, or whose deadline has passed, counts as FINISHED.
    if (nextGoal.getDeadline() >= System.currentTimeMillis() && nextGoal.getFinishedOn() == null)
    {
      return DesignState.OPEN;
    }
    else
    {
      return DesignState.FINISHED;
    }
  }

  public boolean hasGoal()
  {
    if (nextGoal != null)
      return true;
    else
      return false;
  }

  public boolean hasNoGoal()
  {
    return !hasGoal();
  }

  public static String getDateAsString(long timeInMilliseconds)
  {
    return new SimpleDateFormat(DATE_AS_STRING_DATE_FORMAT).format(new Date(timeInMilliseconds));
  }

  private static LearningGoalStatus determineGoalState(CurrentLearningSpeed currentLearningSpeed, RequiredLearningSpeed necessaryLearningSpeed)
  {
    LearningGoalStatus result;
    // With zero lifetime days the speeds are not consulted at all, and ON_TRACK is returned.
    if (ProxyPreferences.getAppLifetimeDays() == 0)
    {
      result = LearningGoalStatus.ON_TRACK;
    }
    else
    {
      result = determineGoalStateForLearningSpeed(currentLearningSpeed, necessaryLearningSpeed);
    }

    return result;
  }

  private static LearningGoalStatus determineGoalStateForLearningSpeed(CurrentLearningSpeed currentLearningSpeed, RequiredLearningSpeed necessaryLearningSpeed)
  {
    LearningGoalStatus result;
    // A missing speed is reported as an error but still yields ON_TRACK, so the caller always gets
    // a status.
    if (currentLearningSpeed.hasNoValue() || necessaryLearningSpeed.hasNoValue())
    {
      LOG.e("currentLearningSpeed: " + currentLearningSpeed);
      LOG.e("necessaryLearningSpeed: " + necessaryLearningSpeed);
      ExceptionHandler.logAndSendException(new IllegalStateException("Error in provided values"));
      result =LearningGoalStatus.ON_TRACK;
    }
    else
    {
      // The bands are: below the required speed is BEHIND, up to just under twice it is ON_TRACK,
      // and twice or more is AHEAD. With a required speed of 10, a current speed of 9 gives
      // BEHIND, 15 gives ON_TRACK and 20 gives AHEAD.
      if (currentLearningSpeed.getValue() < necessaryLearningSpeed.getValue())
      {
        result = LearningGoalStatus.BEHIND;
      }
      else if (currentLearningSpeed.getValue() < necessaryLearningSpeed.getValue() * 2)
      {
        result = LearningGoalStatus.ON_TRACK;
      }
      else
      {
        result = LearningGoalStatus.AHEAD;
      }
    }
    return result;
  }
}
