/*
 * Opens a MaterialDropDownView that holds one long term, then compares the height of the opened
 * content with the height the row needs at the content's width. The term is long enough to wrap on
 * the test screen. The test reads the clickable header as child 0 and the list content as child 1.
 */
package co.syvizo.m.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * An opened drop down shows its rows in full, also rows whose text wraps (the quiz results'
 * answer lists, a pack's terms).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialDropDownViewTest {

    @Test
    public void anOpenedListShowsAWrappingRowInFull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialDropDownView dropDown = new MaterialDropDownView(activity);
        activity.setContentView(dropDown);
        String term = "la bibliothèque municipale - the town library, open every weekday from nine in the morning until six in the evening";
        dropDown.attachAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{term}));

        dropDown.getChildAt(0).performClick();
        // Runs the work the click posted during the next second, so the content has its opened
        // size before heights are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ViewGroup content = (ViewGroup) dropDown.getChildAt(1);
        View row = content.getChildAt(0);
        // The row is measured again with its width fixed to the content's width and its height
        // UNSPECIFIED. The row therefore reports the full height its wrapped text needs. If the
        // content is shorter, the failure message shows both heights.
        row.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(content.getHeight() + " < " + row.getMeasuredHeight(), content.getHeight() >= row.getMeasuredHeight());
    }
}
