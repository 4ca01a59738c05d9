/*
 * Lets the user pick a deadline on a calendar and stores it as the learning goal for one pack. The
 * constructor loads the pack's existing goal and uses its deadline; without one it computes a
 * suggestion from the pack's unseen active items via DeadlineCalculator. Every date click updates
 * the shared deadline field and the title. Clicking the already selected date, or pressing the
 * middle button, clears the deadline to 0. Only the OK path persists the change, through
 * saveChanges.
 */
package co.syvizo.m.learnometer.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.data.LearningGoal;
import co.syvizo.m.learnometer.data.LearningGoalDao;
import co.syvizo.m.learnometer.util.DeadlineCalculator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateClickedListener;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class SetLearningGoalDialog extends V614_DialogBase implements DialogInterface.OnClickListener, OnDateClickedListener {

    /**
     * Epoch millis of the chosen deadline; 0 means no goal is selected, and saving then creates
     * nothing.
     */
    private long deadline;
    /**
     * Goal already stored for the pack, or null; on save its deadline is compared with the current
     * one to detect a change.
     */
    private LearningGoal learningGoal;
    private final Pack pack;
    private MaterialCalendarView materialCalendarView;

    /**
     * The given deadline is written after construction, so the calendar and title still show the
     * date computed in the constructor.
     */
    public static SetLearningGoalDialog forTest(Context context, Pack testPack, long deadline) {
        SetLearningGoalDialog dialog =  new SetLearningGoalDialog(context, testPack);
        dialog.deadline = deadline;

        return dialog;
    }

    public SetLearningGoalDialog(Context context, Pack pack) {
        super(context, R.layout.v1105_next_goal_date_picker_dialog, DialogType.FULLSCREEN_DIALOG);
        this.pack = pack;

        // On SQLException the error is reported and the dialog dismissed before initViews runs, so
        // materialCalendarView stays null.
        try {
            learningGoal = LearningGoalDao.getGoalByPack(pack);
            initDialog(pack);


        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            this.dismiss();
        }
    }

    private void initDialog(Pack pack) {
        // A stored goal takes priority over a computed suggestion.
        if (learningGoal != null) {
            deadline = learningGoal.getDeadline();
        } else {
            getTimeToSelectForPack(pack);
        }

        initViews();
    }

    /**
     * Stores the suggestion in the field rather than returning it. With 10 unseen items, 1.4 × 10
     * = 14 days, which is more than the one-week minimum, so the deadline becomes now plus 14
     * days.
     */
    private void getTimeToSelectForPack(Pack pack) {
        long unseenItems = VocabularyKnowledgeDao.countUnseenActiveItemsForPack(pack);
        DeadlineCalculator calculator = new DeadlineCalculator();

        deadline = calculator.getTimeToSelectForUnseenItems(System.currentTimeMillis(), unseenItems);
    }

    private void initViews() {
        setMiddleButton(R.string.s1117_next_goal_dialog_clear_goal_button, this);
        setTitleBackgroundColor(getContext().getResources().getColor(R.color.yellow_v4));
        setTitleTextStyle(R.style.headline_light);

        materialCalendarView = (MaterialCalendarView)findViewById(R.id.next_goal_date_picker_dialog_mcv);
        final TextView message = (TextView)findViewById(R.id.next_goal_date_picker_dialog_message);
        message.setText(getContext().getResources().getString(R.string.s1116_next_goal_dialog_message, pack.getTitle()));

        // Days earlier than one week from now cannot be picked, matching the floor
        // DeadlineCalculator applies to suggestions.
        materialCalendarView.setMinimumDate(new Date(new DeadlineCalculator().getMinDeadline(System.currentTimeMillis())));
        // Scrolls the calendar to the deadline's month and marks that day as selected.
        materialCalendarView.setCurrentDate(new Date(deadline));
        materialCalendarView.setSelectedDate(new Date(deadline));
        materialCalendarView.setOnDateChangedListener(this);
        materialCalendarView.setShowOtherDates(true);
        materialCalendarView.setFirstDayOfWeek(Calendar.MONDAY);

        // The title shows the deadline as text and is refreshed on each date click.
        setTitle(LearningGoal.getMillisAsDeadlineString(deadline));

        setLeftButton(R.string.s571_cancel, this);
        setRightButton(R.string.s527_ok, this);
        // Not cancelable, so the dialog closes only through its buttons.
        this.setCancelable(false);
    }

    @Override
    public void onDateClicked(@NonNull MaterialCalendarView widget, @Nullable CalendarDay date) {
        if (date != null) {
            long newTime = date.getDate().getTime();

            // Clicking the day that is already chosen toggles the goal off. The title keeps its
            // last text, because clearGoal does not update it.
            if (newTime == deadline) {
                clearGoal();
                return;
            }

            deadline = date.getDate().getTime();
            setTitle(LearningGoal.getMillisAsDeadlineString(deadline));
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // The neutral button only clears the selection and leaves the dialog open; the cleared
        // state is stored only if the positive button follows.
        switch (button) {
            case DialogInterface.BUTTON_POSITIVE:
                saveChanges();
                this.dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                this.dismiss();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                clearGoal();
                break;
        }

    }

    /**
     * An unchanged deadline leaves the stored goal untouched. Otherwise the old goal is marked
     * deleted first, so a cleared deadline of 0 removes the goal without creating a replacement.
     */
    private void saveChanges() {
        if (learningGoal != null) {
            if (learningGoal.getDeadline() == deadline) {
                // nothing changed
                return;
            }

            LearningGoalDao.setDelete(learningGoal);
        }

        if (deadline > 0) {
            learningGoal = new LearningGoal(pack, deadline);
            LearningGoalDao.create(learningGoal);
        }
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    private void clearGoal() {
        deadline = 0;
        // Removes the calendar highlight so the view matches the cleared deadline.
        materialCalendarView.setSelectedDate((Date) null);
    }

    public long getDeadline() {
        return deadline;
    }
}
