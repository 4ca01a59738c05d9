/*
 * Renders the premium-upgrade hint card. The header is a titled image built by the shared helper,
 * and setContent fills in the description and button text from prices stored in preferences. When
 * PaymentCountdown reports Running, the description gets the discount label, the discounted price
 * and the regular price; in any other state it gets only the regular price. onClick runs the
 * primary click action of the attached HintData_Premium, so it depends on attachData having set
 * the data first.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.hints.data.HintData_Premium;
import co.syvizo.m.payment.countdown.PaymentCountdown;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class HintView_Premium extends HintTemplateView<HintData_Premium> implements View.OnClickListener
{
    private static final LLog LOG = LLogImpl.getLogger(HintView_Premium.class, true);

    public HintView_Premium(Context context) {
        this(context, null, 0);
    }

    public HintView_Premium(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintView_Premium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachData(HintData_Premium hint)
    {
        super.attachData(hint);
    }

    @Override
    protected View getHeaderContent(FrameLayout parent)
    {
        return HintTemplateView.HintViewHelper.createTitledImageHeaderView(getContext(), R.string.hint_premium_title, R.drawable.premium_06);
    }

    @Override
    public void onClick(View v) {
        data.getPrimaryClickAction().run();
    }

    @Override
    protected void setContent() // Check if discounted or not discounted
    {
        String priceDisc = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_PREMIUM_PRODUCT_DISCOUNT_PRICE);
        String priceNormal = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_PREMIUM_PRODUCT_REGULAR_PRICE);
        String discount = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_PREMIUM_PRODUCT_STRING_DISCOUNT);

        // A new PaymentCountdown is built on every call, so the price wording follows the
        // countdown state at the moment setContent runs.
        PaymentCountdown paymentCountdown = new PaymentCountdown();
        if (paymentCountdown.getCountdownState() ==  PaymentCountdown.State.Running)
        {
            // The order of arguments matters: the format string receives the discount text first,
            // then the discounted price, then the regular price.
            setDescriptionStringId(getContext(), R.string.hint_premium_details, discount, priceDisc, priceNormal);
        }
        else
        {
            // Outside a running countdown, including the expired case, only the regular price is
            // shown.
            setDescriptionStringId(getContext(), R.string.hint_premium_details_no_discount, priceNormal);
        }

        setPrimaryButtonStringId(R.string.hint_premium_actionButtonTitle);
    }
}
