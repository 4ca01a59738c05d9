/*
 * Splits a packed color int into red, green and blue bytes, dropping alpha.
 */
package co.syvizo.a.ui.progress_colors;

public class ProgressColor {

    int red, green, blue;


    public ProgressColor (int color){
        this.red = (color >> 16) & 0xFF;
        this.green = (color >> 8) & 0xFF;
        this.blue = color & 0xFF;
    }
}
