/*
 * One side of a study row. It holds a text view that renders HTML, a cover view whose alpha hides
 * the text, a touch indicator that the row's hint animation fades, and a text-to-speech speaker
 * view. The child views are looked up in onFinishInflate, so the view must be inflated from its
 * layout before bind or the cover methods are called. Cover state lives only in the cover's alpha:
 * 1 is covered, 0 is uncovered, and values in between occur during a fade.
 */
package co.syvizo.m.practice.types.study.views;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.tts.misc.TtsArguments;

public class StudyItemSideView extends FrameLayout {

    private static final LLog LOG = LLogImpl.getLogger(StudyItemSideView.class, true);

    private TextView textView;
    private View cover;
    private ImageView touchIndicator;
    private StudyTtsSpeakerView speakerView;

    public StudyItemSideView(Context context) {
        super(context);
    }

    public StudyItemSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyItemSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Re-centres the touch indicator on every bind. The cast to FrameLayout.LayoutParams requires
     * the indicator's direct parent to be a FrameLayout.
     */
    public void bind(String string) {
        LayoutParams layoutParams = (LayoutParams) touchIndicator.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        touchIndicator.setLayoutParams(layoutParams);
        textView.setText(Html.fromHtml(string));
    }

    public void bindTts(TtsArguments ttsArguments) {
        speakerView.setTTSArguments(ttsArguments);
    }

    public void hideSpeaker() {
        speakerView.setVisibility(View.GONE);
    }

    public void showSpeaker() {
        speakerView.setVisibility(View.VISIBLE);
    }

    public void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        textView = ViewGetterUtils.findView(this, R.id.study_mode_item_side_view_textView, TextView.class);
        cover = ViewGetterUtils.findView(this, R.id.study_mode_item_side_view_coverView, View.class);
        touchIndicator = ViewGetterUtils.findView(this, R.id.study_mode_item_side_view_touchIndicator, ImageView.class);
        speakerView = ViewGetterUtils.findView(this, R.id.study_mode_item_side_view_ttsSpeakerView, StudyTtsSpeakerView.class);
    }

    /**
     * Duration in ms of each cover fade.
     */
    private static final long ANIMATION_TIME = 300;

    /**
     * The check compares alpha exactly with 1, so a cover that is mid-fade (for example at 0.4)
     * still goes through the fade path. The animated path starts a new alpha fade on the cover,
     * which replaces any alpha fade already running. The instant path cancels the running fade
     * first, so that fade cannot overwrite the alpha set here.
     */
    protected void coverItem(boolean animated) {
        if (cover.getAlpha() == 1) {
            LOG.v("coverItem() - already covered");
        } else {
            if (animated) {
                cover.clearAnimation();
                cover.animate().setDuration(ANIMATION_TIME).alpha(1);
            } else {
                cover.animate().cancel();
                cover.setAlpha(1);
            }
        }
    }

    /**
     * Mirror of coverItem with target alpha 0.
     */
    protected void uncoverItem(boolean animated) {
        if (cover.getAlpha() == 0) {
            LOG.v("uncoverItem() - already uncovered");
        } else {
            if (animated) {
                cover.clearAnimation();
                cover.animate().setDuration(ANIMATION_TIME).alpha(0);
            } else {
                cover.animate().cancel();
                cover.setAlpha(0);
            }
        }
    }

    /**
     * True for any alpha above 0, including mid-fade. Just after an animated uncover starts, this
     * still reports the side as covered until the 300 ms fade ends.
     */
    public boolean isCoverShown() {
        return cover.getAlpha() > 0;
    }
}
