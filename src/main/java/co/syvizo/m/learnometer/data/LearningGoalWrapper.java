/*
 * Holds a possibly null goal together with a status derived once in the constructor from current
 * versus necessary learning speed. It also formats the goal's deadline and pack title for display.
 * getNextGoalString and getProgress read the goal directly, so they need a non-null goal.
 */
package co.syvizo.m.learnometer.data;

import android.support.annotation.Nullable;

import co.syvizo.m.preferences.ProxyPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LearningGoalWrapper {

    private final LearningGoal nextGoal;
    private final LearningGoalStatus state;

    public LearningGoalWrapper(@Nullable LearningGoal nextGoal, double currentLearningSpeed, double necessaryLearningSpeed) {
        this.nextGoal = nextGoal;
        this.state = determineGoalState(nextGoal, currentLearningSpeed, necessaryLearningSpeed);
    }

    public LearningGoalStatus getState() {
        return state;
    }

    public static enum DesignState {
        FINISHED, OPEN;
    }

    private static final String DATE_WITH_PACK_DATE_FORMAT = "EEE, MMM d";

    /**
     * Shifts the deadline by the default zone's offset and then formats in UTC, which prints the
     * local calendar day. With a +2h offset, a deadline at 23:00 UTC Monday becomes 01:00 Tuesday
     * and reads as Tuesday.
     */
    public String getNextGoalString() {
        // Calculate date
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        calendar.setTimeInMillis(nextGoal.getDeadline());
        calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_WITH_PACK_DATE_FORMAT);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date currenTimeZone = calendar.getTime();
        String dateString = sdf.format(currenTimeZone);

        return nextGoal.getPack().getTitle()+ " - " + dateString;
    }


    private static final String DATE_AS_STRING_DATE_FORMAT = "E, LLL d";  // "Tue, Jun 30"


    /**
     * A goal counts as finished once its deadline has passed or a finish time is set, whichever
     * happens first.
     */
    public DesignState getProgress() {
        if (nextGoal.getDeadline() < System.currentTimeMillis() || nextGoal.getFinishedOn() != null) {
            return DesignState.FINISHED;
        } else {
            return DesignState.OPEN;
        }
    }

    public LearningGoal getLearningGoal() {
        return nextGoal;
    }

    public boolean hasGoal() {
        return state != null;
    }

    /**
     * Unlike getNextGoalString, this formats in the default time zone directly, with no offset
     * shift.
     */
    public static String getDateAsString(long timeInMilliseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_AS_STRING_DATE_FORMAT);
        Date currenTimeZone = new Date(timeInMilliseconds);

        return sdf.format(currenTimeZone);
    }

    private static LearningGoalStatus determineGoalState(@Nullable LearningGoal nextGoal, double currentLearningSpeed, double necessaryLearningSpeed) {
        // When the app lifetime day count is zero, the speeds are ignored and the state is always
        // ON_TRACK. nextGoal is not used in either path.
        if (ProxyPreferences.getAppLifetimeDays() == 0) {
            return LearningGoalStatus.ON_TRACK;
        }

        return determineGoalStateForLearningSpeed(currentLearningSpeed, necessaryLearningSpeed);
    }

    private static LearningGoalStatus determineGoalStateForLearningSpeed(double currentLearningSpeed, double necessaryLearningSpeed) {
        // The thresholds are the necessary speed and twice it. With necessary 10, a current speed
        // of 9 is BEHIND, 15 is ON_TRACK, and 20 is AHEAD, since 20 is not below 20.
        if (currentLearningSpeed < necessaryLearningSpeed) {
            // BEHIND
            return LearningGoalStatus.BEHIND;
        } else if (currentLearningSpeed < necessaryLearningSpeed * 2) {
            // ON TRACK
            return LearningGoalStatus.ON_TRACK;
        } else {
            // AHEAD
            return LearningGoalStatus.AHEAD;
        }
    }
}
