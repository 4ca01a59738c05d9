/*
 * Hint with fixed content only: a titled image header, a description and one primary button, with
 * no data-dependent text.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.H24_Data;

public class H24_View extends HintTemplateView<H24_Data> {
    public H24_View(Context context) {
        super(context);
    }

    public H24_View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public H24_View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setContent() {
        setPrimaryButtonText(getString(R.string.s1149_h24_call_to_action));
        // The description never depends on data, so it is set here and attachData is left entirely
        // to the template.
        setDescription(getResources().getString(R.string.s1148_h24_text));
    }

    @Override
    protected View getHeaderContent(FrameLayout parent) {
        // The header title is passed to the helper rather than set through setTitle.
        return HintViewHelper.createTitledImageHeaderView(
                getContext(),
                getString(R.string.s1147_h24_header),
                R.drawable.i333_getpacks_72dp);
    }
}
