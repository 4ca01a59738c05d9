package co.syvizo.modules.puzzle;

import co.syvizo.modules.puzzle.data.SkipParameters;

/**
 * Receives the same SkipParameters type that SkipExecutor.skipRound takes.
 */
public interface SkipListener {

  /**
   * the round was skipped.
   */
  void executedSkip(SkipParameters skipParameters);
}
