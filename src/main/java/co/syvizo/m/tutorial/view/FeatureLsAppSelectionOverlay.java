/*
 * Tutorial overlay that pairs the dimmer with an explanation child found after inflation. show
 * fades the dimmer in and animates the explanation in. A tap outside every circle fades the whole
 * overlay out and ends the explanation; when its text fade ends, this view is set GONE.
 */
package co.syvizo.m.tutorial.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.R;
import co.syvizo.m.tutorial.misc.ui.TutorialExplanationOverlay;
import co.syvizo.m.tutorial.misc.ui.TutorialOverlay;

public class FeatureLsAppSelectionOverlay extends TutorialOverlay {

  private TutorialExplanationOverlay explanationOverlay;

  public FeatureLsAppSelectionOverlay(Context context) {
    super(context);
  }

  public FeatureLsAppSelectionOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FeatureLsAppSelectionOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Set only when the layout is inflated from XML with this child; show and
    // onDimmerCircleViewTouched both need it.
    this.explanationOverlay = (TutorialExplanationOverlay) findViewById(R.id.feature_ls_app_selection_overlay_explanation);
  }

  @Override
  public void show() {
    super.show();
    explanationOverlay.animateShowContent();
  }

  @Override
  protected void onDimmerCircleViewTouched() {
    explanationOverlay.animateEndContent(animationListener);
    animate().alpha(0).setDuration(400).start();
  }

  /**
   * GONE removes the overlay from layout and touch handling once the text fade ends.
   */
  private AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
    @Override
    public void onAnimationEnd(Animator animator) {
      setVisibility(GONE);
    }
  };
}
