/*
 * Shows a fullscreen, cancelable dialog while practice is cooling down, with a live mm:ss
 * countdown taken from PracticeCooldown. The constructor sets up the views and listeners and then
 * starts a one-second CountDownTimer for the time left. When the timer runs out, the listener is
 * told that practice is available and the dialog closes. Any dismissal cancels the timer;
 * cancelling the dialog or pressing the right button reports an abort, and the left button opens
 * the add-on details screen.
 */
package co.syvizo.m.practice.misc;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.a.intents.simple.Show_A20_AddOnDetailsIntent;
import co.syvizo.m.addons.data.AddOnIdentifier;

public class PracticeCooldownDialog extends V614_DialogBase implements DialogInterface.OnClickListener
{
    /**
     * Must be set before startCountdown, because the timer's onFinish calls it.
     */
    private PracticeAllowedListener listener;
    private TextView coolDownText;
    private CountDownTimer countdown;

    public PracticeCooldownDialog(Context context, PracticeAllowedListener listener)
    {
        super(context, R.layout.v665_practice_cooldown_dialog, V614_DialogBase.DialogType.FULLSCREEN_DIALOG);

        setCancelable(true);
        // The views are looked up before the timer starts, so the ticks have the countdown text to
        // write into.
        initViews();

        this.listener = listener;
        initListener(listener);
        startCountdown();
    }

    private void initViews()
    {
        setTitleTextStyle(R.style.title_light);
        setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        setTitle(R.string.s1104_practice_cooldown_dialog_title);

        setRightButton(R.string.s1103_practice_cooldown_dialog_gotit_btn, this);
        setLeftButton(R.string.s1103_practice_cooldown_dialog_addon_btn, this);

        initImages();

        coolDownText = (TextView) findViewById(R.id.v665_practice_cooldown_timetext);
    }

    private void initImages()
    {
        ImageView palm = (ImageView) findViewById(R.id.v665_practice_cooldown_palm_img);
        ImageView device  = (ImageView) findViewById(R.id.v665_practice_cooldown_device_img);
        palm.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));
        device.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));
    }

    private void initListener(final PracticeAllowedListener listener)
    {
        // Cancelling the dialog, for example with the back key, counts as the user giving up on
        // waiting.
        setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                if (listener != null)
                {
                    listener.onUserAbort();
                }
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Stopping the timer on every dismissal keeps later ticks from updating a closed
                // dialog and keeps onFinish from reporting availability after the user has left.
                cancelCountDown();
            }
        });
    }

    private void cancelCountDown()
    {
        if (countdown != null)
        {
            countdown.cancel();
        }
    }

    private void startCountdown()
    {
        // Runs for the remaining cooldown at one-second intervals; with no time left, it finishes
        // at once and reports availability.
        countdown = new CountDownTimer(PracticeCooldown.getMillisLeftUntilNextPracticeAvailable(), 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                if (coolDownText != null)
                {
                    // Each tick shows the time left; for example, 65000 ms appears as 01:05.
                    coolDownText.setText(PracticeCooldown.formatTimestampToString(millisUntilFinished));
                }
            }

            @Override
            public void onFinish()
            {
                // The listener is notified before dismiss, whose dismiss listener then cancels
                // this already finished timer.
                listener.onPracticeAvailable();
                dismiss();
            }
        }.start();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        switch (which) {
            // Negative is the left add-on button; it opens the details of the LOCKSCREEN_EXT
            // add-on without notifying the listener.
            case DialogInterface.BUTTON_NEGATIVE:
                Show_A20_AddOnDetailsIntent intent =
                        new Show_A20_AddOnDetailsIntent(AddOnIdentifier.LOCKSCREEN_EXT, getContext());
                getContext().startActivity(intent);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // Positive is the right got-it button, and it is reported to the listener in the
                // same way as cancelling.
                listener.onUserAbort();
                break;
        }
    }

    public interface PracticeAllowedListener
    {
        public void onPracticeAvailable();
        public void onUserAbort();
    }
}
