/*
 * Puzzle view theme pairing the dark exercise and option themes, used by MiluThemeDark.
 */
package co.syvizo.alg.theme.puzzleview;

import co.syvizo.alg.theme.puzzleview.exercise.ExerciseThemeDark;
import co.syvizo.alg.theme.puzzleview.option.OptionThemeDark;

public class PuzzleViewThemeDark extends PuzzleViewTheme {

    public PuzzleViewThemeDark() {
        super(new ExerciseThemeDark(), new OptionThemeDark());
    }

}
