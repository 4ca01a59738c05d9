/*
 * Front theme with a grey_dark_v4 background, teal_v4 when selected, and white_v4 text.
 */
package co.syvizo.alg.theme.puzzleview.option.front;

import co.syvizo.R;

/**
 * Dark {@link FrontTheme}
 */
public class FrontThemeDark extends FrontTheme {

    public FrontThemeDark() {
        super(R.color.grey_dark_v4, R.color.teal_v4, R.color.white_v4);
    }
}
