/*
 * Light puzzle palette: dark grey text on the app background and the light options drawable. Ghost
 * options use a medium grey top line over a dark grey bottom line. Both the light lock screen
 * theme and the loading screen theme use it.
 */
package co.syvizo.modules.lockscreen.theme.puzzleview;

import co.syvizo.R;

public class ThemeConfigPuzzleViewLight implements IThemeConfigPuzzleView
{
    /**
     * The palette holds no state, so every instance returns the same resource IDs.
     */
    public ThemeConfigPuzzleViewLight()
    {
    }

    @Override
    public int getExerciseBackgroundColorResId()
    {
        return R.color.app_layout_background;
    }

    @Override
    public int getExerciseTextColorResId()
    {
        return R.color.grey_dark_v4;
    }

    @Override
    public int getOptionsBackgroundDrawableResId()
    {
        return R.drawable.selector_lockscreen_solution_options_light;
    }

    @Override
    public int getOptionsTextColorResId()
    {
        return R.color.grey_dark_v4;
    }

    @Override
    public int getOptionsGhostBackgroundColorResId()
    {
        return R.color.lockscreen_ghost_background;
    }

    @Override
    public int getOptionsGhostTopTextColorResId()
    {
        return R.color.grey_medium_v4;
    }

    @Override
    public int getOptionsGhostBottomTextColorResId()
    {
        return R.color.grey_dark_v4;
    }
}
