/*
 * Choice screen for two features, loading and lock, each with a header, text, a tappable container
 * and a checkbox. Tapping a container toggles its checkbox. Each checkbox change enables or
 * disables the continue button depending on whether any box is checked. Pressing continue turns
 * the two checkbox states into a Selected value, logs each checked feature and hands the value to
 * the ContinueListener. onFinishInflate has to run before any interaction, since it looks up the
 * views and attaches the listeners.
 */
package co.syvizo.m.tutorial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.BoardingAnalyticsEvent;
import co.syvizo.m.ui.UybMaterialCheckboxView;

import java.util.ArrayList;
import java.util.List;

public class FeatureLsChoiceView extends LinearLayout implements UybMaterialCheckboxView.OnCheckBoxClickedListener, View.OnClickListener {
  private static final LLog LOG = LLogImpl.getLogger(FeatureLsChoiceView .class, true);

  // ------------------------
  // Inner Class
  // ------------------------

  public enum Selected {
    /**
     * None is declared, but adjustSelectionGotToNextStep never produces it; with no box checked it
     * passes null.
     */
    Both,
    Loading,
    Lock,
    None
  }

  public interface ContinueListener {
    /**
     * @param selected
     *  Info about which features are selected
     */
    void onContinue(Selected selected);
  }

  // ------------------------------
  // Fields
  // ------------------------------

  // HEADER
  private TextView loadingHeader;
  private TextView lockHeader;

  // TEXT
  private TextView loadingText;
  private TextView lockText;

  // CLICK CONTAINER
  private View loadingScreenContainer;
  private View lockscreenContainer;

  // CHECKBOX
  private UybMaterialCheckboxView loadingCheckbox;
  private UybMaterialCheckboxView lockCheckbox;

  // CONTINUE BUTTON
  private View continueButton;

  // Listener
  private ContinueListener continueListener;

  /**
   * Filled in onFinishInflate with both checkboxes and scanned by isSingleCheckboxChecked.
   */
  private List<UybMaterialCheckboxView> checkboxGroup = new ArrayList<>();

  public FeatureLsChoiceView (Context context) {
    super(context);
  }

  public FeatureLsChoiceView (Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FeatureLsChoiceView (Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  // ---------------------------------
  // Other
  // ---------------------------------

  public void show() {
    setVisibility(VISIBLE);
  }

  // ---------------------------------
  // Listener
  // ---------------------------------

  public void setContinueListener(ContinueListener continueListener) {
    this.continueListener = continueListener;
  }

  // ---------------------------------
  // User interaction
  // ---------------------------------

  @Override
  public void onCheckBoxClicked(View view, boolean isChecked) {
    // Recomputes from every box in the group rather than from isChecked, so the button is enabled
    // whenever at least one box is checked.
    continueButton.setEnabled(isSingleCheckboxChecked());
  }

  /**
   * Dispatches by id for the two containers and the continue button; each comparison is separate,
   * so every matching action runs.
   */
  @Override
  public void onClick(View view) {

    // CLICK CONTAINER

    if (view.getId() == loadingScreenContainer.getId()) {
      clickCheckbox(loadingCheckbox);
    }

    if (view.getId() == lockscreenContainer.getId()) {
      clickCheckbox(lockCheckbox);
    }


    // CONTINUE BUTTON

    if (view.getId() == continueButton.getId()) {
      adjustSelectionGotToNextStep();
    }

  }

  /**
   * Calls onCheckBoxClicked itself after toggling, so a container tap updates the continue button
   * the same way a checkbox tap does.
   */
  private void clickCheckbox(UybMaterialCheckboxView checkbox) {
    checkbox.setChecked(!checkbox.isChecked());
    onCheckBoxClicked(checkbox, checkbox.isChecked());
  }

  /**
   * Lock is checked first, so with both boxes checked, Loading finds selected non-null and turns
   * it into Both. Only loading checked gives Loading, and none gives null. Analytics logs each
   * feature separately, never Both.
   */
  private void adjustSelectionGotToNextStep() {
    Selected selected = null;

    if (lockCheckbox.isChecked()) {
      selected = Selected.Lock;

      LOG.v("lockCheckbox.isChecked()");
      BoardingAnalyticsEvent.get().logSelection(Selected.Lock);
    }

    if (loadingCheckbox.isChecked()) {
      if (selected == null) {
        selected = Selected.Loading;
      } else {
        selected = Selected.Both;
      }

      LOG.v("loadingCheckbox.isChecked()");
      BoardingAnalyticsEvent.get().logSelection(Selected.Loading);
    }

    // Without a listener the selection is only logged.
    if (continueListener != null) {
      continueListener.onContinue(selected);
    }
  }

  // ------------------------
  // Dom Listener
  // ------------------------

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    this.loadingHeader = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_loadingHeader, TextView.class);
    this.lockHeader = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_lockscreenHeader, TextView.class);

    this.loadingText = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_loadingText, TextView.class);
    this.lockText = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_lockText, TextView.class);

    this.loadingScreenContainer = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_loadingScreenContainer, View.class);
    this.lockscreenContainer = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_lockscreenContainer, View.class);

    this.loadingCheckbox = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_loadingCheckbox, UybMaterialCheckboxView.class);
    this.lockCheckbox = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_lockCheckbox, UybMaterialCheckboxView.class);

    this.continueButton = ViewGetterUtils.findView(this, R.id.bubbles_choice_view_continueButton, View.class);

    // If we're just in edit-mode, nothing else is needed
    if (isInEditMode()) {
      return;
    }

    // The continue button starts disabled until a checkbox is checked

    this.continueButton.setOnClickListener(this);
    this.continueButton.setEnabled(false);

    this.loadingCheckbox.setOnCheckBoxClickedListener(this);
    this.lockCheckbox.setOnCheckBoxClickedListener(this);

    this.loadingScreenContainer.setOnClickListener(FeatureLsChoiceView.this);
    this.lockscreenContainer.setOnClickListener(FeatureLsChoiceView.this);

    // Order here does not matter, since isSingleCheckboxChecked only asks whether any box is
    // checked.
    this.checkboxGroup.add(loadingCheckbox);
    this.checkboxGroup.add(lockCheckbox);

    loadingHeader.setText(R.string.bubbles_choice_view_dormant_loadingHeader);
    loadingText.setText(R.string.bubbles_choice_view_loadingText);

    lockHeader.setText(R.string.bubbles_choice_view_dormant_lockHeader);
    lockText.setText(R.string.bubbles_choice_view_lockscreenText);
  }

  /**
   * True when at least one box is checked, including both; false when none is checked or the group
   * is empty.
   */
  private boolean isSingleCheckboxChecked() {
    for (UybMaterialCheckboxView checkbox : this.checkboxGroup) {
      if (checkbox.isChecked()) return true;
    }

    return false;
  }
}
