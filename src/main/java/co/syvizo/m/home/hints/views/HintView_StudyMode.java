/*
 * Shows the study-mode hint with a titled image header, a description and a primary button label,
 * all from resources. No title or secondary button label is set.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData_StudyMode;

public class HintView_StudyMode extends HintTemplateView<HintData_StudyMode> {

    public HintView_StudyMode(Context context) {
        super(context);
    }

    public HintView_StudyMode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintView_StudyMode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getHeaderContent(FrameLayout frameLayout) {
        // The header reuses the hint_getpack_title string as its title.
        return HintViewHelper.createTitledImageHeaderView(getContext(), R.string.hint_getpack_title, R.drawable.book_open_24dp);
    }

    @Override
    protected void setContent() {
        setPrimaryButtonStringId(R.string.hint_study_mode_primaryButton);
        // The text is resolved through getResources() at call time, so it follows the current
        // configuration's locale.
        setDescriptionString(getResources().getString(R.string.hint_study_mode_descriptionText));
    }
}
