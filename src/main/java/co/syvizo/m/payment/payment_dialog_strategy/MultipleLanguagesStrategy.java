/*
 * Supplies the dialog title, description and title colour resource for the multiple-languages
 * payment source. Each text is read from string resources through the Context the caller passes
 * in.
 */
package co.syvizo.m.payment.payment_dialog_strategy;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.payment.DedicatedPaymentDialogActivity;

public class MultipleLanguagesStrategy implements DedicatedPaymentDialogActivity.PaymentDialogSourceStrategy
{

    private static final LLog LOG = LLogImpl.getLogger(MultipleLanguagesStrategy.class, true);

    @Override
    public String getTitleText(Context context)
    {
        return context.getString(R.string.dedicated_payment_title_multiplelanguages);
    }

    @Override
    public String getContentDescription(Context context)
    {
        return context.getString(R.string.dedicated_payment_desc_multiplelanguages);
    }

    @Override
    public int getTitleColorResId()
    {
        // This is a resource id from R.color; the caller turns it into an actual colour.
        return R.color.yellow_v4;
    }

}
