/*
 * Dark option theme that pairs a new FrontThemeDark with a new GhostThemeDark on every
 * construction.
 */
package co.syvizo.alg.theme.puzzleview.option;

import co.syvizo.alg.theme.puzzleview.option.front.FrontThemeDark;
import co.syvizo.alg.theme.puzzleview.option.ghost.GhostThemeDark;

/**
 * Dark {@link OptionTheme}
 */
public class OptionThemeDark extends OptionTheme {

    public OptionThemeDark() {
        super(new FrontThemeDark(), new GhostThemeDark());
    }
}
