package co.syvizo.m.home.activities;

import android.widget.Button;

import co.syvizo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The screen for a database this version can't read: its button says a plain word and closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnsupportedDatabaseScreenTest {

    @Test
    public void theOkButtonSaysOkAndClosesTheScreen() {
        A91_UnsupportedDBActivity screen = Robolectric.buildActivity(A91_UnsupportedDBActivity.class).setup().get();
        Button ok = (Button) screen.findViewById(R.id.a91_okbtn);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        assertTrue(screen.isFinishing());
    }
}
