/*
 * Palette for the puzzle view: colour resource IDs for option text, ghost options and the
 * exercise, plus a drawable resource for option backgrounds.
 */
package co.syvizo.modules.lockscreen.theme.puzzleview;

public interface IThemeConfigPuzzleView
{
    public int getOptionsTextColorResId();

    public int getOptionsGhostBackgroundColorResId();

    public int getOptionsGhostTopTextColorResId();

    public int getOptionsGhostBottomTextColorResId();

    public int getExerciseBackgroundColorResId();

    public int getExerciseTextColorResId();

    public int getOptionsBackgroundDrawableResId();
}
