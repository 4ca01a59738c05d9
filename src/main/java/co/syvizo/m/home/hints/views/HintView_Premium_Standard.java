/*
 * Builds a premium hint card whose description comes from price strings stored in preferences.
 * attachData copies the data's showDiscountTexts flag into a field, and setContent reads that
 * field. When the flag is true, a text with discount and regular price is chosen while the payment
 * countdown is running, and a regular-price-only text otherwise. When it is false, no description
 * is set here; the header is a titled image and the primary button label is fixed.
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

public class HintView_Premium_Standard extends HintTemplateView<HintData_Premium>
    implements View.OnClickListener
{

	/**
	 * Defaults to true, so a setContent call before attachData uses the price texts.
	 */
	private boolean showDiscountTexts = true;

	private static final LLog LOG = LLogImpl.getLogger(HintView_Premium_Standard.class, true);

	public HintView_Premium_Standard(Context context)
	{
		this(context, null);
	}

	public HintView_Premium_Standard(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HintView_Premium_Standard(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}


	@Override
	public void attachData(HintData_Premium hintData)
	{
		super.attachData(hintData);

		this.showDiscountTexts = hintData.showDiscountTexts();
	}

	@Override
	protected View getHeaderContent(FrameLayout parent)
	{
		return HintViewHelper.createTitledImageHeaderView(
				getContext(),
				R.string.hint_premium_title,
				R.drawable.premium_06);
	}

	@Override
	protected void setContent()
	{
        if (showDiscountTexts)
        {
            // All three values are read even though the no-discount branch uses only the regular
            // price.
            String discountPrice = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_PREMIUM_PRODUCT_DISCOUNT_PRICE);
            String regularPrice = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_PREMIUM_PRODUCT_REGULAR_PRICE);
            String discountString = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_PREMIUM_PRODUCT_STRING_DISCOUNT);

            PaymentCountdown paymentCountdown = new PaymentCountdown();
            // A new PaymentCountdown is created on each call; only its Running state selects the
            // discount text, and every other state falls back to the regular price.
            if(paymentCountdown.getCountdownState() == PaymentCountdown.State.Running) {
                // Format arguments go in this order: discount label, discount price, regular
                // price.
                setDescriptionStringId(this.getContext(),
                    R.string.hint_premium_details,
                    discountString,
                    discountPrice,
                    regularPrice
                );
            } else {
                setDescriptionStringId(this.getContext(),
                    R.string.hint_premium_details_no_discount,
                    regularPrice
                );
            }

        }

		// Set regardless of showDiscountTexts.
		setPrimaryButtonStringId(R.string.hint_premium_actionButtonTitle);
	}

	@Override
	public void onClick(View view)
	{
		// Runs the primary click action held by the attached data.
		data.getPrimaryClickAction().run();
	}

}
