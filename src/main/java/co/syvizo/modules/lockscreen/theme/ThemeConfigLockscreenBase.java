/*
 * Shared base for lock screen themes that stores the puzzle palette each subclass passes to its
 * constructor and returns it from a final getter.
 */
package co.syvizo.modules.lockscreen.theme;

import co.syvizo.modules.lockscreen.theme.puzzleview.IThemeConfigPuzzleView;

public abstract class ThemeConfigLockscreenBase implements ThemeConfig
{
    private final IThemeConfigPuzzleView themeConfigPuzzleView;

    protected ThemeConfigLockscreenBase(IThemeConfigPuzzleView themeConfigPuzzleView)
    {
        this.themeConfigPuzzleView = themeConfigPuzzleView;
    }

    @Override
    public final IThemeConfigPuzzleView getThemeConfigPuzzleView()
    {
        return themeConfigPuzzleView;
    }
}
