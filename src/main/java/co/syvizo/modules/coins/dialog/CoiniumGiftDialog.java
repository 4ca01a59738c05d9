/*
 * Dialog that announces free coins and credits them when the user taps OK. The amount is 2 when
 * packs are already installed and 5 otherwise. The constructor displays that number and
 * giftCoinsToUser credits it, each deciding separately with the same check. If a target rectangle
 * was given, the dialog shrinks toward it before closing; otherwise it closes at once.
 */
package co.syvizo.modules.coins.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.analytics.events.CoiniumEvent;
import co.syvizo.modules.coins.util.CoinPreferenceWrapper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.m.application.util.ViewGetterUtils;

public class CoiniumGiftDialog extends V614_DialogBase implements DialogInterface.OnClickListener
{
    private static final LLog LOG = LLogImpl.getLogger(CoiniumGiftDialog.class);

    private Rect targetTransitionRect;

    /**
     *
     * @param targetTransitionRect If not null, animation to this rect will be performed on dismiss.
     */
    public CoiniumGiftDialog(Context context, Rect targetTransitionRect)
    {
        super(context, R.layout.dialog_coinium_gift);
        this.targetTransitionRect = targetTransitionRect;
        // The gift dialog is tracked when it is constructed, so every instance built is counted,
        // whether or not it is shown.
        new CoiniumEvent().trackGiftCoinsDialog();

        LOG.i("Rect is: " + targetTransitionRect);

        this.setTitle(R.string.s974_coinium_gift_dialog_title);
        this.setTitleIcon(R.drawable.i295_gift_42dp);

        setTitleBackgroundColor(getContext().getResources().getColor(R.color.teal_v4));
        setTitleTextStyle(R.style.title_light);

        this.setRightButton(R.string.s527_ok, this);

        // These amounts must match those in giftCoinsToUser, or the dialog would announce a
        // different number than it credits.
        int numberOfGiftCoins = 0;
        if (PackDao.hasPacksInstalled())
        {
            numberOfGiftCoins = 2;
        } else
        {
            numberOfGiftCoins = 5;
        }

        ViewGetterUtils.findView(this, R.id.dialog_coinium_gift_coin_number_tv, TextView.class).setText("" + numberOfGiftCoins);

        // Formatting the sentence is guarded: on any exception the problem is reported along with
        // the raw resource text, and the text view keeps whatever the layout gave it.
        try
        {
            String text = this.getContext().getResources().getString(R.string.s969_coinium_gift_dialog_text, numberOfGiftCoins);
            TextView textView = ViewGetterUtils.findView(this, R.id.dialog_coinium_gift_text, TextView.class);
            textView.setText(text);
        } catch (Exception e)
        {
            ExceptionHandler.logAndSendException(
                    new Resources.NotFoundException("The following text does not contain a %d :" + this.getContext().getResources().getString(R.string.s969_coinium_gift_dialog_text)) );
        }

        ViewGetterUtils.findView(this, R.id.dialog_coinium_gift_text_extra, TextView.class).setVisibility(View.VISIBLE);
        ViewGetterUtils.findView(this, R.id.dialog_coinium_gift_image_gift, ImageView.class).setColorFilter(getContext().getResources().getColor(R.color.teal_v4));

    }

    public CoiniumGiftDialog(Context context)
    {
        this(context, null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            // Only the OK button credits coins, and it does so before closing; any other button
            // leaves the dialog open.
            case DialogInterface.BUTTON_POSITIVE:
                giftCoinsToUser();

                if(targetTransitionRect == null)
                {
                    dismiss();
                }
                else
                {
                    animateDismiss();
                }

                break;

            default:
                break;
        }
    }

    private void giftCoinsToUser()
    {
        if (PackDao.hasPacksInstalled())
        {
            CoinPreferenceWrapper.incrementGiftedCoins(2);
        } else
        {
            CoinPreferenceWrapper.incrementGiftedCoins(5);
        }
    }

    private void animateDismiss()
    {
        // Checks the target again, so a call without one still closes the dialog.
        if(targetTransitionRect == null)
        {
            LOG.e("Values for animation incorrect! Dismiss directly. (targetTransitionRect == null)");
            this.dismiss();
        }
        else
        {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getDialogRoot().getLayoutParams();
            // Centres the dialog root on the target. Example: a target centred at (300, 100), a
            // 200 by 400 root and a 50-pixel top margin give x = 300 − 100 = 200 and y = 100 − 50
            // − 200 = −150; the halves of the measured sizes use integer division.
            float targetX = targetTransitionRect.centerX() - (getDialogRoot().getMeasuredWidth() / 2);
            float targetY = targetTransitionRect.centerY() - lp.topMargin - (getDialogRoot().getMeasuredHeight() / 2);

            // Moves the root and scales it to zero over 500 ms. Scaling happens around the view's
            // pivot, by default its centre, so the shrinking dialog ends on the target point.
            getDialogRoot().animate()
                    .x(targetX)
                    .y(targetY)
                    .scaleX(0 )
                    .scaleY(0)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            super.onAnimationEnd(animation);
                            dismiss();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation)
                        {
                            // A cancelled animation still dismisses the dialog, so it is not left
                            // on screen half-shrunk.
                            onAnimationEnd(animation);
                        }
                    });
        }
    }
}
