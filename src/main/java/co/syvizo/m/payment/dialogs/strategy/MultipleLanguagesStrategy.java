/*
 * Supplies the multiple-languages variant of the dedicated payment dialog. Description and title
 * text come from string resources looked up through the caller's Context, so they follow that
 * Context's locale. The title is tinted with a yellow colour resource id.
 */
package co.syvizo.m.payment.dialogs.strategy;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.payment.dialogs.DedicatedPaymentDialogActivity;

public class MultipleLanguagesStrategy implements DedicatedPaymentDialogActivity.PaymentDialogSourceStrategy {

    private static final LLog LOG = LLogImpl.getLogger(MultipleLanguagesStrategy.class, true);

    @Override
    public String getContentDescription(Context context) {
        return context.getString(R.string.dedicated_payment_desc_multiplelanguages);
    }

    @Override
    public String getTitleText(Context context) {
        return context.getString(R.string.dedicated_payment_title_multiplelanguages);
    }

    @Override
    public int getTitleColorResId() {
        return R.color.yellow_v4;
    }
}
