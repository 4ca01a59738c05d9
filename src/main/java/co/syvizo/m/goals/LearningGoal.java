/*
 * ORMLite-persisted, Jackson-serialized learning goal: a deadline in epoch milliseconds tied to
 * one pack, an optional finish time and a soft-delete flag. Display helpers turn the deadline into
 * short date strings. getStatus classifies progress by comparing the current learning speed with
 * the speed required for the pack's first section, unless the goal is already finished.
 */
package co.syvizo.m.goals;

import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.constants.ConstantsGoals;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.LearningSpeedCalculatorUtils;
import co.syvizo.m.learnometer.NoStatusForLearningGoalException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@DatabaseTable(tableName = "learning_goals")
public class LearningGoal extends SequentialModelParent implements Syncable {

    @Override
    public void verifyObject() {

    }

    /**
     * Column names shared with the field annotations below, so that queries can name the same
     * columns.
     */
    public static final String DEADLINE = "deadline";
    public static final String PACK_ID = "packId";
    public static final String FINISHED_ON = "finishedOn";
    public static final String IS_DELETED = "isDeleted";

    @DatabaseField(canBeNull = false, columnName = DEADLINE)
    @JsonProperty("deadline")
    private long deadline;

    /**
     * Stored as the pack's id in the packId column; foreignAutoRefresh makes ORMLite load the full
     * Pack whenever a goal is read.
     */
    @DatabaseField(canBeNull = false, columnName = PACK_ID, foreign = true, foreignAutoRefresh = true)
    private Pack pack;

    /**
     * Null until the goal is finished; any non-null value makes getStatus return FINISHED.
     */
    @DatabaseField(canBeNull = true, columnName = FINISHED_ON)
    @JsonProperty("finishedOn")
    private Long finishedOn;

    @DatabaseField(canBeNull = false, columnName = IS_DELETED)
    @JsonProperty("isDeleted")
    private boolean isDeleted;

    @SuppressWarnings("unused") // For ORM Lite
    private LearningGoal() {

    }

    /**
     * New goals start unfinished and not deleted.
     */
    public LearningGoal(Pack pack, long deadline) {
        this.pack = pack;
        this.deadline = deadline;
    }

    public long getDeadline() {
        return deadline;
    }

    /**
     * Serialized as packId from the pack's id; throws NullPointerException if pack is null.
     */
    @JsonProperty(PACK_ID)
    public int getPackId() {
        return pack.getId();
    }

    public Pack getPack() {
        return pack;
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
        // Dereferences pack, so a goal without a pack throws here, unlike getFormattedDeadline.
        return "LearningGoal{" +
                "pack=" + pack.getPackId() +
                ", deadline=" + deadline +
                ", finishedOn=" + finishedOn +
                ", isDeleted=" + isDeleted +
                "} " + super.toString();
    }

    public String getDeadlineAsString() {
        return getMillisAsDeadlineString(deadline);
    }

    private static final String DATE_AS_STRING_DATE_FORMAT = "E, LLL d";
    /**
     * Formats in the default time zone as abbreviated weekday, standalone month and day of month,
     * with no year; a new formatter is built on each call.
     */
    public static String getMillisAsDeadlineString(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_AS_STRING_DATE_FORMAT);
        return sdf.format(new Date(millis));
    }

    private static final String DATE_WITH_PACK_DATE_FORMAT = "EEE, MMM d";
    /**
     * Returns the pack title joined to the due date, or NULL_Pack after reporting a
     * NullPackException when the goal has no pack.
     */
    public String getFormattedDeadline() {
        String date = null;
        if(pack == null) {
            ExceptionHandler.logAndSendException(new NullPackException("FromGoal"));
            date = "NULL_Pack";
        } else {
            Calendar calendar = Calendar.getInstance();
            TimeZone tz = TimeZone.getDefault();
            calendar.setTimeInMillis(getDeadline());
            // Shifts the instant by the local zone offset and then formats in UTC, which shows the
            // local calendar date: a deadline at 23:30 UTC in a zone at UTC+2 becomes 01:30 UTC
            // the next day and prints that next day.
            calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_WITH_PACK_DATE_FORMAT);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date localDeadline = calendar.getTime();
            String dueDate = sdf.format(localDeadline);
            date = pack.getTitle() + " - " + dueDate;
        }

        return date;
    }

    public LearningGoalStatus getStatus() {
        LearningGoalStatus status;
        if(finishedOn != null) {
            status = LearningGoalStatus.FINISHED;
        } else {
            double currentLearningSpeed;
            double necessaryLearningSpeed;
            // Any failure in either speed lookup is rethrown as NoStatusForLearningGoalException.
            // This runs before the always-on-track check, so that setting does not prevent the
            // exception.
            try {
                currentLearningSpeed = LearningSpeedCalculatorUtils.calcCurrentLearningSpeed().getValue();
                necessaryLearningSpeed = LearningSpeedCalculatorUtils.getRequiredLearningSpeedForSection(Pack_SectionDao.tryFindFirstSectionFor(pack));
            } catch(Exception e) {
                throw new NoStatusForLearningGoalException(e);
            }
            if(ConstantsGoals.showAlwaysOnTrack()) {
                status = LearningGoalStatus.ON_TRACK;
            } else if(currentLearningSpeed < necessaryLearningSpeed) {
                status = LearningGoalStatus.BEHIND;
            } else if(currentLearningSpeed < necessaryLearningSpeed * 2) {
                status = LearningGoalStatus.ON_TRACK;
            } else {
                status = LearningGoalStatus.AHEAD;
            }
        }
        return status;
    }
}
