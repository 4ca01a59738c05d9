/*
 * Dialog shown for a finished goal with a single right-hand button. When a click arrives as the
 * positive button, the callback receives the goal data, and the dialog is dismissed on every
 * click.
 */
package co.syvizo.m.learnometer.goal;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.learnometer.goal.data.GoalFinishedData;

public class GoalFinishedDialog extends DialogBase implements DialogInterface.OnClickListener {

    private final GoalFinishedData data;
    private final Callback callback;

    public GoalFinishedDialog(Context context, GoalFinishedData data, Callback callback) {
        super(context, R.layout.dialog_goal_finished);
        this.data = data;
        this.callback = callback;
        setRightButton(R.string.goal_finished_missed_dialog_cute_cat_button, this);
        removeContentMargin();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.onDialogClick(data);
        }

        // Dismissal happens for any button, so the callback fires at most once per click and only
        // for the positive one.
        dismiss();

    }

    public interface Callback {
        void onDialogClick(GoalFinishedData data);
    }
}
