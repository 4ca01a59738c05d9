/*
 * Supplies the dialog title, description and title colour resource for the type-to-learn payment
 * source, reading the texts from string resources through the given Context.
 */
package co.syvizo.m.payment.payment_dialog_strategy;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.payment.DedicatedPaymentDialogActivity;

public class TypeToLearnStrategy implements DedicatedPaymentDialogActivity.PaymentDialogSourceStrategy
{

    @Override
    public String getTitleText(Context context)
    {
        return context.getString(R.string.dedicated_payment_title_typetolearn);
    }

    @Override
    public String getContentDescription(Context context)
    {
        return context.getString(R.string.dedicated_payment_desc_typetolearn);
    }

    @Override
    public int getTitleColorResId()
    {
        // Returns a colour resource id for the title, which the caller resolves.
        return R.color.pink_v4;
    }

}
