/*
 * One side of a study option: text that can hold HTML, a speaker button and a cover view whose
 * alpha hides or reveals this side. The child views are looked up in onFinishInflate, so every
 * other method needs inflation to have finished first. The cover methods come in animated and
 * immediate pairs. Each of them also sets whether the speaker can be clicked, so it cannot be
 * pressed while the side is covered.
 */
package co.syvizo.m.study.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.tts.misc.TtsArguments;

public class StudyModeOptionSideView extends FrameLayout {

    private TextView textView;
    private StudyModeTtsSpeakerView speakerView;

    private View cover;
    private ImageView fingerPrint;

    public StudyModeOptionSideView(Context context) {
        super(context);
    }

    public StudyModeOptionSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyModeOptionSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = ViewGetterUtils.findView(this, R.id.cram_mode_option_side_text, TextView.class);
        cover = ViewGetterUtils.findView(this, R.id.cram_mode_option_side_cover, View.class);
        fingerPrint = ViewGetterUtils.findView(this, R.id.cram_mode_option_side_eye, ImageView.class);
        speakerView = ViewGetterUtils.findView(this, R.id.study_mode_option_tts_btn, StudyModeTtsSpeakerView.class);

        // Both icons are tinted once, at inflation, not each time an option is bound.
        fingerPrint.setColorFilter(getResources().getColor(R.color.grey_inactive_v4_alpha));
        speakerView.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setText(String text) {
        // The string is parsed as HTML, so any markup in it is rendered, and literal characters
        // such as < must be escaped.
        textView.setText(Html.fromHtml(text));
    }

    public void dismissCover() {
        speakerView.setClickable(true);
        // Fades over 300 ms; the speaker becomes clickable at once, before the cover has fully
        // faded.
        cover.animate().setDuration(300).alpha(0);
    }

    public void dismissCoverNow() {
        // Cancelling first stops a running fade from overwriting the alpha set just after; a
        // half-done 300 ms fade-in would otherwise bring the cover back.
        cover.animate().cancel();
        speakerView.setClickable(true);
        cover.setAlpha(0);
    }

    public void showCoverNow() {
        cover.animate().cancel();
        speakerView.setClickable(false);
        cover.setAlpha(1);
    }

    public void showCover() {
        speakerView.setClickable(false);
        cover.animate().setDuration(300).alpha(1);
    }

    /**
     * gravity is a Gravity constant applied to the cover icon through its FrameLayout params;
     * setLayoutParams then asks for a new layout.
     */
    public void setCoverImagePosition(int gravity) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fingerPrint.getLayoutParams();
        layoutParams.gravity = gravity;
        fingerPrint.setLayoutParams(layoutParams);
    }

    public void setTtsArguments(TtsArguments ttsArguments) {
        speakerView.setTTSArguments(ttsArguments);
    }

    public void deactivateTts() {
        // GONE also takes the button out of the layout, unlike INVISIBLE; nothing in this class
        // makes it visible again.
        speakerView.setVisibility(GONE);
    }
}
