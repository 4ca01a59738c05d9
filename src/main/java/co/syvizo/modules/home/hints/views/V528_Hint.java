/*
 * A hint card on HintTemplateView that sets its title, description and both button labels from
 * string resources once the template is inflated. attachData passes both button views to the
 * HintData. The header is a single drawable produced by HintViewHelper. It holds no fields, so its
 * three overrides are independent of call order.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData;
import co.syvizo.m.home.hints.views.HintTemplateView;

public class V528_Hint extends HintTemplateView {

    public V528_Hint(Context context) {
        this(context, null);
    }

    public V528_Hint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V528_Hint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated() {
        this.setTitle(getString(R.string.s388_get_premium_hint_title));
        this.setDescription(getString(R.string.s389_get_premium_hint_desc));

        this.setRightButtonText(getString(R.string.s387_get_premium_hint_option));
        this.setLeftButtonText(getString(R.string.s345_no_thanks_hint_option));
    }

    @Override
    public void attachData(HintData data) {
        // The data object receives both button views; no listeners are set in this class.
        data.attachLeftButton(this.getLeftButtonView());
        data.attachRightButton(this.getRightButtonView());
    }

    @Override
    protected View getHeaderContent(FrameLayout parent) {
        return HintViewHelper.createSingleImageHeaderView(this.getContext(), R.drawable.i223_premium_117dp);
    }
}
