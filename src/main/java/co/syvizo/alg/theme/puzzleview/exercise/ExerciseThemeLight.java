/*
 * Exercise colors for the light variant: app layout background, dark grey text.
 */
package co.syvizo.alg.theme.puzzleview.exercise;

import co.syvizo.R;

public class ExerciseThemeLight extends ExerciseTheme {

    public ExerciseThemeLight() {
        super(R.color.app_layout_background, R.color.grey_dark_v4);
    }

}
