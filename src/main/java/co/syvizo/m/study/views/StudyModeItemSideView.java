/*
 * One face of a study mode card: a text line, a cover over it, an eye image and a text-to-speech
 * button. Child views are looked up in onFinishInflate, so the setters must not be called before
 * inflation completes. Showing or hiding the cover, either animated or at once, also toggles the
 * speaker's clickability: clickable after the cover is dismissed, not clickable while it is shown.
 */
package co.syvizo.m.study.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

public class StudyModeItemSideView extends FrameLayout {

    private TextView textView;
    private View cover;
    private ImageView fingerPrint;
    private StudyModeTtsSpeakerView speakerView;

    public StudyModeItemSideView(Context context) {
        super(context);
    }

    public StudyModeItemSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyModeItemSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) ViewGetterUtils.findView(this, R.id.cram_mode_option_side_text, TextView.class);
        cover = (View) ViewGetterUtils.findView(this, R.id.cram_mode_option_side_cover, View.class);
        fingerPrint = (ImageView) ViewGetterUtils.findView(this, R.id.cram_mode_option_side_eye, ImageView.class);
        speakerView = (StudyModeTtsSpeakerView) ViewGetterUtils.findView(this, R.id.study_mode_option_tts_btn, StudyModeTtsSpeakerView.class);

        // Both images are tinted once at inflation with fixed colour resources.
        fingerPrint.setColorFilter(getResources().getColor(R.color.grey_inactive_v4_alpha));
        speakerView.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setText(String text) {
        // The text is parsed as HTML, so tags in it are rendered and a literal < or & must arrive
        // escaped.
        textView.setText(Html.fromHtml(text));
    }

    public void dismissCover() {
        cover.clearAnimation();
        // Fades the cover out over 300 ms; the speaker becomes clickable only in onAnimationEnd,
        // so it keeps its previous state during the fade.
        cover.animate().setDuration(300).alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                speakerView.setClickable(true);
            }
        });
    }

    public void dismissCoverNow() {
        // Cancels first so a running fade stops before alpha and clickability are set directly.
        cover.animate().cancel();
        speakerView.setClickable(true);
        cover.setAlpha(0f);
    }

    public void showCoverNow() {
        // Cancels first so a running fade stops before alpha and clickability are set directly.
        cover.animate().cancel();
        speakerView.setClickable(false);
        cover.setAlpha(1f);
    }

    public void showCover() {
        cover.clearAnimation();
        // Fades the cover in over 300 ms and disables the speaker as soon as the fade starts, so
        // it cannot be tapped while the text is being hidden.
        cover.animate().setDuration(300).alpha(1f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                speakerView.setClickable(false);
            }
        });
    }

    public void setCoverImagePosition(int gravity) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fingerPrint.getLayoutParams();
        // gravity takes Gravity constants, e.g. Gravity.TOP | Gravity.END; reassigning the layout
        // params makes the eye image lay out again at its new position.
        lp.gravity = gravity;
        fingerPrint.setLayoutParams(lp);
    }

    public void setTtsArguments(TtsArguments ttsArguments) {
        speakerView.setTTSArguments(ttsArguments);
    }

    public void deactivateTts() {
        // GONE removes the speaker from layout entirely rather than leaving an empty slot; nothing
        // in this class makes it visible again.
        speakerView.setVisibility(GONE);
    }
}
