/*
 * Front theme with an app_layout_background background, lockscreen_solution_selected when
 * selected, and grey_dark_v4 text.
 */
package co.syvizo.alg.theme.puzzleview.option.front;

import co.syvizo.R;

/**
 * Light {@link FrontTheme}
 */
public class FrontThemeLight extends FrontTheme {

    public FrontThemeLight() {
        super(R.color.app_layout_background, R.color.lockscreen_solution_selected, R.color.grey_dark_v4);
    }
}
