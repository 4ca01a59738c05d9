/*
 * A learning goal for one pack, persisted in learning_goals and serialized to JSON. It holds a
 * deadline in epoch milliseconds, an optional finish time and end progress, a soft-delete flag and
 * a clear type stored as an int id. tryUpdateByProgress reads the pack's progress and records the
 * goal as finished or missed, saving through GoalDao.update. calculateSpeedOnContext classifies
 * the goal with LearningSpeedForGoalStatus, comparing the current learning speed with the
 * necessary speed from the object that GoalDao.loadGoalForCalculation returns. A missing pack is
 * reported and answered with defaults instead of an exception.
 */
package co.syvizo.m.learnometer.goal.database;

import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.LearningSpeedCalculatorUtils;
import co.syvizo.m.learnometer.goal.LearningGoalClearType;
import co.syvizo.m.learnometer.goal.LearningSpeedForGoalStatus;
import co.syvizo.m.preferences.ProxyPreferences;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@DatabaseTable(tableName = "learning_goals")
public class LearningGoal extends SequentialModelParent implements Syncable {

    private static final LLog LOG = LLogImpl.getLogger(LearningGoal.class, true);
    public static final String DEADLINE = "deadline";
    public static final String FINISHED_ON = "finishedOn";
    public static final String PROGRESS_AT_END = "progressAtEnd";
    public static final String IS_DELETED = "isDeleted";
    public static final String PACK_ID = "packId";
    public static final String CLEARED_BY = "clearedBy";

    @DatabaseField(canBeNull = false, columnName = PACK_ID, foreign = true, foreignAutoRefresh = true)
    private Pack pack;

    /**
     * Epoch milliseconds, compared directly with System.currentTimeMillis.
     */
    @JsonProperty(DEADLINE)
    @DatabaseField(canBeNull = false, columnName = DEADLINE)
    private long deadline;

    /**
     * Null while the goal is unfinished; isFinished depends only on this field.
     */
    @JsonProperty(FINISHED_ON)
    @DatabaseField(columnName = FINISHED_ON, canBeNull = true)
    private Long finishedOn;

    /**
     * Stays null until tryUpdateByProgress marks the goal finished (100) or missed (the pack
     * progress at that moment).
     */
    @JsonProperty(PROGRESS_AT_END)
    @DatabaseField(columnName = PROGRESS_AT_END, canBeNull = true)
    private Integer progressAtEnd;

    @JsonProperty(IS_DELETED)
    @DatabaseField(columnName = IS_DELETED, canBeNull = false)
    private boolean isDeleted;

    /**
     * Stored as the LearningGoalClearType id and mapped back through byId. It defaults to 0 when
     * never set.
     */
    @JsonProperty(CLEARED_BY)
    @DatabaseField(columnName = CLEARED_BY)
    private int clearedBy;

    @Nullable
    public Pack tryGetPack() {
        return pack;
    }

    /**
     * Serializes the pack as its id under "packId". A missing pack is reported and gives 0.
     */
    @JsonProperty("packId")
    public int getPackId() {
        if (pack == null) {
            LOG.e("No pack for goal: " + this);
            ExceptionHandler.logAndSendException(new IllegalStateException("No pack for goal"));
            return 0;
        } else {
            return this.pack.getId();
        }
    }

    public LearningGoal(Pack pack, long deadline) {
        this.pack = pack;
        this.deadline = deadline;
    }

    public LearningGoal() {
        // ORM Lite needs a standard constructor
    }

    @Override
    public void verifyObject() {
    }

    public Long getFinishedOn() {
        return finishedOn;
    }

    public void setFinishedOn(Long finishedOn) {
        this.finishedOn = finishedOn;
    }

    public Integer getProgressAtEnd() {
        return progressAtEnd;
    }

    public void setProgressAtEnd(Integer progressAtEnd) {
        this.progressAtEnd = progressAtEnd;
    }

    public boolean isFinished() {
        if (this.finishedOn == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Requires both a passed deadline and a recorded progressAtEnd. A goal finished before its
     * deadline also has progressAtEnd, but is not missed.
     */
    public boolean isMissed() {
        // Example: the deadline has passed, tryUpdateByProgress stored progressAtEnd 40 and
        // finishedOn is null, so this gives true. A passed goal that was never processed has no
        // progressAtEnd and gives false.
        if (this.deadline < System.currentTimeMillis() && this.progressAtEnd != null && this.finishedOn == null) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isDeadlineMissed() {
        // Strictly earlier than now, so a deadline equal to the current millis does not count as
        // passed.
        return this.deadline < System.currentTimeMillis();
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public LearningGoalClearType getClearedBy() {
        return LearningGoalClearType.byId(clearedBy);
    }

    /**
     * The type must not be null, since its id is read directly.
     */
    public void setClearedBy(LearningGoalClearType learningGoalClearType) {
        this.clearedBy = learningGoalClearType.id;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public long getDeadline() {
        return deadline;
    }

    public String getDeadlineAsString() {
        return getMillisAsDeadlineString(deadline);
    }

    /**
     * Abbreviated weekday, standalone abbreviated month and day of month, with no year, in the
     * default locale. A new SimpleDateFormat is made per call because instances are not
     * thread-safe.
     */
    private static final String DATE_AS_STRING_DATE_FORMAT = "E, LLL d";
    public static String getMillisAsDeadlineString(long timeInMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_AS_STRING_DATE_FORMAT, Locale.getDefault());
        String dateFormatted = dateFormat.format(new Date(timeInMillis));
        return dateFormatted;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LearningGoal{");
        sb.append("id=").append(this.getId()).append(",");
        // Only the pack id is printed, not the pack itself.
        sb.append("pack=").append(pack == null ? " null" : pack.getId());
        sb.append('}');
        return sb.toString();
    }

    /**
     * Checks the progress of the pack associated with this goal and marks the goal as finished or missed
     */
    public void tryUpdateByProgress() {
        // Without a pack, the goal is left unchanged after the report.
        if (pack == null) {
            ExceptionHandler.logAndSendException(new NullPackException(this));
            return;
        }
        else {
            int progress = pack.getProgress();
            LOG.v("pack.getProgress() == " + progress);

            // Full progress is checked before the deadline, so a pack at 100 after its deadline is
            // marked finished, not missed. Example: progress 60 with a passed deadline stores
            // progressAtEnd 60. Progress 60 before the deadline changes nothing.
            boolean hasMaxProgress = (pack.getProgress() >= 100);

            if (hasMaxProgress) {
                LOG.v("hasMaxProgress == true || calling markAsFinished()");
                this.markAsFinished();
            }
            else if (this.isDeadlineMissed()) {
                LOG.v("hasMaxProgress == false || calling markAsMissed( progress: " + progress + " )");
                this.markAsMissed(progress);
            }
        }
    }

    private void markAsMissed(int progressMissed) {
        LOG.v("markAsMissed( progress : " + progressMissed + " )");
        // finishedOn stays null, which is what lets isMissed return true.
        this.setProgressAtEnd(progressMissed);
        GoalDao.update(this);
    }

    private void markAsFinished() {
        LOG.v("markAsFinished()");
        // Sets both fields, so isFinished becomes true and isMissed stays false.
        this.setFinishedOn(System.currentTimeMillis());
        this.setProgressAtEnd(100);

        GoalDao.update(this);
    }


    public LearningSpeedForGoalStatus calculateSpeedOnContext() {

        if (isFinished()) {
            LOG.i("calculateLearningState() - FINISHED");
            return LearningSpeedForGoalStatus.FINISHED;
        }

        // Checks run in order: finished, then a missing calculation object (reported and treated
        // as FINISHED), then app age, then the speed calculation.
        final LearningSpeedCalculable calculationGoal = GoalDao.loadGoalForCalculation(this);

        if (calculationGoal == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("No goal found for calculation!"));
            return LearningSpeedForGoalStatus.FINISHED;
        }

        //TODO Hacky workaround - rework
        if (ProxyPreferences.getAppLifetimeDays() < 2) {
            // Under two days of app lifetime, the status is ON_TRACK without any speed being
            // computed.
            LOG.w("Hacky bug fix for wrong calculation of goal status. below 2 day == status.onTrack");
            return LearningSpeedForGoalStatus.ON_TRACK;
        }

        double someLearningSpeed;
        double necessaryLearningSpeed;
        try {
            someLearningSpeed = LearningSpeedCalculatorUtils.calcCurrentLearningSpeed().getValue();
            necessaryLearningSpeed = calculationGoal.calculateNecessaryLearningSpeed();
        } catch (Exception e) {
            // Any failure in either speed calculation gives ON_TRACK rather than a guessed status.
            ExceptionHandler.logAndSendException(e);
            LOG.e("calculateLearningState() - ON_TRACK | EXCEPTION");
            return LearningSpeedForGoalStatus.ON_TRACK;
        }

        // Example flow: a current speed of 3.0 against a necessary speed of 5.0 goes into
        // getStateFor, which picks the status from the two values.
        LearningSpeedForGoalStatus state = LearningSpeedForGoalStatus.getStateFor(someLearningSpeed, necessaryLearningSpeed);

        LOG.i("calculateLearningState() - calculated: " + state);
        LOG.v("currentLearningSpeed   : " + someLearningSpeed);
        LOG.v("necessaryLearningSpeed : " + necessaryLearningSpeed);

        return state;
    }

    public String getFormattedPackGoalDeadline() {
        // A missing pack is reported, and the fixed text "NULL_Pack" is shown instead of title and
        // deadline.
        if (pack == null) {
            ExceptionHandler.logAndSendException(new NullPackException("FromGoal"));
            return "NULL_Pack";
        }
        return pack.getTitle() + " - " + getDeadlineAsString();
    }
}
