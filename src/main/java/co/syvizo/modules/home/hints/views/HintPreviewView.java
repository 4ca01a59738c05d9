/*
 * Fills the hint template with fixed placeholder texts and a titled logo header, to show what the
 * template looks like without any hint data. attachData ignores its argument, so no button
 * listeners are ever attached.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.modules.home.hints.data.HintData;

public class HintPreviewView extends HintTemplateView {
    public HintPreviewView(Context context) {
        super(context);
    }

    public HintPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getHeaderContent(FrameLayout parent) {
        return HintViewHelper.createTitledImageHeaderView(getContext(), "That's a Preview", R.drawable.i265_logo_semper_67dp);
    }

    @Override
    protected void onHintInflated() {
        // Called by the template on each attach to a window, after the header is rebuilt. Setting
        // all four texts makes the title, the description and both buttons visible.
        setTitle("Preview Title");
        setDescription("That is the preview description");
        setLeftButtonText("Left button");
        setRightButtonText("Right button");
    }

    @Override
    public void attachData(HintData data) {

    }
}
