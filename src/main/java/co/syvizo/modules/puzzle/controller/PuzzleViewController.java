/*
 * Defines the controller for one puzzle round type. It builds the puzzle view group inside a given
 * root, exposes its round and receives resume, pause and stop calls, together with option
 * interactions and skips from the extended interfaces.
 */
package co.syvizo.modules.puzzle.controller;

import android.content.Context;
import android.view.ViewGroup;

import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.modules.lockscreen.FinishParameters;
import co.syvizo.modules.puzzle.OptionInteractionListener;
import co.syvizo.modules.puzzle.SkipExecutor;
import co.syvizo.m.alg.puzzle.PuzzleViewGroup;

public interface PuzzleViewController<ROUND_TYPE extends PuzzleRound> extends OptionInteractionListener, SkipExecutor {

    PuzzleViewGroup createPuzzleViewGroup(ViewGroup realPuzzleRootView);
    ROUND_TYPE getRound();
    void onResume(Context context);
    void onPause(Context context, FinishParameters finishParameters);
    void onStop(Context context, FinishParameters finishParameters);
}
