/*
 * Static helpers that prepare achartengine bar charts. They add x-axis text labels for either a
 * day of hours or a Monday-first week in the app's UI language. They derive bar widths from the
 * window width minus the renderer's margins and spacing, and compute axis and value bounds from
 * series or statistics. Each method works only on the renderer or data passed in, and the class
 * keeps no state besides a logger.
 */
package co.syvizo.modules.graph.util;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.modules.graph.data.graph.GraphLabels;
import co.syvizo.modules.languages.ApplicationLanguageController;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.statistics.data.StatisticsData;
import co.syvizo.modules.support.ui.PixelConverterUtils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public final class GraphUtil {

    private static final LLog LOG = LLog.getLogger(GraphUtil.class);

    private GraphUtil() {
    }

    /**
     * Only the daily and weekly types have a label design, and every other type throws
     * IllegalArgumentException; a null type fails at the first equals call.
     */
    public static void addXLabelsToGraph(XYMultipleSeriesRenderer graph, VocabGraphType type) {
        if (type.equals(VocabGraphType.VOCABBARCHARTDAILY)) { // DAILY
            addXLabelsDay(graph);
        } else if (type.equals(VocabGraphType.VOCABBARCHARTWEEKLY)) { // WEEKLY
            addXLabelsWeek(graph);
        } else {
            throw new IllegalArgumentException("No applicable labeldesign for graph type: " + type.name());
        }
    }

    private static void addXLabelsDay(XYMultipleSeriesRenderer graph) {
        // Fills positions 1 to 24, one per hour, but writes text only every fourth hour: hour 0
        // goes to position 1 as "0:00" and hour 4 to position 5 as "4:00", up to "20:00", while
        // the other positions get empty strings.
        for (int i = 0; i < 24; i++) {
            if ((i % 4 == 0)) {
                graph.addXTextLabel(i + 1, i + ":00");
            } else {
                graph.addXTextLabel(i + 1, "");
            }
        }
    }

    private static void addXLabelsWeek(XYMultipleSeriesRenderer graph) {
        int i = 1;
        // The names arrive Monday first, so Monday sits at position 1 and Sunday at position 7.
        for (String day : GraphUtil.getDayNamesBasedOnLocale()) {
            graph.addXTextLabel(i, day);
            i++;
        }
    }

    public static List<String> getDayNamesBasedOnLocale() {
        String appLang = ApplicationLanguageController.getUILanguageAsIso();

        DateFormatSymbols symbols = new DateFormatSymbols(new Locale(appLang));
        return convertArrayToList(symbols.getShortWeekdays());
    }

    /**
     * getShortWeekdays is indexed by the Calendar day constants, which start at Sunday, so the
     * entries are picked out in Monday-to-Sunday order instead of being copied in array order.
     */
    private static List<String> convertArrayToList(String[] array) {
        List<String> list = new ArrayList<String>();

        list.add(array[Calendar.MONDAY]);
        list.add(array[Calendar.TUESDAY]);
        list.add(array[Calendar.WEDNESDAY]);
        list.add(array[Calendar.THURSDAY]);
        list.add(array[Calendar.FRIDAY]);
        list.add(array[Calendar.SATURDAY]);
        list.add(array[Calendar.SUNDAY]);

        return list;
    }

    public static int getBarWidth(Context context, XYMultipleSeriesRenderer graph, int barCount) {
        int[] marginSides = graph.getMargins();

        // Margin indices 1 and 3 are added as the side margins. The int cast applies to the
        // spacing alone before the multiply, so a spacing of 2.7 with 10 bars adds 20 px.
        int margin = marginSides[1] + marginSides[3]
                + (int) graph.getBarSpacing() * barCount;

        return calculateBarsWidthInPx(context, barCount, margin);
    }

    public static int calculateBarsWidthInPx(Context context, int barCount, int marginInPx) {
        //Gets the window size dynamically:
        float screenWidthPx = PixelConverterUtils.getWindowWidth(context);

        // Example: a 1080 px window with 80 px of margin leaves 1000 px, which over 7 bars gives
        // 142.86, truncated to 142.
        screenWidthPx -= marginInPx;

        //Calculating the width for each bar
        double barWidthInPx = screenWidthPx / barCount;
        return (int) barWidthInPx;
    }

    public static int getBiggestItemCount(XYSeries... series) {
        int highestCount = 0;

        for (XYSeries serie : series) {
            if (serie.getItemCount() > highestCount) {
                highestCount = serie.getItemCount();
            }
        }
        return highestCount;
    }

    public static float getStandardLabelSize(Context context) {
        return context.getResources().getDimension(R.dimen.font_graph_small_size);
    }

    /**
     * Unlike getStandardLabelSize, which returns the dimension in pixels, this converts the
     * dimension to sp.
     */
    public static float getStandardTitleSize(Context context) {
        float titleSize = context.getResources().getDimension(R.dimen.font_graph_medium_size);
        return PixelConverterUtils.pixelsToSp(titleSize, context);
    }


    public static Float getMaxValue(StatisticsData barStats) {
        Float maxValue = 0F;

        for (Float barStateValue : barStats.getUserDataListOfValues()) {
            if (barStateValue > maxValue) {
                maxValue = barStateValue;
            }
        }

        LOG.d("MAX VALUE IS : " + maxValue);

        // Falls back to 1 when the list is empty or holds no positive value, so the result is
        // never zero or negative.
        return (maxValue > 0) ? maxValue : 1;
    }

    public static void setDualBarWidths(Context context, XYMultipleSeriesRenderer graph, XYSeries... series) {
        int highestItemCount = getBiggestItemCount(series);
        // Halves the per-slot width so that two bars fit side by side in each slot.
        int width = getBarWidth(context, graph, highestItemCount) / 2;

        graph.setBarWidth(width);
    }


    public static double getYAxisSize(XYSeries... series) {
        double highestValue = 0;
        for (XYSeries s : series) {
            if (s.getMaxY() > highestValue) {
                highestValue = s.getMaxY();
            }
        }

        // Rounds up to the next multiple of 5 and adds a full step when the top is already one: 12
        // gives 15, 15 gives 20, and series with no positive maximum give 5.
        double rest = 5.0 - (highestValue % 5);

        return highestValue + rest;
    }

    /**
     * Uses the same Monday-first positions 1 to 7 as addXLabelsWeek, but returns them as a
     * GraphLabels value instead of writing to a renderer.
     */
    public static GraphLabels getWeeklyXLabels() {
        List<GraphLabels.Label> labels = new ArrayList<GraphLabels.Label>();

        List<String> days = getDayNamesBasedOnLocale();

        // Label positions start at 1
        int i = 1;
        for (String day : days) {
            labels.add(new GraphLabels.Label(day, i));
            i++;
        }

        return new GraphLabels(labels);

    }
}
