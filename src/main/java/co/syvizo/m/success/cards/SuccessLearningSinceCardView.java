/*
 * Shows the value returned by ProxyPreferences.getHoursSinceInstall on a card, set once inflation
 * has finished.
 */
package co.syvizo.m.success.cards;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.preferences.ProxyPreferences;

public class SuccessLearningSinceCardView extends CardView {
    public SuccessLearningSinceCardView(Context context) {
        super(context);
    }

    public SuccessLearningSinceCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuccessLearningSinceCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        TextView valueText = ViewGetterUtils.findView(this, R.id.success_card_duration_valueTextView, TextView.class);

        // In the layout editor preferences are not read; the fixed "15" only gives the preview a
        // sample value.
        if ( ! isInEditMode() ) {
            long activeHours = ProxyPreferences.getHoursSinceInstall();
            // Read once at inflation, so the number does not advance while the card stays on
            // screen.
            valueText.setText(String.valueOf(activeHours));
        } else {
            valueText.setText("15");
        }
    }
}
