/*
 * Supplies the title, description and title colour that DedicatedPaymentDialogActivity shows for
 * the extra-puzzle payment source.
 */
package co.syvizo.m.payment.payment_dialog_strategy;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.payment.DedicatedPaymentDialogActivity;

public class ExtraPuzzleStategy implements DedicatedPaymentDialogActivity.PaymentDialogSourceStrategy
{

    public ExtraPuzzleStategy()
    {
    }

    @Override
    public String getTitleText(Context context)
    {
        return context.getString(R.string.dedicated_payment_title_extra_puzzle);
    }

    @Override
    public String getContentDescription(Context context)
    {
        return context.getString(R.string.dedicated_payment_desc_extra_puzzle);
    }

    @Override
    public int getTitleColorResId()
    {
        // Returns a colour resource id, not a resolved colour value, so the caller has to resolve
        // it against a Context.
        return R.color.teal_v4;
    }

}
