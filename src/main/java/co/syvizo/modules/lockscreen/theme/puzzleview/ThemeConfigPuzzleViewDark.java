/*
 * Dark puzzle palette: white text on a dark grey exercise area, a dark-theme ghost background and
 * the dark options drawable. ThemeConfigLockScreenDark passes it to the base class, which returns
 * it.
 */
package co.syvizo.modules.lockscreen.theme.puzzleview;

import co.syvizo.R;

public class ThemeConfigPuzzleViewDark implements IThemeConfigPuzzleView
{
    @Override
    public int getOptionsTextColorResId()
    {
        return R.color.white_v4;
    }

    @Override
    public int getOptionsGhostBackgroundColorResId()
    {
        // Ghost options get this background and white for both the top and bottom text, so here
        // the two lines look alike, unlike in the light palette.
        return R.color.ghost_background_dark_theme;
    }

    @Override
    public int getOptionsGhostTopTextColorResId()
    {
        return R.color.white_v4;
    }

    @Override
    public int getOptionsGhostBottomTextColorResId()
    {
        return R.color.white_v4;
    }

    @Override
    public int getExerciseBackgroundColorResId()
    {
        return R.color.grey_dark_v4;
    }

    @Override
    public int getExerciseTextColorResId()
    {
        return R.color.white_v4;
    }

    @Override
    public int getOptionsBackgroundDrawableResId()
    {
        return R.drawable.selector_lockscreen_solution_options_dark;
    }
}
