/*
 * Lets the user switch the math and vocabulary puzzles on or off with two checkboxes that start
 * from the stored preferences. Each checkbox click records the box's new state and marks that box
 * as touched. Confirm writes a preference only for a touched box whose state differs from the
 * starting value, then dismisses. Cancel dismisses without writing anything, and the dialog can't
 * be closed by back or outside touches.
 */
package co.syvizo.view.preferences;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import co.syvizo.R;
import co.syvizo.preferences.UYBPreferenceHelper;

/**
 * Dialog container to allow User to select what of all available PUZZLES he wants to use.
 * This is done mostly by checkBoxes.
 */
public final class PuzzleMainTypeSelectionDialog extends Dialog
{
    private CheckBox mathCheckBox;
    private CheckBox vocabularyCheckBox;
    private Button positiveButton;
    private Button negativeButton;

    /**
     * Values read from the preferences when the view is built, used as the baseline that confirm
     * compares against.
     */
    private boolean mathCurrentValue;
    private boolean vocabularyCurrentValue;

    private boolean mathNewValue;
    private boolean vocabularyNewValue;
    /**
     * Needed because the new values default to false; without these flags an untouched box that
     * started checked would look turned off.
     */
    private boolean mathChanged = false;
    private boolean vocabularyChanged = false;


    public PuzzleMainTypeSelectionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
    }

    private void initView() {
        this.setContentView(R.layout.dialog_puzzle_main_type_selection);
        this.setTitle(R.string.puzzle_main_type_selection_title);
        // With cancel and outside touch both disabled, only the two buttons below can close the
        // dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        /*
         * Get reference to layoutObjects
         */
        this.mathCheckBox = (CheckBox) this.findViewById(R.id.puzzle_selection_checkbox_math);
        this.vocabularyCheckBox = (CheckBox) this.findViewById(R.id.puzzle_selection_checkbox_vocabulary);
        this.positiveButton = (Button) this.findViewById(R.id.puzzle_selection_button_positive);
        this.negativeButton = (Button) this.findViewById(R.id.puzzle_selection_button_negative);


        /*
         * Get and show current Preferences
         */
        this.mathCurrentValue = UYBPreferenceHelper.isMathActive(false);
        // Setting the checked state in code does not trigger the click listeners attached later,
        // so the changed flags stay false.
        this.mathCheckBox.setChecked(this.mathCurrentValue);

        this.vocabularyCurrentValue = UYBPreferenceHelper.isVocabularyActive(false);
        this.vocabularyCheckBox.setChecked(this.vocabularyCurrentValue);

        /*
         * Add onClickListeners to Dialog Buttons
         */
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSelection();
            }
        });

        /*
         * Add and onClickListener to check-boxes
         */
        View.OnClickListener checkBoxClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckBoxClick(v);
            }
        };

        this.mathCheckBox.setOnClickListener(checkBoxClickListener);
        this.vocabularyCheckBox.setOnClickListener(checkBoxClickListener);

    }

    private void cancelSelection() {
        this.dismiss();
    }

    private void confirmSelection() {
        // Example: math starts true and the user clicks the box twice, so mathChanged is true but
        // mathNewValue is true again, and nothing is written. If the box was never clicked,
        // mathNewValue stays false, but the flag blocks the write.
        if (mathChanged && (this.mathCurrentValue != this.mathNewValue)) {
            UYBPreferenceHelper.setMathActive(this.mathNewValue);
        }

        if (vocabularyChanged && (this.vocabularyCurrentValue != this.vocabularyNewValue)) {
            UYBPreferenceHelper.setVocabularyActive(this.vocabularyNewValue);
        }

        this.dismiss();
    }

    private void onCheckBoxClick(View v) {
        // By the time a CheckBox click listener runs, the box has already toggled, so isChecked()
        // gives the state the user just chose.
        CheckBox checkBox = (CheckBox) v;
        boolean newValue = checkBox.isChecked();

        // Dispatch goes by view id; a click from any other view is ignored.
        if (checkBox.getId() == R.id.puzzle_selection_checkbox_math) {
            onCheckBoxMathClick(newValue);
        } else if (checkBox.getId() == R.id.puzzle_selection_checkbox_vocabulary) {
            onCheckBoxVocabularyClick(newValue);
        }
    }

    private void onCheckBoxMathClick(boolean newValue) {
        this.mathChanged = true;
        this.mathNewValue = newValue;
    }

    private void onCheckBoxVocabularyClick(boolean newValue) {
        this.vocabularyChanged = true;
        this.vocabularyNewValue = newValue;
    }
}
