/*
 * Confirmation dialog that asks the user to stay or quit, and logs each choice against the screen
 * that opened it. The left button logs a stay click and dismisses the dialog. The right button
 * logs a quit click and closes the activity's task. show logs that the dialog was displayed.
 */
package co.syvizo.m.boarding.bubbles.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.boarding.BoardingAnalyticsEvent;

public class BubblesQuitDialog extends DialogBase
{
    private final ActivityIdentifier viewIdentifier;

    public BubblesQuitDialog(final Activity activity, ActivityIdentifier viewIdentifier)
    {
        super(activity, R.layout.bubbles_quit_dialog_view);
        this.viewIdentifier = viewIdentifier;

        setLeftButton(R.string.s1063_bubbles_quit_dialog_action_cancel_button, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                BoardingAnalyticsEvent.get().logStayClick(viewIdentifier);
                dismiss();
            }
        });

        setRightButton(R.string.s1062_bubbles_quit_dialog_action_quit_button, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                BoardingAnalyticsEvent.get().logQuitClick(viewIdentifier);
                // finishAffinity closes this activity and all activities below it in the task that
                // share its affinity, not only the dialog.
                activity.finishAffinity();
            }
        });
    }

    @Override
    public void show()
    {
        super.show();
        // Logged after super.show so the event follows the actual display.
        BoardingAnalyticsEvent.get().logQuitDialogShown(viewIdentifier);
    }
}
