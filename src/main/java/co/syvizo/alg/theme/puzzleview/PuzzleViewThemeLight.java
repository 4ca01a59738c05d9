/*
 * Light exercise and option themes paired; shared by MiluThemeLight, MiluThemeLoadingScreen and
 * MiluThemePractice.
 */
package co.syvizo.alg.theme.puzzleview;

import co.syvizo.alg.theme.puzzleview.exercise.ExerciseThemeLight;
import co.syvizo.alg.theme.puzzleview.option.OptionThemeLight;

public class PuzzleViewThemeLight extends PuzzleViewTheme {

    public PuzzleViewThemeLight() {
        super(new ExerciseThemeLight(), new OptionThemeLight());
    }
}
