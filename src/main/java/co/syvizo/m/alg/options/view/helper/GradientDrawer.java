package co.syvizo.m.alg.options.view.helper;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

/**
 * Draws a horizontal gradient over the full width of a view as its background.
 */
public final class GradientDrawer {

    private GradientDrawer() { }

    /**
     * colors[i] sits at ranges[i] (0 = left edge, 1 = right edge); before the first and after the
     * last stop the end colours hold.
     */
    public static void drawGradientAsBackground(View view, final int[] colors, final float[] ranges) {
        PaintDrawable drawable = new PaintDrawable();
        drawable.setShape(new RectShape());
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, width, 0, colors, ranges, Shader.TileMode.CLAMP);
            }
        });
        view.setBackgroundDrawable(drawable);
    }
}
