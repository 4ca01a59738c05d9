/*
 * Shows the study instructions in a full-screen dialog with a light styled title, a single OK
 * button and an example text that the caller passes in.
 */
package co.syvizo.m.practice.types.study.dialog;

import android.content.Context;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.util.ViewGetterUtils;

public class StudyInstructionDialog extends DialogBase
{
    public StudyInstructionDialog(Context context, String exampleText)
    {
        super(context, R.layout.dialog_study_instructions, DialogType.FULLSCREEN_DIALOG);

        this.setTitle(R.string.study_mode_instruction_title);
        this.setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        this.setTitleTextAppearance(R.style.title_light);
        // The OK button gets a null listener, so no extra action is attached to it here.
        this.setRightButton(R.string.s527_ok, null);

        //Example Text View
        TextView exampleTextView = ViewGetterUtils.findView(this, R.id.dialog_study_instructions_example_text, TextView.class);
        exampleTextView.setText(exampleText);
    }
}
