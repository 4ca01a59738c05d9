/*
 * Builds a ResultPieChart from an attribute set and checks that piePercent 0.25 is read back. It
 * also pins the order of the styleable array, because a chart that reads attributes by index would
 * take the wrong values if that order changed.
 */
package co.syvizo.m.practice.types.quiz.views;

import co.syvizo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The result chart reads its XML attributes by position in its styleable.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultPieChartTest {

    @Test
    public void theChartTakesItsXmlAttributesInTheOrderItReadsThem() {
        ResultPieChart chart = new ResultPieChart(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.piePercent, "0.25").addAttribute(R.attr.circleThickness, "12px").build());

        assertEquals(0.25f, chart.getPiePercent(), 0f);
        // Any reordering or insertion in the ResultPieChart styleable fails this comparison.
        assertArrayEquals(new int[]{R.attr.piePercent, R.attr.circleThickness, R.attr.circleBackgroundColor, R.attr.circleForegroundColor},
                R.styleable.ResultPieChart);
    }
}
