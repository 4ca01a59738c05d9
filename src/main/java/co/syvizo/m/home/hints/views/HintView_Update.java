/*
 * Shows the update hint with a titled image header, a description, and primary and secondary
 * button labels. All are fixed resources and do not depend on the attached HintData_Update. The
 * shorter constructors chain to the three-argument one with null attributes and style 0.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.hints.data.HintData_Update;

public class HintView_Update extends HintTemplateView<HintData_Update> {

    private static final LLog LOG = LLogImpl.getLogger(HintView_Update.class, true);

    public HintView_Update(Context context) {
        this(context, null, 0);
    }

    public HintView_Update(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintView_Update(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getHeaderContent(FrameLayout frameLayout) {
        // The frame layout parameter is unused; the helper builds the header from the view's
        // context.
        return HintViewHelper.createTitledImageHeaderView(getContext(),
                R.string.hint_update_title, R.drawable.hint_update_icon_117dp);
    }

    @Override
    protected void setContent() {
        setDescriptionStringId(R.string.hint_update_description);
        setPrimaryButtonStringId(R.string.hint_update_primaryButton);
        setSecondaryButtonStringId(R.string.hint_update_secondaryButton);
    }
}
