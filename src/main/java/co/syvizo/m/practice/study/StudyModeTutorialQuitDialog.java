/*
 * Confirmation dialog for leaving the study-mode tutorial, built on the
 * study_mode_quit_dialog_view layout.
 */
package co.syvizo.m.practice.study;

import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.dialogs.DialogBase;

public class StudyModeTutorialQuitDialog extends DialogBase
{

    public StudyModeTutorialQuitDialog(final UybActivity activity)
    {
        super(activity, R.layout.study_mode_quit_dialog_view);

        // The left button only closes this dialog, so the tutorial and its activity stay as they
        // were.
        setLeftButton(R.string.study_mode_tutorial_quit_dialog_continue_with_tutorial, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dismiss();
            }
        });

        // The right button finishes the activity passed to the constructor, ending the whole
        // study-mode screen, not just the dialog.
        setRightButton(R.string.study_mode_tutorial_quit_dialog_quit_tutorial, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                activity.finish();
            }
        });
    }

    @Override
    public void show()
    {
        super.show();
    }
}
