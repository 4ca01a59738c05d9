/*
 * Builds a preview hint from hard-coded English strings instead of resources. The strings fill the
 * titled image header, the title, the description and both buttons. It extends HintTemplateView
 * without a type argument, so it is tied to no hint data class.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;

public class HintView_Sample extends HintTemplateView {


    public HintView_Sample(Context context) {
        super(context);
    }

    public HintView_Sample(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintView_Sample(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getHeaderContent(FrameLayout frameLayout) {
        // This helper overload takes the header title as a String, whereas the other hints pass a
        // string resource id.
        return HintViewHelper.createTitledImageHeaderView(getContext(), "That's a Preview"
                , R.drawable.i265_logo_semper_67dp);
    }

    @Override
    protected void setContent() {
        this.setTitleString("Preview Title");
        this.setDescriptionString("That is the preview description");
        // The secondary button is labelled as the left one and the primary button as the right
        // one.
        this.setSecondaryButtonString("Left button");
        this.setPrimaryButtonString("Right button");
    }
}
