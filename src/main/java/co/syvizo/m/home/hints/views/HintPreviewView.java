/*
 * Sample hint that fills every slot of the template with hard-coded text and a logo header, using
 * the raw template type with no data class.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;

public class HintPreviewView extends HintTemplateView
{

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
    protected void setContent() {
        // These are literal strings rather than resources, so the text is the same in every
        // locale.
        this.setTitle("Preview Title");
        this.setDescription("That is the preview description");

        this.setSecondaryButtonText("Left button");
        // The secondary button is labelled left and the primary right.
        this.setPrimaryButtonText("Right button");
    }

    @Override
    protected View getHeaderContent(FrameLayout parent)
    {
        return HintViewHelper.createTitledImageHeaderView(getContext(), "That's a Preview", R.drawable.i265_logo_semper_67dp);
    }
}
