/*
 * Stores one deadline-bound learning goal for a pack in the learning_goals table and serializes it
 * with Jackson, using the column-name constants as both database and JSON keys. The goal's state
 * is spread over a few fields: a non-null finishedOn means finished, a set progressAtEnd without
 * finishedOn after the deadline means missed, and isDeleted plus clearedBy record removal.
 * tryUpdateByProgress reads the pack's progress, moves the goal into the finished or missed state
 * and writes it back through LearningGoalDao.update. calculateLearningState compares current and
 * required learning speed to rate an unfinished goal. The pack reference may be null, so the
 * methods that need it report the problem and return a placeholder value instead.
 */
package co.syvizo.m.learnometer.goal;

import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.LearningSpeedCalculatorUtils;
import co.syvizo.m.preferences.ProxyPreferences;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@DatabaseTable(tableName = "learning_goals")
public class LearningGoal extends SequentialModelParent implements Syncable {

	/* ********************************************** Constants ********************************************** */

    public static final String CLEARED_BY = "clearedBy";
    /**
     * These keys are also used as query column names in LearningGoalDao, so renaming one changes
     * the schema, the JSON and every query that uses it.
     */
    public static final String PACK_ID = "packId";
    public static final String IS_DELETED = "isDeleted";
    public static final String DEADLINE = "deadline";
    public static final String PROGRESS_AT_END = "progressAtEnd";
    public static final String FINISHED_ON = "finishedOn";
    private static final LLog LOG = LLogImpl.getLogger(LearningGoal.class, true);
    /**
     * The pattern gives an abbreviated weekday, a standalone month name and the day of month, so
     * in an English locale a deadline renders like "Mon, Jan 5".
     */
    private static final String DATE_AS_STRING_DATE_FORMAT = "E, LLL d";

    /* ********************************************** Fields *********************************************** */

    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    @DatabaseField (canBeNull = false, columnName = PACK_ID, foreign = true, foreignAutoRefresh = true)
    private Pack pack;

    /**
     * Epoch milliseconds, compared directly against System.currentTimeMillis().
     */
    @DatabaseField(canBeNull = false, columnName = DEADLINE)
    @JsonProperty(DEADLINE)
    private long deadline;

    /**
     * Null while the goal is open; set to 100 on finishing, or to the pack's progress at the time
     * a passed deadline is noticed.
     */
    @DatabaseField(canBeNull = true, columnName = PROGRESS_AT_END)
    @JsonProperty(PROGRESS_AT_END)
    private Integer progressAtEnd;

    @DatabaseField(canBeNull = false, columnName = IS_DELETED)
    @JsonProperty(IS_DELETED)
    private boolean isDeleted;

    /**
     * Epoch milliseconds of finishing; its being non-null is what isFinished tests.
     */
    @DatabaseField(canBeNull = true, columnName = FINISHED_ON)
    @JsonProperty(FINISHED_ON)
    private Long finishedOn;

    /**
     * Holds the id of a LearningGoalClearType; as a primitive it is 0 until setClearedBy runs.
     */
    @DatabaseField(columnName = CLEARED_BY)
    @JsonProperty(CLEARED_BY)
    private int clearedBy;




    /* ********************************************* Constructor ********************************************** */

	@SuppressWarnings("UnusedDeclaration")
    private LearningGoal() {
        // Empty Constructor for jackson
    }


    public LearningGoal(Pack pack, long deadline) {
        this.pack = pack;
        this.deadline = deadline;

        // Hint: caller must call LearningGoalDao.create(this)
    }



    /* ******************************************** Getter / Setter ******************************************* */


	public long getDeadline() {
		return deadline;
	}

    /**
     * Serializes the pack as its id instead of the pack object; a missing pack is reported and
     * yields 0.
     */
    @JsonProperty (PACK_ID)
    public int getPackId() {
        if (pack == null) {
            LOG.e("No pack for goal: " + this);
            ExceptionHandler.logAndSendException(new IllegalStateException("No pack for goal"));
            return 0;
        }
        else {
            return pack.getId();
        }
    }

    /**
     * Null when the goal has no pack, so callers must check before use.
     */
    @Nullable
    public Pack tryGetPack() {
        return this.pack;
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

    public boolean isFinished() {
        return (finishedOn != null);
    }

    public LearningGoalClearType getClearedBy() {
        return LearningGoalClearType.byId(clearedBy);
    }

    /**
     * Only the id is kept, so passing null throws a NullPointerException.
     */
    public void setClearedBy(LearningGoalClearType clearedBy) {
        this.clearedBy = clearedBy.id;
    }

    public Integer getProgressAtEnd() {
        return progressAtEnd;
    }

    public void setProgressAtEnd(Integer progressAtEnd) {
        this.progressAtEnd = progressAtEnd;
    }


    /* ********************************************** Business Logic ********************************************* */

	@Override
    public String toString() {
        return "LearningGoal{" +
                "pack=" + (pack == null ? null : pack.getPackId()) +
                ", deadline=" + deadline +
                ", finishedOn=" + finishedOn +
                ", isDeleted=" + isDeleted +
                ", clearedBy=" + LearningGoalClearType.byId(clearedBy) +
                "} " + super.toString();
    }

    public String getDeadlineAsString() {
        return getMillisAsDeadlineString(this.deadline);
    }

    /**
     * A fresh formatter is built per call because SimpleDateFormat is not thread-safe; it uses the
     * device's default locale and time zone, so the same millis can give different text on
     * different devices.
     */
    public static String getMillisAsDeadlineString(long millis) {
        SimpleDateFormat simpleDate = new SimpleDateFormat(DATE_AS_STRING_DATE_FORMAT, Locale.getDefault());
        Date calendar = new Date(millis);
        return simpleDate.format(calendar);
    }

    /**
     * For a pack titled "Algebra" with the deadline above, the result is "Algebra - Mon, Jan 5".
     */
    public String getFormattedPackGoalDeadline() {
        if (pack == null) {
            ExceptionHandler.logAndSendException(new NullPackException("FromGoal"));
            return "NULL_Pack";
        }
        return pack.getTitle() + " - " + this.getDeadlineAsString();
    }

    /**
     * Strictly earlier than now, so a deadline equal to the current millisecond does not count as
     * missed yet.
     */
    private boolean isDeadlineMissed() {
        return this.deadline < System.currentTimeMillis();
    }

    /**
     * Also requires progressAtEnd, which only markAsMissed or markAsFinished set, so a goal whose
     * deadline passed but which tryUpdateByProgress has not handled yet is not reported as missed.
     */
    public boolean isMissed() {
        return (deadline < System.currentTimeMillis() && progressAtEnd != null && finishedOn == null);
    }

    /**
     * Finished goals short-circuit first; both speeds are computed before the first-days check, so
     * a calculation failure is still reported even while the result would be ON_TRACK anyway.
     */
    public LearningSpeedForGoalStatus calculateLearningState() {
        if (isFinished()) {
            LOG.i("calculateLearningState() - FINISHED");
            return LearningSpeedForGoalStatus.FINISHED;
        }

        double currentLearningSpeed;
        double necessaryLearningSpeed;

        try {
            currentLearningSpeed = LearningSpeedCalculatorUtils.calcCurrentLearningSpeed().getValue();
            necessaryLearningSpeed = LearningSpeedCalculatorUtils.getRequiredLearningSpeedForSection(Pack_SectionDao.tryFindFirstSectionFor(pack));
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            LOG.e("calculateLearningState() - ON_TRACK | EXCEPTION");
            // Any failure in either speed calculation is shown to the user as on track.
            return LearningSpeedForGoalStatus.ON_TRACK;
        }

        // During the first days of app usage the goal is always shown as on track
        if (ProxyPreferences.getAppLifetimeDays() < 2) {
            LOG.i("calculateLearningState() - ON_TRACK | SHOW_ON_TRACK_FOR_FIRST_DAYS_DAY_COUNT");
            return LearningSpeedForGoalStatus.ON_TRACK;
        } else {
            LearningSpeedForGoalStatus learningState = LearningSpeedForGoalStatus.getStateFor(currentLearningSpeed, necessaryLearningSpeed);
            LOG.i("calculateLearningState() - calculated: " + learningState);
            LOG.v("currentLearningSpeed   : " + currentLearningSpeed);
            LOG.v("necessaryLearningSpeed : " + necessaryLearningSpeed);
            return learningState;
        }
    }

    @Override
    public void verifyObject() {
        // Nothing to verify
    }

    /**
     * progressAtEnd is forced to 100 whatever the pack reports, and finishedOn is stamped with the
     * current time.
     */
    private void markAsFinished() {
        LOG.v("markAsFinished()");
        this.setFinishedOn(System.currentTimeMillis());
        this.setProgressAtEnd(100);
        LearningGoalDao.update(this);
    }

    /**
     * @param progress 0-100 of goal progress.
     */
    private void markAsMissed(int progress) {
        LOG.v("markAsMissed( progress : " + progress + " )");
        // finishedOn stays null, which together with the set progressAtEnd is how isMissed and
        // LearningGoalDao.tryGetDeadlineReachedGoals tell missed goals apart.
        this.setProgressAtEnd(progress);
        LearningGoalDao.update(this);
    }

    /**
     * For example, progress 100 finishes the goal; progress 40 with yesterday's deadline stores 40
     * as missed; progress 40 with tomorrow's deadline writes nothing. Calling it again on a
     * finished goal re-stamps finishedOn with the new time.
     */
    public void tryUpdateByProgress() {
        if (pack == null) {
            ExceptionHandler.logAndSendException(new NullPackException(this));
            return;
        }

        int progress = pack.getProgress();
        LOG.v("pack.getProgress() == " + progress);
        // Uses >= so any value above 100 also counts as complete.
        boolean hasMaxProgress = (pack.getProgress() >= 100);

        if (hasMaxProgress) {
            LOG.v("hasMaxProgress == true || calling markAsFinished()");
            this.markAsFinished();
        } else if (this.isDeadlineMissed()) {
            LOG.v("hasMaxProgress == false || calling markAsMissed( progress: " + progress + " )");
            this.markAsMissed(progress);
        }
    }
}
