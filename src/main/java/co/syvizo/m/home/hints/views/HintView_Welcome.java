/*
 * Shows the welcome hint with a titled image header, a description and a primary button label from
 * resources. No title or secondary button label is set, and the attached HintData_Welcome is not
 * read.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData_Welcome;

public class HintView_Welcome extends HintTemplateView<HintData_Welcome> {


    public HintView_Welcome(Context context) {
        this(context, null, 0);
    }

    public HintView_Welcome(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintView_Welcome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getHeaderContent(FrameLayout frameLayout) {
        // The frame layout argument is ignored; the helper builds the header from getContext().
        return HintViewHelper.createTitledImageHeaderView(getContext(),
                R.string.hint_welcome_title, R.drawable.hint_welcome_brain_117dp);
    }

    @Override
    protected void setContent() {
        setDescriptionStringId(R.string.hint_welcome_description);
        setPrimaryButtonStringId(R.string.hint_welcome_primaryButton);
    }
}
