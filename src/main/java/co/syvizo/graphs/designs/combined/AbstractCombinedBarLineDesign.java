/*
 * Supplies the shared styling for combined bar-and-line charts. It offers a fully configured
 * multi-series renderer, helpers for one bar and one line series renderer, margins scaled to the
 * window width, and a fixed expectation of two statistics entries. Subclasses call getStandardBar,
 * getStandardLine and getStandardGraph from their own renderer methods, using the context stored
 * at construction for resource colours.
 */
package co.syvizo.graphs.designs.combined;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import co.syvizo.R;
import co.syvizo.graphs.GraphType;
import co.syvizo.graphs.designs.IGraphDesign;
import co.syvizo.graphs.implementation.GraphBuilderUtil;
import co.syvizo.typeface.TypefaceRoboto;
import co.syvizo.typeface.UYBTypefaceProvider;
import co.syvizo.util.PixelConverterUtil;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public abstract class AbstractCombinedBarLineDesign implements IGraphDesign
{
    /**
     * Set once in the constructor and read for resource colours; getStandardGraph and subclass
     * renderer methods dereference it.
     */
    protected Context context;

    protected static final float MARGIN_RIGHT_PERCENT = 0.05f;
    /**
     * Evaluated once at class initialisation, as is TYPEFACE, so the pixel converter and typeface
     * provider must be usable before this class is first used.
     */
    protected static final int MARGIN_TOP = PixelConverterUtil.dpToPx_X(15);
    protected static final float MARGIN_LEFT_PERCENT = 0.1f;

    protected static final int BAR_SPACING = 1;
    protected static final int Y_LABEL_COUNT = 5;
    protected static final double X_AXIS_MIN = 0;
    protected static final float LINE_WIDTH = 3.0f;

    /**
     * Returned by getMaxSeriesCount; CombinedBarLineChartBuilder rejects any request whose entry
     * count differs from it.
     */
    protected static final int MAX_RENDERER_COUNT = 2;

    /**
     * Indices follow the renderer's margin order: top, left, bottom, right.
     */
    private static final int MARGIN_TOP_INDEX = 0;
    private static final int MARGIN_LEFT_INDEX = 1;
    private static final int MARGIN_BOTTOM_INDEX = 2;
    private static final int MARGIN_RIGHT_INDEX = 3;

    private static final Typeface TYPEFACE = UYBTypefaceProvider.getTypeface(new TypefaceRoboto(TypefaceRoboto.MODIFIER.REGULAR));

    /**
     * Alpha 0 makes the colour fully transparent, whatever the RGB parts are.
     */
    protected static final int TRANSPARENT = Color.argb(0, 1,1,1);


    public AbstractCombinedBarLineDesign(Context context)
    {
        this.context = context;
    }

    private int[] calculateMargins()
    {
        int[] outerMargins = new int[4]; // top, left, bottom, right
        // Left and right margins scale with window width, e.g. 1080 px gives 108 px left and 54 px
        // right.
        int marginLeft =  (int) (MARGIN_LEFT_PERCENT * PixelConverterUtil.getWindowWidth());
        int marginRight =  (int) (MARGIN_RIGHT_PERCENT * PixelConverterUtil.getWindowWidth());

        outerMargins[MARGIN_TOP_INDEX] = MARGIN_TOP;
        outerMargins[MARGIN_LEFT_INDEX] = marginLeft;
        outerMargins[MARGIN_BOTTOM_INDEX] = 0;
        outerMargins[MARGIN_RIGHT_INDEX] = marginRight;

        return outerMargins;
    }

    @Override
    public int getMaxSeriesCount() {
        return MAX_RENDERER_COUNT;
    }

    @Override
    public List<GraphType> getApplicableGraphTypes()
    {
        // A new list on each call, holding only the combined kind.
        List<GraphType> applicableTypes = new ArrayList<GraphType>();
        applicableTypes.add(GraphType.VOCABCOMBINEBARLINECHART);

        return applicableTypes;
    }

    protected XYSeriesRenderer getStandardBar(int color)
    {
        XYSeriesRenderer bar = new XYSeriesRenderer();
        bar.setColor(color);
        bar.setShowLegendItem(false);
        return bar;
    }

    protected XYSeriesRenderer getStandardLine(int color)
    {
        XYSeriesRenderer line = new XYSeriesRenderer();
        line.setColor(color);
        line.setShowLegendItem(false);
        line.setLineWidth(LINE_WIDTH);
        return line;
    }

    protected XYMultipleSeriesRenderer getStandardGraph()
    {
        // A new renderer on each call, so series renderers a builder adds don't carry over to
        // later graphs.
        XYMultipleSeriesRenderer graph = new XYMultipleSeriesRenderer();
        int fontColor = context.getResources().getColor(R.color.brown_0);
        graph.setMargins(calculateMargins());
        graph.setTextTypeface(TYPEFACE);
        graph.setLabelsColor(fontColor);
        graph.setLabelsTextSize(GraphBuilderUtil.getStandardLabelSize());

        graph.setYLabelsAlign(Paint.Align.RIGHT);
        graph.setYLabelsColor(0, fontColor);
        graph.setYLabels(Y_LABEL_COUNT);
        graph.setYLabelsPadding(5);

        graph.setXLabelsAlign(Paint.Align.CENTER);
        // Zero numeric x labels, so only the text labels a builder adds are shown.
        graph.setXLabels(0);
        graph.setXLabelsColor(fontColor);
        // Together with the builder's axis maximum, the x range runs from 0 to the item count.
        graph.setXAxisMin(X_AXIS_MIN);
        graph.setBarSpacing(BAR_SPACING);

        graph.setAxisTitleTextSize(GraphBuilderUtil.getStandardTitleSize());

        // Zoom and pan are both off, so the axis range set by the builder stays fixed.
        graph.setZoomEnabled(false, false);
        graph.setZoomButtonsVisible(false);
        graph.setAntialiasing(true);

        graph.setApplyBackgroundColor(true);
        // 0 is a fully transparent colour int, and the margins are transparent too, so neither the
        // chart area nor the margins draw a visible fill.
        graph.setBackgroundColor(0);
        graph.setMarginsColor(TRANSPARENT);
        graph.setPanEnabled(false, false);
        return graph;
    }
}
