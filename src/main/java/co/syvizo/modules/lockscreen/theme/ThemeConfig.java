/*
 * Contract for a screen theme: Android colour resource IDs for lock screen parts, plus a separate
 * puzzle-view palette.
 */
package co.syvizo.modules.lockscreen.theme;

import co.syvizo.modules.lockscreen.theme.puzzleview.IThemeConfigPuzzleView;

public interface ThemeConfig
{
    public int getBottomActionButtonColorResId();

    public int getBackgroundColorResId();

    public int getClockTextColorResId();

    public int getHintTextColorResId();

    public IThemeConfigPuzzleView getThemeConfigPuzzleView();
}
