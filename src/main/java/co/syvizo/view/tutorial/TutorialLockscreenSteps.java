/*
 * Defines the lockscreen tutorial steps, each holding its order number within its group, the
 * overlay bubbles to show and the preference group it belongs to. The three static arrays group
 * the constants into the vocabulary, math and lockscreen tutorials in display order. Callers take
 * a step from one of these arrays, read its bubble descriptors through getOverlayProperties and
 * use getNumber and getPreferenceProperties to place it in its group. Numbering restarts at 0 in
 * each group, so a number alone does not identify a step.
 */
package co.syvizo.view.tutorial;

import co.syvizo.R;
import co.syvizo.view.overlay.bubbles.BubblePosition;

public enum TutorialLockscreenSteps {

  /**
   * Vocabulary
   */

  VOAB_FIRST_LOCKSCREEN(0,
      new TutorialStepPropertyHolder[]{
          new TutorialStepPropertyHolder(
              R.id.textViewExcerciese, R.string.tutorial_puzzle_translate, BubblePosition.TOP, -0.1f),
          new TutorialStepPropertyHolder(
              R.id.vocRow_1, R.string.tutorial_puzzle_answer, BubblePosition.BOTTOM, -.5f),
         },
      TutorialLockscreenPreference.VOCABULARY_PREFERENCES),



  VOAB_TTS(1,
      new TutorialStepPropertyHolder[]{
          new TutorialStepPropertyHolder(
              R.id.imageViewBtnSpeaker, R.string.tutorial_tts, BubblePosition.BOTTOM, -0.75f)
      },
      TutorialLockscreenPreference.VOCABULARY_PREFERENCES),

  /**
   * Numbered 2 and tied to the vocabulary preferences, so it runs as the last step of the
   * vocabulary tutorial rather than with the other lockscreen steps.
   */
  LOCKSCREEN_UNLOCKFIELD(2,
      new TutorialStepPropertyHolder[]{
          new TutorialStepPropertyHolder(
              R.id.imageViewLock, R.string.tutorial_unlock_field, BubblePosition.BOTTOM, -.4f)
      },
      TutorialLockscreenPreference.VOCABULARY_PREFERENCES),

  /* Math  */


  MATH_FIRST_LOCKSCREEN(0,
      new TutorialStepPropertyHolder[]{
          new TutorialStepPropertyHolder(
              R.id.textViewExcerciese,
              R.string.tutorial_puzzle_math_exercise,
              BubblePosition.TOP, -.35f),

          new TutorialStepPropertyHolder(
                  R.id.imageViewTargetSun, R.string.tutorial_puzzle_math_solution, BubblePosition.DEFAULT_TOP, 0.2f)},
      TutorialLockscreenPreference.MATH_PREFERENCES),

  /**
   * Lockscreen preferences
   */
  LOCKSCREEN_SHOUTBAR(0,
      new TutorialStepPropertyHolder[]{
          new TutorialStepPropertyHolder(
              R.id.shoutbarTutorialPlaceHolder, R.string.tutorial_shoutbar, BubblePosition.BOTTOM, -.5f)
      },
      TutorialLockscreenPreference.LOCKSCREEN_PREFERENCE),

  LOCKSCREEN_SHORTCUTS(1,
      new TutorialStepPropertyHolder[]{
          new TutorialStepPropertyHolder(
              R.id.shortcutTutorialPlaceHolder, R.string.tutorial_shortcuts, BubblePosition.TOP_RIGHT, -.75f)
      },
      TutorialLockscreenPreference.LOCKSCREEN_PREFERENCE),
;

  // ######################################################################
  // ############### Static groups of steps
  // ######################################################################

  public static TutorialLockscreenSteps[] vocabularyTutorialSteps
          = new TutorialLockscreenSteps[] {
          VOAB_FIRST_LOCKSCREEN,
          VOAB_TTS,
          LOCKSCREEN_UNLOCKFIELD};

  /**
   * Holds the math tutorial's single step, numbered 0.
   */
  public static TutorialLockscreenSteps[] mathTutorialSteps
          = new TutorialLockscreenSteps[] {
          MATH_FIRST_LOCKSCREEN
  };

  /**
   * Holds the lockscreen steps in order; their numbers 0 and 1 match their positions here.
   */
  public static TutorialLockscreenSteps[] lockscreenTutorialSteps
          = new TutorialLockscreenSteps[] {
          LOCKSCREEN_SHOUTBAR,
          LOCKSCREEN_SHORTCUTS};



  // ######################################################################

  private int number;
  private TutorialStepPropertyHolder[] bubbleProperties;
  private TutorialLockscreenPreference preferenceProperties;


  /**
   * Only the array is copied: the clone is shallow, so the holder objects inside it are the same
   * instances created in the constant list.
   */
  TutorialLockscreenSteps(final int number, final TutorialStepPropertyHolder[] properties,
                          TutorialLockscreenPreference preferenceProperties) {
    this.number = number;
    this.bubbleProperties = properties.clone();
    this.preferenceProperties = preferenceProperties;
  }

  /**
   * Returns the stored array itself, and holders have setters, so changes made through it persist
   * on the enum constant for every later caller.
   */
  public TutorialStepPropertyHolder[] getOverlayProperties() {
    return bubbleProperties;
  }

  public int getNumber() {
    return number;
  }

  public TutorialLockscreenPreference getPreferenceProperties() {
    return preferenceProperties;
  }

}
