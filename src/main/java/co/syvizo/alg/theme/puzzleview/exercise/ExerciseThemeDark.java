/*
 * Exercise colors for the dark variant: dark grey background, white text.
 */
package co.syvizo.alg.theme.puzzleview.exercise;

import co.syvizo.R;

public class ExerciseThemeDark extends ExerciseTheme {

    public ExerciseThemeDark() {
        super(R.color.grey_dark_v4, R.color.white_v4);
    }

}
