/*
 * Supplies the type-to-learn variant of the dedicated payment dialog. Description and title
 * strings are looked up through the given Context, and the title takes a pink colour resource id.
 */
package co.syvizo.m.payment.dialogs.strategy;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.payment.dialogs.DedicatedPaymentDialogActivity;

public class TypeToLearnStrategy implements DedicatedPaymentDialogActivity.PaymentDialogSourceStrategy {

    @Override
    public String getContentDescription(Context context) {
        return context.getString(R.string.dedicated_payment_desc_typetolearn);
    }

    @Override
    public String getTitleText(Context context) {
        return context.getString(R.string.dedicated_payment_title_typetolearn);
    }

    @Override
    public int getTitleColorResId() {
        return R.color.pink_v4;
    }
}
