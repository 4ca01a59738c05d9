/*
 * Contract for skipping a round, given an Android Context and the parameters describing that skip.
 */
package co.syvizo.modules.puzzle;

import android.content.Context;

import co.syvizo.modules.puzzle.data.SkipParameters;

/**
 * Skips a round
 */
public interface SkipExecutor {

  public void skipRound(Context context, SkipParameters skipParameters);
}
