/*
 * Shows a fixed help-us hint with a five-star image header, rate-us on the right and contact-us on
 * the left. All texts come from resources, and the hint data binds both button clicks.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData;
import co.syvizo.m.home.hints.views.HintTemplateView;

public class V524_Hint extends HintTemplateView<HintData> {
    public V524_Hint(Context context) {
        // Both shorter constructors delegate to the three-argument one, with a null attribute set
        // and style 0.
        this(context, null, 0);
    }

    public V524_Hint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V524_Hint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated() {
        // Runs on every attach, so these fixed texts are set again each time, with the same
        // result.
        this.setTitle(this.getString(R.string.s390_help_us_hint_title));
        this.setDescription(this.getString(R.string.s391_help_us_hint_desc));
        this.setRightButtonText(this.getString(R.string.s393_rate_us_hint_option));
        this.setLeftButtonText(this.getString(R.string.s392_contact_us_hint_option));
    }

    @Override
    public void attachData(HintData data) {
        data.attachLeftButton(this.getLeftButtonView());
        data.attachRightButton(this.getRightButtonView());
    }

    @Override
    protected View getHeaderContent(FrameLayout mHeaderContainer) {
        return HintTemplateView.HintViewHelper.createSingleImageHeaderView(this.getContext(), R.drawable.i224_5stars_36dp);
    }
}
