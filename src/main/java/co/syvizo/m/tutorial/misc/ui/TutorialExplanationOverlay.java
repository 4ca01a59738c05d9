/*
 * Inflates a layout holding an avatar image and a text block, fills it from up to four XML
 * attributes, and animates the two in and out. A text attribute that is absent hides its line with
 * GONE. animateShowContent first puts the views into their start state through prepareStartUi,
 * then slides the avatar to its resting place and grows the text block from zero to full size.
 * animateEndContent slides the avatar out by its own width and fades the text, handing the
 * caller's listener to the fade. Both run inside a posted runnable so they read measured sizes.
 */
package co.syvizo.m.tutorial.misc.ui;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;

public class TutorialExplanationOverlay extends FrameLayout {

  private final ImageView avatarImage;
  private final View textContent;

  public TutorialExplanationOverlay(Context context) {
    this(context, null);
  }

  public TutorialExplanationOverlay(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TutorialExplanationOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // -1 marks that no avatar was given; only a resource id above zero is applied below.
    int avatar = -1;
    String headline = null;
    String firstParagraph = null;
    String secondParagraph = null;

    if (attrs != null) {
      TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TutorialExplanationOverlay);

      // attribute indices: 0 avatar, 1 headline, 2 first paragraph, 3 second paragraph
      if (typedArray.hasValue(0)) {
        avatar = typedArray.getResourceId(0, -1);
      }

      if (typedArray.hasValue(1)) {
        headline = typedArray.getString(1);
      }

      if (typedArray.hasValue(2)) {
        firstParagraph = typedArray.getString(2);
      }

      if (typedArray.hasValue(3)) {
        secondParagraph = typedArray.getString(3);
      }

      // The array must not be used after recycle, so all four values are copied out before it.
      typedArray.recycle();
    }

    // Passing this as root attaches the layout's views to this FrameLayout and returns this, so
    // the lookups below search these children.
    View inflatedView = View.inflate(context, R.layout.explanation_tutorial_overlay, this);

    this.avatarImage = (ImageView) inflatedView.findViewById(R.id.explanation_tutorial_overlay_avatarImageView);
    if (avatar > 0) {
      avatarImage.setImageResource(avatar);
    }

    this.textContent = inflatedView.findViewById(R.id.explanation_tutorial_overlay_textContent);
    if (headline != null) {
      getTextLineView(inflatedView, R.id.explanation_tutorial_overlay_headline).setText(headline);
    } else {
      getTextLineView(inflatedView, R.id.explanation_tutorial_overlay_headline).setVisibility(GONE);
    }

    if (firstParagraph != null) {
      getTextLineView(inflatedView, R.id.explanation_tutorial_overlay_firstParagraph).setText(firstParagraph);
    } else {
      getTextLineView(inflatedView, R.id.explanation_tutorial_overlay_firstParagraph).setVisibility(GONE);
    }

    if (secondParagraph != null) {
      getTextLineView(inflatedView, R.id.explanation_tutorial_overlay_secondParagraph).setText(secondParagraph);
    } else {
      getTextLineView(inflatedView, R.id.explanation_tutorial_overlay_secondParagraph).setVisibility(GONE);
    }
  }

  /**
   * The listener is attached to the text fade, so it fires when the text has faded out after 500
   * ms. The avatar moves left by its measured width.
   */
  public void animateEndContent(final AnimatorListenerAdapter animationEndListener) {
    stopAnimations();

    // Posting delays reading the measured width until the queued runnable runs.
    post(new Runnable() {
      @Override
      public void run() {
        avatarImage.animate()
            .translationX(-avatarImage.getMeasuredWidth())
            .setDuration(500)
            .start();

        textContent.animate()
            .alpha(0)
            .setDuration(500)
            .setListener(animationEndListener)
            .start();
      }
    });
  }

  public void animateShowContent() {
    stopAnimations();

    post(new Runnable() {
      @Override
      public void run() {
        prepareStartUi();

        avatarImage.animate()
            .translationX(0)
            .setInterpolator(new LinearInterpolator())
            .setDuration(500)
            .start();

        textContent.animate()
            .scaleX(1)
            .scaleY(1)
            .setInterpolator(new LinearInterpolator())
            .setDuration(500)
            .start();
      }
    });

  }

  /**
   * Casts the found view, so the id must name a TextView in the inflated layout.
   */
  public TextView getTextLineView(View inflatedView, int textLineId) {
    return (TextView) inflatedView.findViewById(textLineId);
  }

  /**
   * Queues prepareStartUi on the message queue so callers can put the content into its hidden
   * start state ahead of animateShowContent.
   */
  public void postPrepareStartUi() {
    post(new Runnable() {
      @Override
      public void run() {
        prepareStartUi();
      }
    });
  }

  /**
   * Start state for animateShowContent: the avatar is shifted left by its measured width and the
   * text is scaled to zero about its center. Example: a 200 x 80 text block gets pivot (100, 40);
   * if sizes are still 0, the avatar is not shifted.
   */
  public void prepareStartUi() {
    avatarImage.setTranslationX(-avatarImage.getMeasuredWidth());

    textContent.setPivotX(textContent.getMeasuredWidth() / 2);
    textContent.setPivotY(textContent.getMeasuredHeight() / 2);
    textContent.setScaleX(0);
    textContent.setScaleY(0);
  }

  public void stopAnimations() {
    avatarImage.clearAnimation();
    textContent.clearAnimation();
  }
}
