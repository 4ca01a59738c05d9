/*
 * Shows the current lock-screen addition target time and lets the user rate it as just right, too
 * long or too easy. Each button passes its rating, along with the settings and skipped flags, to
 * PuzzleMathController.adjustTargetDuration, records a tracker event and dismisses the dialog. The
 * dismiss listener then finishes the hosting activity when the dialog was built with
 * finishActivity set.
 */
package co.syvizo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.controller.PuzzleMathController;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.database.model.SOLVE_TIME_ANSWER;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PuzzleTypeAddition;
import co.syvizo.util.Tracker;

/**
 * This dialog is shown inside an activity to adjust the target time for puzzle solving
 */
public class AdjustTargetTimeDialog extends Dialog {

    /**
     * Activity to finish on dismiss; the three flags are fixed at construction and read in
     * onCreate and in the click handlers.
     */
    private Activity activity;
    private boolean finishActivity;
    private boolean inSettings;
    private boolean skipped;

    public AdjustTargetTimeDialog(Activity activity, boolean finishActivity, boolean inSettings, boolean skipped) {
        super(activity);
        this.activity = activity;
        this.finishActivity = finishActivity;
        this.inSettings = inSettings;
        this.skipped = skipped;
    }

    @Override
    public void cancel() {
        super.cancel();

        // The buttons dismiss rather than cancel, so this event marks only a cancel; button
        // choices are tracked in their own handlers.
        Tracker.getInstance().trackEvent(getClass().getSimpleName(), "cancel", "", getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pref_choose_target_time);
        setCancelable(true);
        // Runs on every dismiss, whether it comes from a button or a cancel, so with
        // finishActivity set the host activity closes either way.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (finishActivity) {
                    activity.finish();
                }
            }
        });

        // dialog full width
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // find views
        TextView textViewCurrentTargetTime = (TextView) findViewById(R.id.textViewCurrentTargetTime);
        final Button buttonJustRight = (Button) findViewById(R.id.buttonJustRight);
        final Button buttonTooEasy = (Button) findViewById(R.id.buttonTooEasy);
        final Button buttonTooLong = (Button) findViewById(R.id.buttonTooLong);

        // update UI
        final PuzzleMathController controller = new PuzzleMathController(getContext());
        // Reads the settings for lock-screen mode and the addition puzzle type, creating them if
        // none exist.
        PuzzleMathSettings settings = controller.findOrCreateSettings(
                PUZZLE_MODE.LOCK_SCREEN, PuzzleTypeAddition.getInstance());
        int targetTime = settings.getTargetDuration();
        // The duration is in milliseconds and is shown in seconds, e.g. 4500 gives 4.5.
        textViewCurrentTargetTime.setText(getContext().getString(R.string.dialog_current_target_time, targetTime / 1000f));

        // setup buttons listener
        buttonJustRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rating is applied before dismiss, so it is stored before the dismiss
                // listener may finish the activity.
                controller.adjustTargetDuration(SOLVE_TIME_ANSWER.JUST_RIGHT, inSettings, skipped);
                Tracker.getInstance().trackEvent(AdjustTargetTimeDialog.class.getSimpleName(), "justRight", "" + buttonJustRight.getText(), getContext());
                dismiss();
            }
        });

        buttonTooLong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.adjustTargetDuration(SOLVE_TIME_ANSWER.TOO_LONG, inSettings, skipped);
                Tracker.getInstance().trackEvent(AdjustTargetTimeDialog.class.getSimpleName(), "tooLong", "" + buttonTooLong.getText(), getContext());
                dismiss();
            }
        });

        buttonTooEasy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.adjustTargetDuration(SOLVE_TIME_ANSWER.TOO_EASY, inSettings, skipped);
                Tracker.getInstance().trackEvent(AdjustTargetTimeDialog.class.getSimpleName(), "tooEasy", "" + buttonTooEasy.getText(), getContext());
                dismiss();
            }
        });

        // After a skip the too-easy choice is hidden, which leaves only just right and too long.
        if (skipped) {
            buttonTooEasy.setVisibility(View.GONE);
        }

        Tracker.getInstance().trackView(getClass().getSimpleName() + "/start", getContext());
    }
}
