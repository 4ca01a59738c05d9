package co.syvizo.graphs.implementation;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.controller.IStatsData;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.graphs.GraphType;
import co.syvizo.graphs.creator.BarGraphBuilder;
import co.syvizo.graphs.creator.CombinedBarLineChartBuilder;
import co.syvizo.graphs.creator.IGraphBuilder;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.PixelConverterUtil;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public final class GraphBuilderUtil {

    private static final LLog LOG = LLogImpl.getLogger(GraphBuilderUtil.class);

    private GraphBuilderUtil() {
    }

    /**
     * A null type fails at the switch, and any type other than the four listed throws.
     */
    public static IGraphBuilder createGraphBuilder(GraphType type) {
        IGraphBuilder builder;
        switch (type) {
            case VOCABBARCHARTDAILY:
            case VOCABBARCHARTWEEKLY:
            case VOOCABBARCHARTMONTHLY:
                builder = new BarGraphBuilder();
                break;
            case VOCABCOMBINEBARLINECHART:
                builder = new CombinedBarLineChartBuilder();
                break;
            default:
                throw new IllegalArgumentException("Did not find an applicable chart creator for the wanted design.");
        }
        return builder;
    }

    /**
     * Only daily and weekly get x labels; any other type, monthly included, throws.
     */
    public static void addXLabelsToGraph(XYMultipleSeriesRenderer graph, GraphType type) {
        if(type.equals(GraphType.VOCABBARCHARTDAILY)) {
            addXLabelsDay(graph);
        } else if(type.equals(GraphType.VOCABBARCHARTWEEKLY)) {
            addXLabelsWeek(graph);
        } else {
            throw new IllegalArgumentException("No applicable labeldesign for graph type: " + type.name());
        }
    }

    /**
     * There are 24 hourly slots at x=1..24, and every fourth one gets text, e.g. x=1 "0:00", x=5
     * "4:00", up to x=21 "20:00". The empty labels keep the other slots without numbers.
     */
    private static void addXLabelsDay(XYMultipleSeriesRenderer graph) {
        for (int i = 0; i < 24; i++) {
            if (i % 4 == 0) {
                graph.addXTextLabel(i + 1, i + ":00");
            } else {
                graph.addXTextLabel(i + 1, "");
            }
        }
    }

    /**
     * Seven slots at x=1..7, from Monday to Sunday.
     */
    private static void addXLabelsWeek(XYMultipleSeriesRenderer graph) {
        int i = 1;
        for (String day : getDayNamesBasedOnLocale()) {
            graph.addXTextLabel(i, day);
            i++;
        }
    }

    private static List<String> getDayNamesBasedOnLocale() {
        String defaultLang = Locale.getDefault().getLanguage();
        // The app language preference wins, and the device language is the fallback.
        String appLang = PreferenceDao.getPreferenceString(APP_PREFERENCE.PREF_APP_LANGUAGE, defaultLang);
        DateFormatSymbols symbols = new DateFormatSymbols(new Locale(appLang));
        return convertArrayToList(symbols.getShortWeekdays());
    }

    /**
     * Convert the returned array to a list and rearrange the weekdays, which are ordered from Sunday -> Saturday.
     * The first item is not needed, since it's empty. The rest is arranged so that we have Monday -> Sunday.
     * @param array Weekdays as an array, ordered by Sunday -> Saturday, but starting with an empty item.
     * @return List with rearranged values based on this documentation.
     */
    private static List<String> convertArrayToList(String[] array) {

        List<String> list = new ArrayList<>();
        list.add(array[2]);
        list.add(array[3]);
        list.add(array[4]);
        list.add(array[5]);
        list.add(array[6]);
        list.add(array[7]);
        list.add(array[1]);
        return list;
    }

    public static int getBarWidth(Context context, XYMultipleSeriesRenderer graph, int barCount) {
        //Calculating the width of bars at runtime
        int[] marginSides = graph.getMargins();
        // The cast binds before the multiply, so the spacing is cut to whole pixels first. E.g.
        // margins 75 and 54, spacing 9 and 7 bars give 75 + 54 + 63 = 192.
        int margin = marginSides[1] + marginSides[3] + (int) graph.getBarSpacing() * barCount;
        int width = calculateBarsWidthInPx(context, barCount, margin);
        return width;
    }

    /**
     * Passing no series gives 0.
     */
    public static int getBiggestItemCount(XYSeries... series) {
        int highestCount = 0;
        for (XYSeries serie : series) {
            if (serie.getItemCount() > highestCount) {
                highestCount = serie.getItemCount();
            }
        }
        return highestCount;
    }

    /**
     * Calculates the width of a bar in px based on the window width of the device
     * and the amount of bars including free space needed.
     * @param context Context, not used for the calculation.
     * @param barCount Amount of bars in the graph, inclduing free spaces between them.
     * @param marginInPx Margin on the sides in pixel.
     * @return The width of a bar in px.
     */
    public static int calculateBarsWidthInPx(Context context, int barCount, int marginInPx) {
        float screenWidthPx = PixelConverterUtil.getWindowWidth();
        screenWidthPx -= marginInPx;

        // E.g. (1080 - 192) / 7 = 126.86, truncated to 126. A barCount of 0 gives Infinity, which
        // the cast turns into Integer.MAX_VALUE.
        double barWidthInPx = screenWidthPx / (float) barCount;
        return (int) barWidthInPx;
    }

    public static float getStandardLabelSize() {
        float labelSize = UYBApplication.get().getResources().getDimension(R.dimen.h2_size);
        return labelSize;
    }

    public static float getStandardTitleSize() {
        float titleSize = UYBApplication.get().getResources().getDimension(R.dimen.h1_size);
        // getDimension yields pixels, and the title size is converted to sp here.
        return PixelConverterUtil.pixelsToSp(titleSize);
    }

    public static Float getMaxValue(IStatsData<?, Float> barStats) {
        // Starting at 0 means a negative value never becomes the max.
        Float maxValue = 0.0f;
        for (Float barStateValue : barStats.getUserDataListOfValues()) {
            if (barStateValue > maxValue) {
                maxValue = barStateValue;
            }
        }
        LOG.d("MAX VALUE IS : " + maxValue);
        // This never returns 0: an empty list, or values all at or below 0, gives 1.0, so the
        // y-axis keeps a positive range.
        return maxValue > 0.0f ? maxValue : 1.0f;
    }
}
