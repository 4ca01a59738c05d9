package co.syvizo.m.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.syvizo.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A rating bar whose layout gives an initial rating shows those stars and reports that rating.
 */
@RunWith(RobolectricTestRunner.class)
public class UYBRatingBarViewTest {

    @Test
    public void initialRatingFromLayoutIsReported() {
        UYBRatingBarView bar = new UYBRatingBarView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rating_star_int, "3").build());

        assertTrue("third star shown selected", bar.getChildAt(2).isSelected());
        assertEquals(3, bar.getRating());
    }
}
