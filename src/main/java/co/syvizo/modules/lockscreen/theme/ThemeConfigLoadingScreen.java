/*
 * Theme for the loading screen: the dark lock screen colours (light grey action button, dark
 * background, white clock and hint text) paired with the light puzzle palette.
 */
package co.syvizo.modules.lockscreen.theme;

import co.syvizo.R;
import co.syvizo.modules.lockscreen.theme.puzzleview.ThemeConfigPuzzleViewLight;

public class ThemeConfigLoadingScreen extends ThemeConfigLockscreenBase
{

    public ThemeConfigLoadingScreen()
    {
        // This palette is the only difference from ThemeConfigLockScreenDark; the base class
        // stores it and returns it from its final getter.
        super(new ThemeConfigPuzzleViewLight());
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
