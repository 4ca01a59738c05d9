/*
 * Shows one side of a study item: HTML-formatted text, a cover view that fades or snaps over it, a
 * fingerprint image whose gravity can be changed, and a speech button. The child views are looked
 * up once in onFinishInflate, and every public method below uses them. The cover methods also
 * switch the speaker's clickability, so the speaker can be tapped only while the cover is hidden.
 */
package co.syvizo.m.practice.study.views;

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

public class StudyModeItemSideView extends FrameLayout
{
    private TextView textView;
    private View cover;
    private ImageView fingerPrint;
    private StudyModeTtsSpeakerView speakerView;

    public StudyModeItemSideView(Context context)
    {
        super(context);
    }

    public StudyModeItemSideView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StudyModeItemSideView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The children are resolved by id only after inflation. Any setter called on an instance
        // that was not inflated from a layout with these ids would hit null fields.
        this.textView = ViewGetterUtils.findView(this, R.id.study_mode_item_side_view_textView, TextView.class);
        this.cover = ViewGetterUtils.findView(this, R.id.study_mode_item_side_view_coverView, View.class);
        this.fingerPrint = ViewGetterUtils.findView(this, R.id.study_mode_item_side_view_eyeImageView, ImageView.class);
        this.speakerView = ViewGetterUtils.findView(this, R.id.study_mode_item_side_view_ttsSpeakerView, StudyModeTtsSpeakerView.class);
    }

    public void setTextColor(int color)
    {
        textView.setTextColor(color);
    }

    public void setText(String text)
    {
        // Html.fromHtml turns markup in the text into styled spans, so plain text passes through
        // unchanged.
        textView.setText(Html.fromHtml(text));
    }

    public void dismissCover()
    {
        cover.clearAnimation();
        // animate() returns the cover's single ViewPropertyAnimator, so this listener replaces the
        // one set by showCover. The speaker becomes clickable only after the 300 ms fade ends, not
        // while the cover is still partly visible.
        cover.animate().setDuration(300).alpha(0.0f).setListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                speakerView.setClickable(true);
            }
        });
    }

    public void dismissCoverNow()
    {
        // A running fade is cancelled first so that it cannot overwrite the alpha set below.
        cover.animate().cancel();
        speakerView.setClickable(true);
        cover.setAlpha(0.0f);
    }

    public void showCoverNow()
    {
        cover.animate().cancel();
        speakerView.setClickable(false);
        cover.setAlpha(1.0f);
    }

    public void showCover()
    {
        cover.clearAnimation();
        // The speaker is disabled as soon as the fade-in starts, so it cannot be tapped while the
        // cover reappears.
        cover.animate().setDuration(300).alpha(1.0f).setListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                speakerView.setClickable(false);
            }
        });
    }

    public void setCoverImagePosition(int gravity)
    {
        // The cast requires the fingerprint's parent to be a FrameLayout. The params are set again
        // so that the new gravity is laid out.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fingerPrint.getLayoutParams();
        lp.gravity = gravity;
        fingerPrint.setLayoutParams(lp);
    }

    public void setTtsArguments(TtsArguments ttsArguments)
    {
        speakerView.setTTSArguments(ttsArguments);
    }

    public void deactivateTts()
    {
        // GONE takes the speaker out of layout. The cover methods still toggle its clickability,
        // but nothing is shown.
        speakerView.setVisibility(GONE);
    }
}
