/*
 * Shows the hint that asks the user to rate the app. Everything comes from fixed resources: a
 * header with a row of stars, plus the title, description and both button labels, set by resource
 * id. Nothing here reads the attached HintData_RateApp, so every instance looks the same.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData_RateApp;

public class HintView_RateApp extends HintTemplateView<HintData_RateApp> {

    public HintView_RateApp(Context context) {
        // The shorter constructors pass null attributes and style 0 to the three-argument
        // constructor. In this class, only that one calls the superclass.
        this(context, null, 0);
    }

    public HintView_RateApp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintView_RateApp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getHeaderContent(FrameLayout frameLayout) {
        // The FrameLayout argument is unused. The header is built by the shared helper from the
        // view's own context.
        return HintViewHelper.createSingleImageHeaderView(getContext(), R.drawable.stars_five_in_row_36dp);
    }

    @Override
    protected void setContent() {
        setTitleStringId(R.string.s390_help_us_hint_title);
        setDescriptionStringId(R.string.s391_help_us_hint_desc);
        setPrimaryButtonStringId(R.string.hint_rate_app_primaryButton);
        setSecondaryButtonStringId(R.string.hint_rate_app_secondaryButton);
    }
}
