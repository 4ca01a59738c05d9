/*
 * A hint card on HintTemplateView that, once inflated, fills its description and both button
 * labels from string resources. attachData hands both button views to the HintData. The header is
 * a titled image made by HintViewHelper, so the title lives in the header rather than in setTitle.
 * No fields are kept.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData;
import co.syvizo.m.home.hints.views.HintTemplateView;

public class V530_Hint extends HintTemplateView {

    public V530_Hint(Context context) {
        this(context, null);
    }

    public V530_Hint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V530_Hint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated() {
        this.setDescription(getString(R.string.s362_welcome_hint_desc));

        this.setRightButtonText(getString(R.string.s364_get_pack_hint_option));
        this.setLeftButtonText(getString(R.string.s363_login_hint_option));
    }

    @Override
    public void attachData(HintData data) {
        // Both button views go to the data object; this class attaches no listeners itself.
        data.attachLeftButton(this.getLeftButtonView());
        data.attachRightButton(this.getRightButtonView());
    }

    @Override
    protected View getHeaderContent(FrameLayout parent) {
        return HintViewHelper.createTitledImageHeaderView(
                this.getContext(),
                this.getString(R.string.s361_welcome_hint_title),
                R.drawable.i219_active_brain_117dp);
    }
}
