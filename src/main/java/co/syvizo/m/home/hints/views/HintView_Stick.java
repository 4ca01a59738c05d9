/*
 * Shows the stick hint: a titled image header and a description, both from resources. No title or
 * button labels are set here. setContent also passes 0 to setHintElevation; no other hint in this
 * package does that.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData_Stick;

public class HintView_Stick extends HintTemplateView<HintData_Stick> {

    public HintView_Stick(Context context) {
        this(context, null, 0);
    }

    public HintView_Stick(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintView_Stick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getHeaderContent(FrameLayout frameLayout) {
        return HintViewHelper.createTitledImageHeaderView(getContext(), R.string.hint_stick_header, R.drawable.hint_image_stick);
    }

    @Override
    protected void setContent() {
        setDescriptionStringId(R.string.hint_stick_description);
        // Elevation is set to 0 here, whereas the other hints keep whatever value the superclass
        // sets.
        setHintElevation(0);
    }
}
