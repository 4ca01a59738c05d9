/*
 * A hint card on HintTemplateView whose description and two button labels come from string
 * resources, and whose buttons are handed to the HintData in attachData. Its header is inflated
 * from a layout resource of its own rather than built by HintViewHelper. No title is set here, and
 * the class keeps no state.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData;
import co.syvizo.m.home.hints.views.HintTemplateView;

public class V529_Hint extends HintTemplateView {

    public V529_Hint(Context context) {
        this(context, null);
    }

    public V529_Hint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V529_Hint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated() {
        this.setDescription(getString(R.string.s373_stick_with_it_hint_desc));

        this.setRightButtonText(getString(R.string.s375_success_stories_hint_option));
        this.setLeftButtonText(getString(R.string.s374_how_it_works_hint_option));
    }

    @Override
    public void attachData(HintData data) {
        data.attachLeftButton(this.getLeftButtonView());
        data.attachRightButton(this.getRightButtonView());
    }

    @Override
    protected View getHeaderContent(FrameLayout parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // With attachToRoot false, the inflated header itself is returned unattached, leaving the
        // template to add it. The parent only supplies layout params.
        return inflater.inflate(R.layout.v529_hint_header_content, parent, false);
    }
}
