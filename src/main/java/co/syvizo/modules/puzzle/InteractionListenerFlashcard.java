package co.syvizo.modules.puzzle;

import co.syvizo.modules.puzzle.bottombar.data.EffectButtonPositionType;

/**
 * Listener for flashcard interactions.
 *  Contains 2 methods - onFlashcardReveal & onFlashCardSolve
 */
public interface InteractionListenerFlashcard {

  /**
   * The FlashCard is being revealed.
   */
  void onFlashcardReveal();

  /**
   * The FlashCard has been solved.
   * @param position the position of the effect button
   */
  void onFlashCardSolve(EffectButtonPositionType position);
}
