/*
 * Renders each control into a 48 by 48 pixel bitmap, once checked and once unchecked, and compares
 * the two bitmaps pixel by pixel. NATIVE graphics mode makes Robolectric draw real pixels, so the
 * comparison reflects the drawables.
 */
package co.syvizo.m.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertFalse;

/**
 * The app's checkbox and radio button tint their art one colour for every state: the states must
 * still look different (settings, My languages, the add-on choice).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckStatesLookTest {

    /**
     * Measures with EXACTLY 48 on both axes and lays the view out at the origin, so both states
     * are drawn at the same size. sameAs also compares size and config, so a size change alone
     * would make two drawings differ.
     */
    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 48, 48);
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void checkedAndUncheckedLookDifferent() {
        UybMaterialCheckboxView checkbox = new UybMaterialCheckboxView(RuntimeEnvironment.getApplication());
        checkbox.setChecked(true);
        Bitmap checked = draw(checkbox);
        // The same view is redrawn after unchecking, so the checked state is the only thing that
        // differs between the two bitmaps.
        checkbox.setChecked(false);
        assertFalse("checkbox", checked.sameAs(draw(checkbox)));

        UybMaterialRadioButtonView radio = new UybMaterialRadioButtonView(RuntimeEnvironment.getApplication());
        radio.setChecked(true);
        Bitmap selected = draw(radio);
        radio.setChecked(false);
        assertFalse("radio button", selected.sameAs(draw(radio)));
    }
}
