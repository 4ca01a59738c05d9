/*
 * Splits a packed color int into its red, green and blue bytes, discarding alpha.
 */
package co.syvizo.modules.support.ui.progress_colors;

public class ProgressColor {
    int red;
    int green;
    int blue;

    public ProgressColor(int color) {
        this.red = (color >> 16) & 0xFF;
        this.green = (color >> 8) & 0xFF;
        this.blue = color & 0xFF;
    }
}
