package co.syvizo.modules.puzzle;

import co.syvizo.modules.puzzle.data.OnRoundFinishedParameters;

/**
 * Is notified about the end of Rounds
 */
public interface RoundActionListener {
  /**
   * All round-end data comes in one parameter object, so new fields need no signature change.
   */
  void onRoundFinished(OnRoundFinishedParameters onRoundFinishedParameters);
}
