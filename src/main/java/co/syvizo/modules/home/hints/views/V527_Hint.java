/*
 * A hint card built on HintTemplateView. Once the template reports its layout inflated, the card
 * fills the description and both button labels from string resources. attachData hands the left
 * and right button views to the HintData, and the header is a titled image built by HintViewHelper
 * from a title string and a drawable. The class keeps no fields, so the overrides do not depend on
 * each other's order.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData;
import co.syvizo.m.home.hints.views.HintTemplateView;

public class V527_Hint extends HintTemplateView {

    /**
     * Chains to the three-argument constructor with null attributes and a zero default style, so
     * every construction path ends in the superclass constructor.
     */
    public V527_Hint(Context context) {
        this(context, null);
    }

    public V527_Hint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V527_Hint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated() {
        this.setDescription(getString(R.string.s358_smart_phone_addict_hint_desc));

        this.setRightButtonText(getString(R.string.s411_read_more_hint_option));
        this.setLeftButtonText(getString(R.string.s345_no_thanks_hint_option));
    }

    @Override
    public void attachData(HintData data) {
        data.attachLeftButton(this.getLeftButtonView());
        data.attachRightButton(this.getRightButtonView());
    }

    @Override
    protected View getHeaderContent(FrameLayout parent) {
        return HintViewHelper.createTitledImageHeaderView(
                this.getContext(),
                this.getString(R.string.s357_smart_phone_addict_hint_title),
                R.drawable.i218_apps_addict_117dp);
    }
}
