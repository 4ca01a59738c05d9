/*
 * A hint card on HintTemplateView that, once inflated, sets its title, description and both button
 * labels from string resources. attachData passes both button views to the HintData. The header is
 * a single drawable made by HintViewHelper. The class stores nothing, so none of its overrides
 * depends on another having run.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData;
import co.syvizo.m.home.hints.views.HintTemplateView;

public class V534_Hint extends HintTemplateView {

    public V534_Hint(Context context) {
        this(context, null);
    }

    public V534_Hint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V534_Hint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated() {
        this.setTitle(getString(R.string.s397_make_own_content_hint_title));
        this.setDescription(getString(R.string.s398_make_own_content_hint_desc));

        this.setRightButtonText(getString(R.string.s399_pack_creator_hint_option));
        this.setLeftButtonText(getString(R.string.s345_no_thanks_hint_option));
    }

    @Override
    public void attachData(HintData data) {
        // The data object receives both button views; this class sets no listeners itself.
        data.attachLeftButton(this.getLeftButtonView());
        data.attachRightButton(this.getRightButtonView());
    }

    @Override
    protected View getHeaderContent(FrameLayout parent) {
        return HintViewHelper.createSingleImageHeaderView(this.getContext(), R.drawable.i226_pack_creator_117dp);
    }
}
