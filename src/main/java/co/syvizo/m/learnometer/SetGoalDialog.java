/*
 * Full-screen dialog for choosing or clearing the deadline of one pack's learning goal. The
 * constructor loads any existing goal and takes its deadline. With no goal it estimates 1.4 days
 * per unseen active item, but never less than one week from now. The calendar opens on that date.
 * Picking a date updates the deadline and the title, while picking the selected date again or
 * pressing the neutral button sets it to 0. The positive button saves through LearningGoalDao: the
 * old goal is marked deleted and a new one is created when the deadline is positive.
 */
package co.syvizo.m.learnometer;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.goals.LearningGoalDao;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class SetGoalDialog extends DialogBase implements DialogInterface.OnClickListener, OnDateSelectedListener
{
    private static final LLog LOG = LLogImpl.getLogger(SetGoalDialog.class, true);
    private final Pack pack;
    private MaterialCalendarView materialCalendarView;
    private long deadline;
    private LearningGoal learningGoal;

    /**
     * Builds the dialog for the pack and then overwrites the deadline the constructor worked out,
     * so a test gets a fixed value whatever goals or unseen counts are stored.
     */
    public static SetGoalDialog forTest(Context context, Pack testPack, long deadline)
    {
        SetGoalDialog dialog = new SetGoalDialog(context, testPack);
        dialog.deadline = deadline;
        return dialog;
    }

    public SetGoalDialog(Context context, final Pack pack)
    {
        super(context, R.layout.v1105_next_goal_date_picker_dialog, DialogType.FULLSCREEN_DIALOG);
        this.pack = pack;
        // Any SQLException while loading the goal or initialising is reported and the dialog is
        // dismissed; if the lookup itself fails, initDialog does not run.
        try
        {
            learningGoal = LearningGoalDao.getGoalByPack(pack);
            initDialog(pack);
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
            dismiss();
        }
    }

    private void initDialog(Pack pack)
    {
        // A stored goal keeps its saved deadline, and only a pack without a goal gets an estimate.
        if (learningGoal != null)
        {
            deadline = learningGoal.getDeadline();
        }
        else
        {
            getTimeToSelectForPack(pack);
        }

        initViews();
    }

    private void getTimeToSelectForPack(Pack pack)
    {
        long unseenItems = VocabularyKnowledgeDao.countUnseenActiveItemsForPack(pack);
        deadline = getTimeToSelectForUnseenItems(System.currentTimeMillis(), unseenItems);
    }

    private void initViews()
    {
        setMiddleButton(R.string.s1117_next_goal_dialog_clear_goal_button, this);
        setTitleBackgroundColor(this.getContext().getResources().getColor(R.color.yellow_v4));
        setTitleTextAppearance(R.style.headline_light);

        materialCalendarView = (MaterialCalendarView) findViewById(R.id.next_goal_date_picker_dialog_mcv);
        TextView packName = (TextView) findViewById(R.id.next_goal_date_picker_dialog_message);
        packName.setText(this.getContext().getResources().getString(R.string.s1116_next_goal_dialog_message, pack.getTitle()));

        // Dates earlier than one week from opening cannot be picked.
        materialCalendarView.state().edit().setMinimumDate(new Date(getMinDeadline(System.currentTimeMillis()))).commit();
        materialCalendarView.setCurrentDate(new Date(deadline));
        materialCalendarView.setSelectedDate(new Date(deadline));
        materialCalendarView.setOnDateChangedListener(this);
        materialCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_OTHER_MONTHS);

        materialCalendarView.state().edit().setFirstDayOfWeek(Calendar.MONDAY).commit();
        setTitle(LearningGoal.getMillisAsDeadlineString(deadline));
        setLeftButton(R.string.s571_cancel, this);
        setRightButton(R.string.s527_ok, this);
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @Nullable CalendarDay date, boolean selected)
    {
        if (date != null)
        {
            long newTime = date.getDate().getTime();
            // Picking the already selected date turns the goal off instead of reselecting it.
            if (newTime == deadline)
            {
                this.clearGoal();
            }
            else
            {
                deadline = date.getDate().getTime();
                this.setTitle(LearningGoal.getMillisAsDeadlineString(deadline));
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int position)
    {
        switch (position)
        {
            // Clears the deadline without closing, and nothing is saved until the positive button
            // is pressed.
            case DialogInterface.BUTTON_NEUTRAL:
                this.clearGoal();
                break;
            // Cancel closes without writing anything.
            case DialogInterface.BUTTON_NEGATIVE:
                dismiss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // Changes are written before the dialog closes.
                this.saveChanges();
                dismiss();
                break;
            default:
                break;
        }
    }

    private void saveChanges()
    {
        // An unchanged deadline writes nothing. Otherwise the old goal is marked deleted first,
        // and a new goal is created only for a positive deadline, so a cleared deadline of 0
        // leaves the pack with no active goal.
        if (learningGoal != null)
        {
            if (learningGoal.getDeadline() == deadline)
            {
                return;
            }
            LearningGoalDao.setDelete(learningGoal);
        }

        if (deadline > 0)
        {
            learningGoal = new LearningGoal(pack, deadline);
            LearningGoalDao.create(learningGoal);
        }
        else
        {
            if (learningGoal != null)
            {
                LearningGoalDao.setDelete(learningGoal);
            }
        }
    }

    /**
     * Only the field changes; the calendar selection and the title are not updated.
     */
    public void setDeadline(long newDeadline)
    {
        deadline = newDeadline;
    }

    private void clearGoal()
    {
        // saveChanges reads 0 as no goal.
        this.deadline = 0;
        materialCalendarView.setSelectedDate((Date) null);
    }


    /**
     * @return the selected deadline in ms, 0 if the goal was cleared
     */
    public long getDeadline()
    {
        return deadline;
    }


    // Estimated deadline: 1.4 days per unseen item
    private static long getGoodDeadlineAssumptionForGoal(long now, double unseenItems)
    {
        // 86400000 ms is one day, and the product is cast to long only after multiplying, so
        // fractional days survive: 1 item gives 120960000 ms, which is 1.4 days.
        long returnValue = now + (long) (unseenItems * 1.4 * /*aDay*/ 86400000);

        LOG.i("getGoodDeadlineAssumptionForGoal");
        return returnValue;
    }

    private static long getMinDeadline(long now)
    {
        // 7 × 86400000 = 604800000, which fits in int before it is added to the long.
        return now + (86400000 /*aDay*/ * 7);
    } // Add one Week
    private static long getTimeToSelectForUnseenItems(long now, long unseenItems)
    {
        long calculatedDeadline = getGoodDeadlineAssumptionForGoal(now, (double) unseenItems);
        long minDate = getMinDeadline(now);
        // The later date wins: 10 unseen items give now plus 14 days, while 3 items give 4.2 days,
        // so the one-week minimum is used.
        long returnValue = Math.max(minDate, calculatedDeadline);

        LOG.i("getTimeToSelectForUnseenItems");
        return returnValue;
    }

}
