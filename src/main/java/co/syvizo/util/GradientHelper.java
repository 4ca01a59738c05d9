/*
 * Builds one diagonal multi-stop linear gradient and paints it into a bitmap taken from
 * BitmapCache, then keeps handing out that same BitmapDrawable. The drawable, canvas and gradient
 * are all static fields created lazily and kept for the life of the class. Only the width and
 * height of the first call are used; later calls with other sizes get the first bitmap.
 * getGradient is also public and returns the shared PaintDrawable.
 */
package co.syvizo.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public final class GradientHelper {

  private static final LLog LOG = LLogImpl.getLogger(GradientHelper.class);

  /**
   * Once set, this drawable is returned as is, and later width and height arguments are ignored.
   */
  private static BitmapDrawable gradientBitmapDrawable;
  /**
   * Painting happens only while this is null, so the bitmap is drawn once per process.
   */
  private static Canvas canvas;
  private static PaintDrawable gradient;

  private GradientHelper() {}

  public static BitmapDrawable getGradientBitmapDrawable(int width, int height) {
    if (gradientBitmapDrawable == null) {
      LOG.w("GRADIENT[getVocabularyGradientBitmap]: BITMAP IS NULL. CREATE NEW ONE.");
      createBitmapFromGradient(width, height);
    }

    return gradientBitmapDrawable;
  }

  private static void createBitmapFromGradient(int width, int height) {
    if (gradient == null) {
      LOG.w("GRADIENT[createBitmapFromGradient]: GRADIENT PAINT IS NULL. CREATE NEW ONE.");
      // The gradient must exist before painting, because its paint supplies the shader.
      gradient = getGradient();
    }

    // The bitmap is taken from BitmapCache under a fixed key rather than allocated here.
    gradientBitmapDrawable = BitmapCache.getInstance().findOrCreateBitmapByKey(
        "Vocabulary.gardiant", width, height);

    if (canvas == null) {
      LOG.w("GRADIENT[createBitmapFromGradient]: CANVAS IS NULL. CREATE NEW ONE");
      canvas = new Canvas(gradientBitmapDrawable.getBitmap());
      // setBounds makes the ShapeDrawable call the shader factory with the bitmap's size and set
      // the resulting shader on its paint. It must come before getPaint is used to draw, or the
      // paint would have no gradient shader.
      gradient.setBounds(0, 0, gradientBitmapDrawable.getBitmap().getWidth(),
          gradientBitmapDrawable.getBitmap().getHeight());
      // Fills the whole bitmap with the gradient paint.
      canvas.drawRect(new Rect(0, 0, gradientBitmapDrawable.getBitmap().getWidth(),
          gradientBitmapDrawable.getBitmap().getHeight()), gradient.getPaint());
    }
  }

  public static PaintDrawable getGradient() {
    PaintDrawable gradient;
    if (GradientHelper.gradient != null) {
      gradient = GradientHelper.gradient;
    } else {
      // The factory builds the shader for whatever bounds the drawable is given, each time those
      // bounds change.
      ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
        @Override
        public Shader resize(int width, int height) {
          Context ctx = UYBApplication.get();

          // Runs from the top-left corner (0,0) to the bottom-right corner (width,height). The
          // eight colours pair one-to-one with the eight positions below, so both arrays must keep
          // the same length. REPEAT tiles the pattern beyond the ends.
          Shader shader = new LinearGradient(0, 0, width, height,
              new int[]{
                  ctx.getResources().getColor(R.color.gradient_color_0),

                  ctx.getResources().getColor(R.color.gradient_color_12),
                  ctx.getResources().getColor(R.color.gradient_color_23),

                  ctx.getResources().getColor(R.color.gradient_color_50),

                  ctx.getResources().getColor(R.color.gradient_color_70),
                  ctx.getResources().getColor(R.color.gradient_color_85),
                  ctx.getResources().getColor(R.color.gradient_color_95),

                  ctx.getResources().getColor(R.color.gradient_color_100)
              },
              new float[]{0.0f, 0.12f, 0.23f, 0.5f, 0.7f, 0.85f, 0.95f, 1.0f},
              Shader.TileMode.REPEAT);
          return shader;
        }
      };

      // Stored in the static field, so every later caller shares this drawable and its factory.
      GradientHelper.gradient = new PaintDrawable();
      GradientHelper.gradient.setShape(new RectShape());
      GradientHelper.gradient.setShaderFactory(shaderFactory);
      gradient = GradientHelper.gradient;
    }

    return gradient;
  }
}
