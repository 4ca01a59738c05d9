/*
 * Ghost theme with a lockscreen_ghost_background background, grey_medium_v4 top text and
 * grey_dark_v4 bottom text.
 */
package co.syvizo.alg.theme.puzzleview.option.ghost;

import co.syvizo.R;

/**
 * Light lockscreen color set
 */
public class GhostThemeLight extends GhostTheme {

    public GhostThemeLight() {
        super(R.color.lockscreen_ghost_background, R.color.grey_medium_v4, R.color.grey_dark_v4);
    }
}
