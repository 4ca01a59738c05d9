/*
 * Lock screen theme for the light look: light background, and dark grey action button, clock and
 * hint text, with the light puzzle palette handed to the base class.
 */
package co.syvizo.modules.lockscreen.theme;

import co.syvizo.R;
import co.syvizo.modules.lockscreen.theme.puzzleview.ThemeConfigPuzzleViewLight;

public class ThemeConfigLockScreenLight extends ThemeConfigLockscreenBase
{
    public ThemeConfigLockScreenLight()
    {
        // This is the same palette class the loading screen theme uses.
        super(new ThemeConfigPuzzleViewLight());
    }

    @Override
    public int getBottomActionButtonColorResId()
    {
        return R.color.grey_dark_v4;
    }

    @Override
    public int getBackgroundColorResId()
    {
        return R.color.light_layout_background;
    }

    @Override
    public int getClockTextColorResId()
    {
        return R.color.grey_dark_v4;
    }

    @Override
    public int getHintTextColorResId()
    {
        return R.color.grey_dark_v4;
    }
}
