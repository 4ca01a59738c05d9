/*
 * A hint card on HintTemplateView that fills its description and both button labels from string
 * resources after inflation. attachData hands the left and right button views to the HintData. The
 * header is a titled image from HintViewHelper, which carries the title instead of setTitle. No
 * fields are kept, so call order between the overrides does not matter.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData;
import co.syvizo.m.home.hints.views.HintTemplateView;

public class V535_Hint extends HintTemplateView {

    public V535_Hint(Context context) {
        this(context, null);
    }

    public V535_Hint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V535_Hint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated() {
        this.setDescription(getString(R.string.s435_get_newest_version_hint_desc));

        this.setRightButtonText(getString(R.string.s436_update_hint_option));
        this.setLeftButtonText(getString(R.string.s437_not_now_hint_option));
    }

    @Override
    public void attachData(HintData data) {
        // Both button views go to the data object; no listener is attached in this class.
        data.attachLeftButton(this.getLeftButtonView());
        data.attachRightButton(this.getRightButtonView());
    }

    @Override
    protected View getHeaderContent(FrameLayout parent) {
        return HintViewHelper.createTitledImageHeaderView(
                this.getContext(),
                this.getString(R.string.s434_get_newest_version_hint_title),
                R.drawable.i240_brandnew_117dp);
    }
}
