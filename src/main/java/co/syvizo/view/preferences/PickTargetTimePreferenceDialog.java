/*
 * Shows a preference dialog that lets the user rate the current puzzle target time as just right,
 * too easy or too long. On bind, it reads the target from the math controller's settings. Each of
 * the three layout buttons passes the same answer to both the math and the vocabulary controller,
 * logs a tracker event, dismisses the dialog and finishes the host activity if one was set.
 * Closing the dialog forwards DialogPreference's positive flag to an optional listener, and
 * cancelling it logs its own event.
 */
package co.syvizo.view.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.controller.PuzzleController;
import co.syvizo.controller.PuzzleMathController;
import co.syvizo.database.model.PuzzleSettings;
import co.syvizo.database.model.SOLVE_TIME_ANSWER;
import co.syvizo.preferences.IUYBPreferenceEntity;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PuzzleTypeVocabulary;
import co.syvizo.util.Tracker;

public class PickTargetTimePreferenceDialog extends DialogPreference implements IUYBPreferenceEntity
{
    private TextView textViewCurrentTargetTime;
    private Button buttonJustRight;
    private Button buttonTooEasy;
    private Button buttonTooLong;
    /**
     * Optional host that is finished after any option is chosen; when null, only the dialog
     * closes.
     */
    private Activity activity;
    OnOptionClicked onOptionClicked;
    private PuzzleController puzzleMathController;
    private PuzzleController puzzleVocabularyController;
    /**
     * Set to true in the constructor and never changed here, so every adjustment call passes true.
     */
    private boolean inSettings;

    public PickTargetTimePreferenceDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setDialogLayoutResource(R.layout.pref_choose_target_time);
        this.inSettings = true;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isInSettings() {
        return inSettings;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        textViewCurrentTargetTime = (TextView) view.findViewById(R.id.textViewCurrentTargetTime);
        buttonJustRight     = (Button) view.findViewById(R.id.buttonJustRight);
        buttonTooEasy       = (Button) view.findViewById(R.id.buttonTooEasy);
        buttonTooLong       = (Button) view.findViewById(R.id.buttonTooLong);

        // Both controllers are rebuilt on every bind, so the click handlers below always use the
        // pair made for the dialog currently shown.
        puzzleMathController = new PuzzleMathController(getContext());
        puzzleVocabularyController = PuzzleTypeVocabulary.getInstance().getController(getContext(), PUZZLE_MODE.LOCK_SCREEN);
        PuzzleSettings currentPuzzleSettings = puzzleMathController.getCurrentPuzzleSettings();

        // Only the math controller's settings are read for display, although both controllers are
        // adjusted on each click.
        int targetTime = currentPuzzleSettings.getTargetDuration();
        // The stored value is divided by 1000 as a float, so 4500 is passed to the string resource
        // as 4.5.
        textViewCurrentTargetTime.setText(getContext().getString(R.string.dialog_current_target_time, targetTime / 1000f));

        buttonJustRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer goes to the math controller and then to the vocabulary controller
                // with the same flags, so both puzzle types move together.
                puzzleMathController.adjustTargetDuration(SOLVE_TIME_ANSWER.JUST_RIGHT, inSettings, false);
                puzzleVocabularyController.adjustTargetDuration(SOLVE_TIME_ANSWER.JUST_RIGHT, inSettings, false);

                Tracker.getInstance().trackEvent(PickTargetTimePreferenceDialog.class.getSimpleName(),
                        "justRight", "" + buttonJustRight.getText(), getContext());
                // The dialog is dismissed directly because the builder's own buttons are removed,
                // so this click would not close it otherwise.
                getDialog().dismiss();
                if (activity != null) activity.finish();
            }
        });

        buttonTooEasy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                puzzleMathController.adjustTargetDuration(SOLVE_TIME_ANSWER.TOO_EASY, inSettings, false);
                puzzleVocabularyController.adjustTargetDuration(SOLVE_TIME_ANSWER.TOO_EASY, inSettings, false);
                Tracker.getInstance().trackEvent(PickTargetTimePreferenceDialog.class.getSimpleName(),
                        "tooEasy", "" + buttonTooEasy.getText(), getContext());
                getDialog().dismiss();
                if (activity != null) activity.finish();
            }
        });

        buttonTooLong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                puzzleMathController.adjustTargetDuration(SOLVE_TIME_ANSWER.TOO_LONG, inSettings, false);
                puzzleVocabularyController.adjustTargetDuration(SOLVE_TIME_ANSWER.TOO_LONG, inSettings, false);
                Tracker.getInstance().trackEvent(PickTargetTimePreferenceDialog.class.getSimpleName(),
                        "tooLong", "" + buttonTooLong.getText(), getContext());
                getDialog().dismiss();
                if (activity != null) activity.finish();
            }
        });

        Tracker.getInstance().trackView(this.getClass().getSimpleName() + "/start", getContext());
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // The listener gets whatever positiveResult DialogPreference reports, whether the dialog
        // closed through an option button or a cancel.
        if (onOptionClicked != null) onOptionClicked.clicked(positiveResult);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // Clearing both builder buttons leaves the three layout buttons as the only choices in the
        // dialog.
        builder.setNegativeButton(null, null);
        builder.setPositiveButton(null, null);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnOptionClicked(OnOptionClicked onOptionClicked) {
        this.onOptionClicked = onOptionClicked;
    }

    @Override
    public void initPreference() {

    }

    @Override
    public boolean updatePreference(Object newValue) {
        return true;
    }

    @Override
    public void updateSummary(Object newValue) {

    }

    @Override
    public void showDialog(Bundle state) {
        // The cancel listener can only be attached after super has created the dialog, because
        // getDialog() returns it only then.
        super.showDialog(state);
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancel is logged under the "tooLong" action with "cancel" as its label, so it
                // can be told apart from a real too-long click.
                Tracker.getInstance().trackEvent(PickTargetTimePreferenceDialog.class.getSimpleName(),
                        "tooLong", "cancel", getContext());

            }
        });
    }

    /**
     * Callback told when the dialog closes, with DialogPreference's positive flag.
     */
    public interface OnOptionClicked {
        void clicked(boolean positiveResult);
    }
}
