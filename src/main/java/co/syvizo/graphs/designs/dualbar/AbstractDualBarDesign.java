/*
 * Builds the shared achartengine renderers for two-bar comparison charts: a chart-wide renderer
 * with fixed font, colors, margins and disabled zoom and pan, and per-series bar renderers in a
 * given color. Subclasses supply the colors and the applicable graph types, and call
 * getStandardGraph and getStandardBar from their IGraphDesign methods. Margins are worked out from
 * the window width each time the chart renderer is built, so they follow the width at that moment.
 */
package co.syvizo.graphs.designs.dualbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import co.syvizo.R;
import co.syvizo.graphs.designs.IGraphDesign;
import co.syvizo.graphs.implementation.GraphBuilderUtil;
import co.syvizo.typeface.TypefaceRoboto;
import co.syvizo.typeface.UYBTypefaceProvider;
import co.syvizo.util.PixelConverterUtil;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public abstract class AbstractDualBarDesign implements IGraphDesign {

    /********************************** VALUES **********************************/

    protected static final int BAR_SPACING = PixelConverterUtil.dpToPx_X(3);

    /**
     * GraphBuilderUtil places the x text labels at 1, 2, 3 and so on, so starting the axis at 0.5
     * leaves half a slot of room before the first bar.
     */
    protected static final double X_AXIS_MIN = 0.5;

    protected static final int Y_LABEL_COUNT = 5;

    protected static final float MARGIN_LEFT_PERCENT = 0.07f;

    protected static final float MARGIN_RIGHT_PERCENT_HOURLY = 0.05f;

    public static final float MARGIN_RIGHT_PERCENT_WEEKLY = 0.10f;

    /**
     * Slots in the margins array, in the top, left, bottom, right order that setMargins expects;
     * getBarWidth reads slots 1 and 3 as the left and right margins.
     */
    private static final int MARGIN_TOP_INDEX = 0;
    private static final int MARGIN_LEFT_INDEX = 1;
    private static final int MARGIN_BOTTOM_INDEX = 2;
    public static final int MARGIN_RIGHT_INDEX = 3;

    /**
     * An alpha of 0 makes this fully transparent, whatever the RGB parts are.
     */
    protected static final int TRANSPARENT = Color.argb(0, 1, 1, 1);

    protected static final int MARGIN_TOP = PixelConverterUtil.dpToPx_X(15);


    protected final Context context;

    /********************************** METHODS **********************************/
    protected AbstractDualBarDesign(Context context) {
        this.context = context;
    }

    private int[] calculateMargins() {
        int[] outerMargins = new int[4];

        // On a 1080 px wide window, left is (int) 75.6 = 75 px and right is (int) 54.0 = 54 px,
        // because the casts truncate.
        int marginLeft = (int) (MARGIN_LEFT_PERCENT * PixelConverterUtil.getWindowWidth());
        int marginRight = (int) (MARGIN_RIGHT_PERCENT_HOURLY * PixelConverterUtil.getWindowWidth());
        int marginBottom = 0;

        outerMargins[MARGIN_TOP_INDEX] = MARGIN_TOP;
        outerMargins[AbstractDualBarDesign.MARGIN_LEFT_INDEX] = marginLeft;
        outerMargins[AbstractDualBarDesign.MARGIN_BOTTOM_INDEX] = marginBottom;
        outerMargins[AbstractDualBarDesign.MARGIN_RIGHT_INDEX] = marginRight;
        return outerMargins;
    }

    protected XYMultipleSeriesRenderer getStandardGraph() {

        XYMultipleSeriesRenderer graph = new XYMultipleSeriesRenderer();

        int fontColor = context.getResources().getColor(R.color.brown_0);
        graph.setMargins(calculateMargins());
        graph.setTextTypeface(TYPEFACE);
        graph.setLabelsColor(fontColor);
        graph.setLabelsTextSize(GraphBuilderUtil.getStandardLabelSize());
        graph.setXLabelsColor(fontColor);
        graph.setXLabelsAlign(Paint.Align.CENTER);
        graph.setXLabelsPadding(0);
        graph.setXAxisMin(X_AXIS_MIN);
        // Zero turns off the automatic numeric x labels, so only the labels added with
        // addXTextLabel are drawn.
        graph.setXLabels(0);
        graph.setYLabels(Y_LABEL_COUNT);
        graph.setYLabelsAlign(Paint.Align.RIGHT);
        graph.setYLabelsColor(0, fontColor);
        graph.setYLabelsPadding(5);
        graph.setBarSpacing(BAR_SPACING);
        graph.setAxisTitleTextSize(GraphBuilderUtil.getStandardTitleSize());
        graph.setZoomEnabled(false, false);
        graph.setZoomButtonsVisible(false);
        graph.setAntialiasing(true);
        graph.setApplyBackgroundColor(true);
        graph.setBackgroundColor(TRANSPARENT);
        graph.setMarginsColor(TRANSPARENT);
        graph.setPanEnabled(false, false);

        return graph;
    }

    protected XYSeriesRenderer getStandardBar(int color) {
        XYSeriesRenderer bar = new XYSeriesRenderer();
        bar.setColor(color);
        bar.setShowLegendItem(false);
        return bar;

    }


    private static final Typeface TYPEFACE = UYBTypefaceProvider.getTypeface(new TypefaceRoboto(TypefaceRoboto.MODIFIER.REGULAR));

}
