/*
 * Full-screen calendar dialog for picking, changing or clearing the deadline of one
 * SingleGoalData. The constructor takes its starting deadline from the loaded goal, or estimates
 * one from the pack's unseen items. It compares that deadline with a minimum one week ahead and
 * only then builds the views. Date taps and the clear button update a shared GoalDeadline. The OK
 * button hands it to storeChanges, which deletes, stores or does nothing, and raises
 * GoalChangedEvent after a write.
 */
package co.syvizo.m.learnometer.goal.setgoal.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.GoalDeadline;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.learnometer.goal.setgoal.data.singlegoal.SingleGoalData;
import co.syvizo.m.learnometer.goal.setgoal.events.GoalChangedEvent;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SetGoalDialog extends DialogBase implements DialogInterface.OnClickListener, OnDateSelectedListener {

    private static final LLog LOG = LLogImpl.getLogger(SetGoalDialog.class, true);


    /**
     * The earliest allowed deadline, computed once at construction. Both the calendar's minimum
     * date and the later clamping use it.
     */
    private final long minimumDeadlineTime;

    private final SingleGoalData goalData;
    private final GoalDeadline goalDeadline;

    private MaterialCalendarView materialCalendarView;

    /**
     * Offset added to the start of a day, so selected dates point to 04:00.
     */
    private static final long START_OF_DAY_OFFSET = 4 * 60 * 60 * 1000;
    private static final int START_HOUR_OF_DAY = 4;



    public static void showFor(Context context, SingleGoalData singleGoalData) {
        new SetGoalDialog(context, singleGoalData).show();
    }


    public SetGoalDialog(Context context, SingleGoalData goalData) {
        super(context, R.layout.dialog_set_goal, DialogType.FULLSCREEN_DIALOG);
        this.goalData = goalData;
        LOG.v("Goal loaded");

        long deadline;

        // With a goal loaded, its deadline is the starting value and the title shows it. The
        // default-time view is hidden only in this case.
        if (goalData.hasGoal()) {
            LearningGoal learningGoal = goalData.tryGetGoal();
            deadline = learningGoal.getDeadline();
            this.setTitle(LearningGoal.getMillisAsDeadlineString(deadline));
            View defaultTime = findViewById(R.id.next_goal_date_picker_dialog_defaultTime);
            defaultTime.setVisibility(View.GONE);
        } else {
            LOG.v("No Goal loaded");
            // Without a goal, the start is an estimate that is already at least the minimum and
            // set to 04:00 of its day.
            deadline = getTimeToSelectForUnseenItems(System.currentTimeMillis(), goalData.getPack());
            this.setTitle(R.string.set_goal_dialog_default_title);
            View defaultTime = findViewById(R.id.next_goal_date_picker_dialog_defaultTime);
            defaultTime.setVisibility(View.VISIBLE);
        }

        this.goalDeadline = new GoalDeadline(deadline);
        this.minimumDeadlineTime = getMinDeadline(System.currentTimeMillis());
        LOG.i("Minimum deadline: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(this.minimumDeadlineTime));

        // A goal whose deadline falls before the minimum gets its selection moved to the minimum,
        // so the calendar does not open on a day before its minimum date.
        if (this.goalDeadline.isInPastOf(this.minimumDeadlineTime)) {
            LOG.v("Deadline is in past.");
            this.goalDeadline.setSelectDate(this.minimumDeadlineTime);
        }

        // initViews reads goalDeadline and minimumDeadlineTime, so it must run after both are set.
        this.initViews();
    }

    /**
     * True when the chosen deadline is valid and would change something. That is always the case
     * for a pack without a goal; otherwise the deadline must differ from the stored one. As a side
     * effect, a deadline before the minimum is first moved to the minimum, so storeChanges saves
     * the clamped value.
     */
    private boolean hasValidNewGoal() {
        if (!this.goalDeadline.isValid()) { return false; }

        // we have valid GoalDeadline

        if (this.goalDeadline.isInPastOf(this.minimumDeadlineTime)) {
            LOG.v("GoalDeadline is in past, set to minimum date.");
            this.goalDeadline.setNewDateTime(this.minimumDeadlineTime);
        }

        if (!goalData.hasGoal()) {
            return true;

        } else {

            // We have existing goal. return false, if equal
            LearningGoal learningGoal = goalData.tryGetGoal();
            return ! this.goalDeadline.isSame(learningGoal.getDeadline());

        }

    }


    /**
     *
     * @return true, if a goal was loaded but the user has cleared the deadline
     */
    private boolean isGoalDeleted() {

        // An invalid deadline means the user cleared it. That counts as a deletion only when there
        // was a goal to delete.
        if (!this.goalDeadline.isValid()) {
            return goalData.hasGoal();
        }

        return false;
    }

    private void initViews() {

        this.setTitleBackgroundColor(
                getContext().getResources().getColor(R.color.yellow_v4));
        this.setTitleTextAppearance(R.style.headline_light);

        this.materialCalendarView = (MaterialCalendarView) this.findViewById(R.id.next_goal_date_picker_dialog_mcv);

        TextView textView = (TextView) this.findViewById(R.id.next_goal_date_picker_dialog_message);
        textView.setText(getContext().getResources().getString(R.string.s1116_next_goal_dialog_message, goalData.getTitle() ));

        // Days before the minimum deadline cannot be picked. The view opens on the deadline's
        // month with the selected day marked.
        materialCalendarView.state().edit().setMinimumDate(createCalendar(minimumDeadlineTime)).commit();
        materialCalendarView.setCurrentDate(createCalendar(goalDeadline.time));
        materialCalendarView.setSelectedDate(createCalendar(goalDeadline.selectDate));
        materialCalendarView.setOnDateChangedListener(this);
        materialCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_OTHER_MONTHS);
        materialCalendarView.state().edit().setFirstDayOfWeek(2).commit(); // Monday

        this.setLeftButton(R.string.s571_cancel, this);
        this.setMiddleButton(R.string.s1117_next_goal_dialog_clear_goal_button, this);
        this.setRightButton(R.string.s527_ok, this);
    }



    private Calendar createCalendar(long unixTimeStamp) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(unixTimeStamp);
        return calendar;
    }

    /**
     * The minimum is the start of today plus 604800000 ms (7 × 24 × 3600 × 1000, one week) plus
     * the 4-hour offset. Example: at any time today, the result is 04:00 one week from today.
     */
    private static long getMinDeadline(long currentTimeStamp) {
        long minDeadline = TimeValueUtils.removeDayTimeFromTimeStamp(currentTimeStamp);

        // one week from today
        minDeadline += 604800000L;

        minDeadline += START_OF_DAY_OFFSET;


        return minDeadline;
    }

    /**
     * Gives some initial choice, how to DateSelector should look like,
     *  based on the pack
     */
    private static long getTimeToSelectForUnseenItems(long currentTimeStamp, Pack pack) {
        LOG.i("getTimeToSelectForUnseenItems");
        long deadline;

        int unseenItems = (int) VocabularyKnowledgeDao.countUnseenActiveItemsForPack(pack);

        deadline = getGoodDeadlineAssumptionForGoal(currentTimeStamp, unseenItems);
        long minDeadline = getMinDeadline(currentTimeStamp);

        // Example: 3 unseen items give 3 × 1.4 = 4.2 days, which is below the one-week minimum, so
        // the minimum wins. 10 items give 14 days, so the estimate is kept.
        deadline = Math.max(minDeadline, deadline);

        // The chosen time is moved to 04:00 of its day, matching the offset that onDateSelected
        // adds to tapped dates.
        deadline = TimeValueUtils.removeDayTimeFromTimeStamp(deadline);
        deadline += START_OF_DAY_OFFSET;

        LOG.i("Deadline: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(deadline));
        return deadline;
    }

    /**
     *  Estimates a deadline by allowing 1.4 days per unseen item.
     */
    private static long getGoodDeadlineAssumptionForGoal(long currentTimeStamp, double unseenItemCount) {
        LOG.i("getGoodDeadlineAssumptionForGoal");
        double oneDayMultiplikator = 1.4;
        // 8.64E07 ms is one day, so the result is now plus 1.4 days per item. Zero items give the
        // current time.
        double daysAsMillis = unseenItemCount * oneDayMultiplikator * 8.64E07;
        return currentTimeStamp + (long)daysAsMillis;
    }

    // -----------------------------------------------------------------------------------------
    // OnClick
    //------------------------------------------------------------------------------------------

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // OK saves and closes the dialog. The clear button only resets the selection and leaves
        // the dialog open, so the deletion is written only on OK. Cancel closes without writing
        // anything.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                storeChanges();
                dismiss();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                clearGoal();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dismiss();
                break;
        }
    }

    private void storeChanges() {
        LOG.v("storeChanges()");

        // Deletion is checked first because hasValidNewGoal returns false for a cleared deadline,
        // and the old goal would then never be removed.
        if (this.isGoalDeleted()) {
            LOG.d("Goal is cleared, will delete old goal.");

            goalData.deleteCurrentGoal();
            GoalChangedEvent.raise(goalData);
        } else if (this.hasValidNewGoal()) {
            LOG.d("User entered new goal, will create new or replace old goal.");
            goalData.storeGoalFor(goalDeadline.time);
            GoalChangedEvent.raise(goalData);
        } else {
            LOG.d("No changes.");
        }
    }

    private void clearGoal() {
        LOG.v("clearGoal()");
        goalDeadline.clear();
        // The cast picks the Date overload, so null removes the selection shown in the view.
        materialCalendarView.setSelectedDate((Date) null);
    }


    @Override
    public void onDateSelected(@NonNull MaterialCalendarView materialCalendarView, @Nullable CalendarDay calendarDay, boolean selected) {

        if (calendarDay != null) {
            Calendar calendar = calendarDay.getCalendar();
            long unixTimeStamp = calendar.getTimeInMillis();

            // Tapped days arrive at their calendar start. The same 04:00 offset used elsewhere is
            // added so that comparisons and stored deadlines line up.
            unixTimeStamp += START_OF_DAY_OFFSET;

            // Tapping the already selected day again clears the goal, so a tap works as a toggle.
            if (goalDeadline.isSameSelectedDate(unixTimeStamp)) {
                this.clearGoal();
            } else {
                LOG.v("Set new goal date: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(unixTimeStamp));
                goalDeadline.setNewDateTime(unixTimeStamp);

                // The title follows the new date at once, before anything is saved.
                this.setTitle(LearningGoal.getMillisAsDeadlineString(unixTimeStamp));
            }
        }
    }
}
