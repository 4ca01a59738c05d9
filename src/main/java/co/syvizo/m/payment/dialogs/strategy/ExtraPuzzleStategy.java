/*
 * Supplies the extra-puzzle variant of the dedicated payment dialog. The description and title
 * strings are resolved from resources through the given Context, and the title uses a teal colour
 * resource id.
 */
package co.syvizo.m.payment.dialogs.strategy;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.payment.dialogs.DedicatedPaymentDialogActivity;

public class ExtraPuzzleStategy implements DedicatedPaymentDialogActivity.PaymentDialogSourceStrategy {

    @Override
    public String getContentDescription(Context context) {
        return context.getString(R.string.dedicated_payment_desc_extra_puzzle);
    }

    @Override
    public String getTitleText(Context context) {
        return context.getString(R.string.dedicated_payment_title_extra_puzzle);
    }

    @Override
    public int getTitleColorResId() {
        return R.color.teal_v4;
    }
}
