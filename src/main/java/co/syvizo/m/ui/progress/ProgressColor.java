package co.syvizo.m.ui.progress;

/**
 * Holds a color for a progress value.
 */
public class ProgressColor {
    int red;
    int green;
    int blue;

    /**
     * Takes a packed color int. The alpha byte is ignored.
     */
    public ProgressColor(int color) {
        red = (color >> 16) & 0xFF;

        green = (color >> 8) & 0xFF;

        blue = color & 0xFF;
    }
}
