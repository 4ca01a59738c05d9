/*
 * Shows a review hint with a titled image header, a fixed description and two button labels, all
 * from resources. Its constructors call the superclass constructor with the same arguments
 * directly, instead of chaining to the three-argument one.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.hints.data.HintData_Review;

public class HintView_Review extends HintTemplateView<HintData_Review> {

    private static final LLog LOG = LLogImpl.getLogger(HintView_Review.class, true);

    public HintView_Review(Context context) {
        super(context);
    }

    public HintView_Review(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintView_Review(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getHeaderContent(FrameLayout frameLayout) {
        // The header title is given as a string resource and the image as a drawable resource. The
        // frame layout argument is unused.
        return HintViewHelper.createTitledImageHeaderView(getContext(), R.string.hint_tts_title, R.drawable.review_icon_large_67);
    }

    @Override
    protected void setContent() {
        // Each call writes an error-level entry through the class logger before the labels are
        // set.
        LOG.e("Wrong content");
        // No title is set here, so the only heading text is the one in the header.
        setPrimaryButtonStringId(R.string.hint_review_primaryBtn);
        setSecondaryButtonStringId(R.string.hint_review_secondaryBtn);
        setDescriptionStringId(R.string.hint_review_description);
    }
}
