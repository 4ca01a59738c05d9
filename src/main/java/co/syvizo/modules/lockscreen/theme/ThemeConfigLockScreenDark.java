/*
 * Lock screen theme for the dark look: light grey action button, dark background, and white clock
 * and hint text, with the dark puzzle palette handed to the base class.
 */
package co.syvizo.modules.lockscreen.theme;

import co.syvizo.R;
import co.syvizo.modules.lockscreen.theme.puzzleview.ThemeConfigPuzzleViewDark;

public class ThemeConfigLockScreenDark extends ThemeConfigLockscreenBase
{
    public ThemeConfigLockScreenDark()
    {
        // The base class keeps this palette and returns it from getThemeConfigPuzzleView, which
        // subclasses cannot override.
        super(new ThemeConfigPuzzleViewDark());
    }

    @Override
    public int getBottomActionButtonColorResId()
    {
        return R.color.grey_light_v4;
    }

    @Override
    public int getBackgroundColorResId()
    {
        return R.color.dark_layout_background;
    }

    @Override
    public int getClockTextColorResId()
    {
        return R.color.white_v4;
    }

    @Override
    public int getHintTextColorResId()
    {
        return R.color.white_v4;
    }
}
