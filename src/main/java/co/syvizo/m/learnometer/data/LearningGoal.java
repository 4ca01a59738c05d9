/*
 * ORMLite-mapped and Jackson-serialised row of the learning_goals table. It holds a deadline in
 * epoch milliseconds, a required foreign pack, an optional finish time and a soft-delete flag. The
 * string constants serve as both column names and JSON keys, so renaming one changes both. The
 * formatting methods use SimpleDateFormat with the default locale and time zone. getStatus rates
 * the goal by comparing the current learning speed with the speed the pack's section needs.
 */
package co.syvizo.m.learnometer.data;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.m.database.exceptions.NullPackException;
import co.syvizo.m.database.model.SequentialModelParent;
import co.syvizo.m.database.model.Syncable;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.exception.NoStatusForLearningGoalException;
import co.syvizo.m.learnometer.util.SpeedCalculatorUtils;
import co.syvizo.m.preferences.ProxyPreferences;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@DatabaseTable(tableName = "learning_goals")
public class LearningGoal extends SequentialModelParent implements Syncable {

    /**
     * Each name is shared by the database column and the JSON property.
     */
    public static final String PACK_ID     = "packId";
    public static final String DEADLINE    = "deadline";
    public static final String FINISHED_ON = "finishedOn";
    public static final String IS_DELETED  = "isDeleted";

    /**
     * The pack-title format uses EEE and MMM; the plain deadline format uses E and the standalone
     * month form LLL.
     */
    private static final String DATE_WITH_PACK_DATE_FORMAT = "EEE, MMM d";
    private static final String DATE_AS_STRING_DATE_FORMAT = "E, LLL d";

    @JsonProperty(DEADLINE)
    @DatabaseField(canBeNull = false, columnName = DEADLINE)
    private long deadline;

    /**
     * Stored as a pack id column. foreignAutoRefresh makes ORMLite load the full pack when a goal
     * is read, so getPack and getFormatedDeadline see its title and section.
     */
    @DatabaseField(columnName = PACK_ID, canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private Pack pack;

    /**
     * Boxed Long so the column can hold NULL; null means the goal has not been marked finished.
     */
    @JsonProperty(FINISHED_ON)
    @DatabaseField(columnName = FINISHED_ON, canBeNull = true)
    private Long finishedOn;

    @JsonProperty(IS_DELETED)
    @DatabaseField(columnName = IS_DELETED, canBeNull = false)
    private boolean isDeleted;

    /**
     * ONLY FOR ORMLITE
     */
    @SuppressWarnings("unused")
    private LearningGoal() {
    }

    /**
     * @param pack     the pack that will be trained
     * @param deadline The end point in time, until this goal must be reached
     */
    public LearningGoal(Pack pack, long deadline) {
        this.pack = pack;
        this.deadline = deadline;
    }

    /**
     * The end point in time, until this goal must be reached
     */
    public long getDeadline() {
        return deadline;
    }

    /**
     * The end point in time, until this goal must be reached
     */
    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    @JsonProperty(PACK_ID)
    public int getPackId() {
        // The pack is serialised only as this id; the call throws NullPointerException if pack is
        // null.
        return pack.getId();
    }

    /**
     * @return the pack that will be trained
     */
    public Pack getPack() {
        return pack;
    }

    @Override
    public void verifyObject() {

    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean isDeleted() {
        return isDeleted;
    }


    public Long getFinishedOn() {
        return finishedOn;
    }

    public void setFinishedOn(Long finishedOn) {
        this.finishedOn = finishedOn;
    }

    @Override
    public String toString() {
        return "LearningGoalAlex{" +
                "pack=" + pack +
                ", deadline=" + deadline +
                ", finishedOn=" + finishedOn +
                ", isDeleted=" + isDeleted +
                "} " + super.toString();
    }

    public boolean isGoalFinished() {
        // True once the deadline has passed or a finish time has been recorded. For example, a
        // deadline one second ago counts as finished even when finishedOn is null.
        return getDeadline() < System.currentTimeMillis() || getFinishedOn() != null;
    }

    public String getDeadlineAsString() {
        return getMillisAsDeadlineString(deadline);
    }

    public static String getMillisAsDeadlineString(long millis) {
        // A new formatter is created on every call instead of one being shared.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_AS_STRING_DATE_FORMAT);
        return sdf.format(new Date(millis));
    }

    /**
     * @return 'PackTitle' - 'EEE, MMM d'
     */
    public String getFormatedDeadline() {
        // A null pack is reported and a placeholder is returned instead of throwing.
        if (pack == null) {
            ExceptionHandler.logAndSendException(new NullPackException("FromGoal"));
            return "NULL_Pack";
        }

        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        // The Calendar only turns the millis into a Date for the same instant, which the formatter
        // then renders in the default time zone.
        cal.setTimeInMillis(getDeadline());

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_WITH_PACK_DATE_FORMAT);
        Date currentTimeZone = cal.getTime();

        String dateString = sdf.format(currentTimeZone);
        // Joins the pack title and the formatted day with " - ".
        return pack.getTitle() + " - " + dateString;
    }

    public LearningGoalStatus getStatus() {

        // A recorded finish time decides the status before any speed is computed, so finished
        // goals cause no database work.
        if (finishedOn != null) {
            return LearningGoalStatus.FINISHED;
        }

        double currentLearningSpeed;
        double necessaryLearningSpeed;

        try {
            currentLearningSpeed = SpeedCalculatorUtils.calcCurrentLearningSpeed();
            // The needed speed comes from the pack's parent section, not from the overall figure
            // used by LearnOMeterContainerData.
            necessaryLearningSpeed = SpeedCalculatorUtils.calcNecessaryLearningSpeedForSection(pack.getParentSection());
        } catch (SQLException e) {
            // A failed speed query does not yield a default status; it is rethrown wrapped in
            // NoStatusForLearningGoalException.
            throw new NoStatusForLearningGoalException(e);
        }

        // Speeds are computed before this check, so a query failure still throws within the first
        // app day.
        if (ProxyPreferences.getAppLifetimeDays() < 1) {
            return LearningGoalStatus.ON_TRACK;
        }

        // Thresholds for a needed speed of 10: a current speed of 9 gives BEHIND, 10 to 19.9 gives
        // ON_TRACK and 20 or more gives AHEAD. With a needed speed of 0, every current speed of 0
        // or more gives AHEAD.
        if (currentLearningSpeed < necessaryLearningSpeed) {
            return LearningGoalStatus.BEHIND;
        } else if (currentLearningSpeed < (2 * necessaryLearningSpeed)) {
            return LearningGoalStatus.ON_TRACK;
        } else {
            return LearningGoalStatus.AHEAD;
        }
    }
}
