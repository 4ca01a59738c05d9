/*
 * Dialog telling the user that coins are low and offering a way to get more. It records a view
 * event when built. Its positive button closes the dialog, logs the click with the pack ID and
 * starts the coin screen.
 */
package co.syvizo.modules.coins.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.CoiniumEvent;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.ccc.intents.simple.Show_A84_Coinium;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.a.dialogs.V614_DialogBase;

public class CoiniumLowDialog extends V614_DialogBase implements DialogInterface.OnClickListener
{
    /**
     * Pack that prompted the dialog; it is used only in the analytics event.
     */
    private final int packID;
    private static final LLog LOG = LLogImpl.getLogger(CoiniumLowDialog.class);

    public CoiniumLowDialog(Context context, int packID)
    {
        super(context, R.layout.dialog_coinium_low);
        this.packID = packID;
        ViewEvent.trackView(ProductViewIdentifier.CoiniumLow, true);

        this.setTitle(R.string.s975_coinium_low_dialog_title);
        this.setTitleIcon(R.drawable.i301_threecoins_36dp);

        setTitleBackgroundColor(getContext().getResources().getColor(R.color.teal_v4));
        setTitleTextStyle(R.style.title_light);

        this.setRightButton(R.string.s976_coinium_get_coins, this);

        ImageView imageGift = (ImageView) findViewById(R.id.dialog_coinium_gift_image_gift);
        imageGift.setColorFilter(this.getContext().getResources().getColor(R.color.teal_v4));
    }

    @Override
    protected void onOuterClick()
    {
        // A tap outside the dialog closes it, with no tracking and no navigation.
        this.dismiss();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:
                // Dismissed first, so the dialog is gone before the coin screen is launched.
                this.dismiss();

                new CoiniumEvent().trackNotEnoughCoinsDialog(CoiniumEvent.NotEnoughCoinsDialogButtonClick.showCoinium, packID);

                Intent intent = new Show_A84_Coinium(this.getContext(), Show_A84_Coinium.Origin.CoiniumLowDialog);
                this.getContext().startActivity(intent);
                break;

            default:
                // Any other button only logs, and the dialog stays open.
                LOG.e("Missed case");
                break;

        }
    }
}
