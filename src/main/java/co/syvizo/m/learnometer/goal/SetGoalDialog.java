/*
 * Shows a full-screen calendar dialog where the user picks, changes or clears the learning-goal
 * deadline for one pack, and writes the result to LearningGoalDao. The constructor loads the
 * pack's stored goal, or else estimates a deadline from the number of unseen active items. It then
 * moves a deadline that falls before the minimum (04:00 one week ahead) up to that minimum, and
 * only then builds the views. Calendar taps and the clear button change a single shared
 * GoalDeadline. Nothing is written until the positive button runs saveChanges. That step creates a
 * new goal, replaces a changed one by marking the old record deleted and creating another, or
 * marks a cleared one deleted.
 */
package co.syvizo.m.learnometer.goal;

import co.syvizo.m.learnometer.goal.database.LearningGoal;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.getpacks.data.core.Pack;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SetGoalDialog extends DialogBase implements DialogInterface.OnClickListener, OnDateSelectedListener {

    private final static LLog LOG = LLogImpl.getLogger(SetGoalDialog.class, true);

    private final Pack pack;
    private MaterialCalendarView materialCalendarView;
    /**
     * Goal stored for the pack when the dialog opened, or null if there was none; storeChanges
     * reassigns it to the newly created record.
     */
    private LearningGoal loadedLearningGoal;

    private final GoalDeadline goalDeadline;
    /**
     * Earliest allowed deadline, computed once at construction; it serves as the calendar's
     * minimum date and as the bound for clamping in the constructor and in saveChanges.
     */
    private final long minimumDeadlineTime;

    /**
     * Deadlines are set to 4 o'clock in the morning of the chosen day.
     */
    private static final int START_HOUR_OF_DAY = 4;
    /**
     * 4 * 60 * 60 * 1000 = 14,400,000 ms, added to a day's start so every deadline lands at 04:00
     * of its day.
     */
    private static final long START_OF_DAY_OFFSET = START_HOUR_OF_DAY * 60 * 60 * 1000;

    public SetGoalDialog(Context context, Pack pack) {
        super(context, R.layout.set_goal_dialog, DialogType.FULLSCREEN_DIALOG);
        this.pack = pack;

        this.loadedLearningGoal = LearningGoalDao.tryGetGoalByPack(pack);
        final long time;
        if (loadedLearningGoal != null) {
            LOG.v("Goal loaded");
            time = loadedLearningGoal.getDeadline();
        } else {
            LOG.v("No Goal loaded");
            // No stored goal, so the deadline is estimated from the pack's unseen items; the
            // estimate is already at least one week ahead.
            time = getTimeToSelectForUnseenItems(System.currentTimeMillis(), pack);
        }

        this.goalDeadline = new GoalDeadline(time);
        this.minimumDeadlineTime = getMinDeadline(System.currentTimeMillis());

        LOG.i("Minimum deadline: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(minimumDeadlineTime));
        // Only the selected date is moved here; goalDeadline.time keeps the stored past value
        // until saveChanges handles it.
        if (goalDeadline.isInPastOf(minimumDeadlineTime)) {
            LOG.v("Deadline is in past.");
            goalDeadline.setSelectDate(minimumDeadlineTime);
        }

        // initViews reads minimumDeadlineTime and goalDeadline, so it must run after both are set.
        initViews();
    }

    private void initViews() {
        setMiddleButton(R.string.s1117_next_goal_dialog_clear_goal_button, this);
        setTitleBackgroundColor(getContext().getResources().getColor(R.color.yellow_v4));
        setTitleTextAppearance(R.style.headline_light);

        this.materialCalendarView = (MaterialCalendarView) findViewById(R.id.next_goal_date_picker_dialog_mcv);

        final TextView messageTextView = (TextView) findViewById(R.id.next_goal_date_picker_dialog_message);
        final String formattedString = getContext().getResources().getString(R.string.s1116_next_goal_dialog_message, pack.getTitle());

        messageTextView.setText(formattedString);

        materialCalendarView.state().edit().setMinimumDate(createCalendar(minimumDeadlineTime)).commit();
        // The displayed month follows goalDeadline.time while the marked day follows selectDate;
        // after clamping in the constructor, the two can differ.
        materialCalendarView.setCurrentDate(createCalendar(goalDeadline.time));
        materialCalendarView.setSelectedDate(createCalendar(goalDeadline.selectDate));
        materialCalendarView.setOnDateChangedListener(this);
        materialCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_OTHER_MONTHS);

        materialCalendarView.state().edit().setFirstDayOfWeek(Calendar.MONDAY).commit();

        setTitle(LearningGoal.getMillisAsDeadlineString(goalDeadline.time));
        setLeftButton(R.string.s571_cancel, this);
        setRightButton(R.string.s527_ok, this);
    }

    private Calendar createCalendar(long timeInMilliSeconds) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timeInMilliSeconds);
        return calendar;
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @Nullable CalendarDay date, boolean selected) {
        if (date != null) {
            // Adds 4 h to the picked day's calendar time, so picking a day whose calendar reads
            // 00:00 yields 04:00 of that day, matching START_OF_DAY_OFFSET.
            final long newTime = date.getCalendar().getTimeInMillis() + START_OF_DAY_OFFSET;

            // Picking the date that GoalDeadline already reports as selected acts as a toggle and
            // clears the goal instead of setting it.
            if (goalDeadline.isSameSelectedDate(newTime)) {
                clearGoal();
            } else {
                LOG.v("Set new goal date: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(newTime));
                goalDeadline.setNewDateTime(newTime);
                setTitle(LearningGoal.getMillisAsDeadlineString(newTime));
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // Cancel closes without saving; the positive button saves before dismissing; the neutral
        // button clears the deadline but leaves the dialog open so a new date can still be picked.
        // Any other button value is ignored.
        switch (button) {
            case DialogInterface.BUTTON_NEGATIVE: dismiss();break;
            case DialogInterface.BUTTON_POSITIVE: saveChanges();dismiss();break;
            case DialogInterface.BUTTON_NEUTRAL: clearGoal(); break;
        }
    }

    private void saveChanges() {
        LOG.v("saveChanges");

        // Without a stored goal, a cleared or invalid deadline stores nothing; with one, the
        // checks run in order: cleared, changed, still in the past, unchanged.
        if (loadedLearningGoal == null) {
            tryToStoreNewLearningGoal();
        } else {
            if (!goalDeadline.isValid()) {
                LOG.v("GoalDeadline cleared.");
                invalidateGoalInDatabase();
            } else if (!goalDeadline.isSame(loadedLearningGoal.getDeadline())) {
                LOG.v("GoalDeadline has changed.");
                storeChanges();
            } else if (goalDeadline.isInPastOf(minimumDeadlineTime)) {
                // In this case the dialog was opened with a deadline in the past
                LOG.v("GoalDeadline is in past, set to minimum date.");

                // Reached when the user confirmed an unchanged stored deadline that is earlier
                // than the minimum; it is moved to the minimum and rewritten as a new record.
                goalDeadline.setNewDateTime(minimumDeadlineTime);
                storeChanges();
            } else {
                LOG.v("No changes.");
            }
        }
    }

    private void tryToStoreNewLearningGoal() {
        if (goalDeadline.isValid()) {
            LOG.v("Store new learning goal.");
            storeChanges();
        } else {
            LOG.i("No valid GoalDeadline set.");
        }
    }

    /**
     * A change replaces the stored record rather than editing it. The old one is marked deleted
     * first, then a new LearningGoal is created with goalDeadline.time and becomes
     * loadedLearningGoal.
     */
    private void storeChanges() {
        if (loadedLearningGoal != null) {
            invalidateGoalInDatabase();
        }

        LOG.v("storeChanges()");
        loadedLearningGoal = new LearningGoal(pack, goalDeadline.time);
        LearningGoalDao.create(loadedLearningGoal);
    }

    private void invalidateGoalInDatabase() {
        LOG.v("invalidateGoalInDatabase()");
        LearningGoalDao.setDelete(loadedLearningGoal);
    }

    private void clearGoal() {
        LOG.v("clearGoal()");
        goalDeadline.clear();
        // The cast picks the Date overload of setSelectedDate so that null removes the calendar's
        // selection.
        materialCalendarView.setSelectedDate((Date) null);
    }

    private static long getGoodDeadlineAssumptionForGoal(long now, double unseenItems) {
        // 1.4 days per unseen item
        final long askFor = now + (long) (1.4 * unseenItems * 8.64E07);

        LOG.i("getGoodDeadlineAssumptionForGoal");
        return askFor;
    }

    private static long getMinDeadline(long now) {
        // One week from today
        return TimeValueUtils.removeDayTimeFromTimeStamp(now) + 604800000L + START_OF_DAY_OFFSET;
    }

    private static long getTimeToSelectForUnseenItems(long now, Pack pack) {
        LOG.i("getTimeToSelectForUnseenItems");

        final double unseenItems = VocabularyKnowledgeDao.countUnseenActiveItemsForPack(pack);
        final long calculatedDeadline = getGoodDeadlineAssumptionForGoal(now, unseenItems);
        final long minDate = getMinDeadline(now);
        // The estimate never goes below the one-week minimum; for example, 2 unseen items give 2.8
        // days, so the minimum wins.
        long returnValue = Math.max(minDate, calculatedDeadline);

        // The result is rounded to 04:00 of the day it falls on, so the dialog always starts on a
        // whole-day deadline.
        returnValue = TimeValueUtils.removeDayTimeFromTimeStamp(returnValue) + START_OF_DAY_OFFSET;

        LOG.i("Deadline: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(returnValue));
        return returnValue;
    }
}
