/*
 * Ghost theme with a ghost_background_dark_theme background and white_v4 for both the top and the
 * bottom text.
 */
package co.syvizo.alg.theme.puzzleview.option.ghost;

import co.syvizo.R;

/**
 * Dark lockscreen color set
 */
public class GhostThemeDark extends GhostTheme {

    public GhostThemeDark() {
        super(R.color.ghost_background_dark_theme, R.color.white_v4, R.color.white_v4);
    }
}
