/*
 * Shows a fixed hint with a graph image header, a title, a description and a single read-more
 * button, all taken from resources. Only the right button is given text, so only it is shown, and
 * only it gets a listener from the hint data.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData;
import co.syvizo.m.home.hints.views.HintTemplateView;

public class V522_Hint extends HintTemplateView<HintData> {

    public V522_Hint(Context context) {
        // Both shorter constructors delegate to the three-argument one, with a null attribute set
        // and style 0.
        this(context, null, 0);
    }

    public V522_Hint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V522_Hint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated() {
        this.setTitle(this.getString(R.string.s353_it_really_works_hint_title));
        this.setDescription(this.getString(R.string.s354_it_really_works_hint_desc));
        this.setRightButtonText(this.getString(R.string.s411_read_more_hint_option));
    }

    @Override
    public void attachData(HintData data) {
        data.attachRightButton(this.getRightButtonView());
    }

    @Override
    protected View getHeaderContent(FrameLayout mHeaderContainer) {
        // The header container is given the same white as the card before the image is added.
        mHeaderContainer.setBackgroundColor(this.getResources().getColor(R.color.white_v4));
        return HintTemplateView.HintViewHelper.createSingleImageHeaderView(this.getContext(), R.drawable.i217_graph117dp);
    }
}
