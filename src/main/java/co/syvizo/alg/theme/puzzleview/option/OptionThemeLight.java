/*
 * Light option theme that pairs a new FrontThemeLight with a new GhostThemeLight on every
 * construction.
 */
package co.syvizo.alg.theme.puzzleview.option;

import co.syvizo.alg.theme.puzzleview.option.front.FrontThemeLight;
import co.syvizo.alg.theme.puzzleview.option.ghost.GhostThemeLight;

/**
 * Light {@link OptionTheme}
 */
public class OptionThemeLight extends OptionTheme {

    public OptionThemeLight() {
        super(new FrontThemeLight(), new GhostThemeLight());
    }
}
