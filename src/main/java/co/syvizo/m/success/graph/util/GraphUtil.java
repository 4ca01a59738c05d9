/*
 * Static helpers for achartengine bar charts: they write x-axis text labels for daily (hour) and
 * weekly (weekday) charts, size bars from the window width minus margins and spacing, and derive
 * axis maxima from series data. Weekday names come from the app's UI language through
 * DateFormatSymbols and are reordered to put Monday first, so addXLabelsWeek and getWeeklyXLabels
 * both place Monday at x=1 and Sunday at x=7. Bar width is worked out by getBiggestItemCount, then
 * getBarWidth, then calculateBarsWidthInPx, and setDualBarWidths halves the result.
 */
package co.syvizo.m.success.graph.util;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.PixelUtils;
import co.syvizo.m.languages.ApplicationLanguageController;
import co.syvizo.m.success.data.StatisticsData;
import co.syvizo.m.success.graph.data.graph.GraphLabels;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public final class GraphUtil {

    private static final LLog LOG = LLogImpl.getLogger(GraphUtil.class);

    private GraphUtil() {
    }

    /**
     * Only the daily and weekly types have a label layout; every other VocabGraphType throws
     * IllegalArgumentException.
     */
    public static void addXLabelsToGraph(XYMultipleSeriesRenderer graph, VocabGraphType type){

        if(type.equals(VocabGraphType.VOCABBARCHARTDAILY)){
            addXLabelsDay(graph);
        }
        else if(type.equals(VocabGraphType.VOCABBARCHARTWEEKLY)){
            addXLabelsWeek(graph);
        }
        else throw new IllegalArgumentException("No applicable labeldesign for graph type: "+ type.name());
    }

    private static void addXLabelsDay(XYMultipleSeriesRenderer graph) {
       
            // Slots run from x=1 to x=24 for hours 0 to 23, and only every fourth hour gets text:
            // i=4 writes "4:00" at x=5, and the other slots get empty labels.
            for (int i = 0; i < 24; i++) {
            
                if(i % 4 == 0){
                    graph.addXTextLabel(i+1,""+i+":00");
                }
                else {
                    graph.addXTextLabel(i+1, "");
                }
            }
    }

    private static void addXLabelsWeek(XYMultipleSeriesRenderer graph) {
        // Weekdays go at x=1..7 in the order getDayNamesBasedOnLocale returns them, with Monday
        // first.
        int c = 1;
        for (String day : getDayNamesBasedOnLocale()) {
            graph.addXTextLabel(c, day);
            c++;
        }
    }

    public static List<String> getDayNamesBasedOnLocale(){

        String appLang = ApplicationLanguageController.getUILanguageAsIso();

        // The Locale is built from the language code alone, so the names follow the UI language
        // and not the device region.
        Locale locale = new Locale(appLang);
        DateFormatSymbols dfs = new DateFormatSymbols(locale);
        // DateFormatSymbols indexes this array by the Calendar day constants: slot 0 is empty, 1
        // is Sunday and 7 is Saturday.
        String[] localeWeekDayAbbrev = dfs.getShortWeekdays();
        
        return convertArrayToList(localeWeekDayAbbrev);

    }

    private static List<String> convertArrayToList(String[] inputArray){
        
        List<String> tmpList = new ArrayList<String>();
        
        // Copies Monday (2) through Saturday (7), then adds Sunday (1) last and skips the empty
        // slot 0; the input must have at least 8 entries.
        tmpList.add(inputArray[2]);
        tmpList.add(inputArray[3]);
        tmpList.add(inputArray[4]);
        tmpList.add(inputArray[5]);
        tmpList.add(inputArray[6]);
        tmpList.add(inputArray[7]);
        tmpList.add(inputArray[1]);
        
        return tmpList;
    }

    public static float getStandardLabelSize(Context context){
        // This size is returned in pixels, while getStandardTitleSize converts its size to sp, so
        // the two results are in different units.
        return  context.getResources().getDimension(R.dimen.font_graph_small_size);
    }

    public static float getStandardTitleSize(Context context){
        float px = context.getResources().getDimension(R.dimen.font_graph_medium_size);
        return PixelUtils.pixelsToSp(px,context);
    }

    public static Float getMaxValue(StatisticsData barStats){
        
        // Starts at 0, so negative values never win; an empty list or one with no positive values
        // falls back to 1, so [0, 0] returns 1.
        Float maxValue = 0f;
        
        for(Float barStateValue : barStats.getUserDataListOfValues()){
            
            if(barStateValue > maxValue){
                maxValue = barStateValue;
            }
        }
        
        LOG.d("MAX VALUE IS : " + maxValue);
        
        return maxValue > 0 ? maxValue : 1f;
    }

    public static void setDualBarWidths(Context context, XYMultipleSeriesRenderer graph, XYSeries... serieses){

        // Example: a longest series of 7 items with a per-slot width of 148 px gives 74 px per bar
        // after integer halving.
        int amountOfBars = getBiggestItemCount(serieses);
        int barWidth = (getBarWidth(context, graph, amountOfBars))/2;

        graph.setBarWidth(barWidth);
    }

    public static int getBarWidth(Context context, XYMultipleSeriesRenderer graph,int entriesToDrawn){

        int[] marginSides = graph.getMargins();

        // achartengine orders margins as top, left, bottom, right, so [1] and [3] are the side
        // margins. The cast applies to the spacing before the multiply, so a spacing of 2.7 with 7
        // bars adds 14, not 18.
        int sumMarginSides = marginSides[1] + marginSides[3] + (int)graph.getBarSpacing() * entriesToDrawn;

        return calculateBarsWidthInPx(context, entriesToDrawn, sumMarginSides);
    }

    public static int calculateBarsWidthInPx(Context context,int amountOfBars,int xPadding){

        float windowWidth = PixelUtils.getWindowWidth(context);

        windowWidth = windowWidth - xPadding;

        // This is float division: a 1080 px window minus 40 px of padding over 7 bars gives
        // 148.57, which is truncated to 148. Zero bars give infinity, which the int cast turns
        // into Integer.MAX_VALUE.
        double barWidth = (windowWidth / amountOfBars);

        return (int) barWidth;
    }

    public static int getBiggestItemCount(XYSeries... serieses){
        // Returns 0 when no series are passed or all of them are empty.
        int biggestSize = 0;
        for (XYSeries xySeries : serieses){
            if(xySeries.getItemCount() > biggestSize){
                biggestSize = xySeries.getItemCount();
            }
        }
        return biggestSize;
    }

    public static double getYAxisSize(XYSeries... serieses) {
        double max = 0;
        for (XYSeries series : serieses) {
            if (series.getMaxY() > max) {
                max = series.getMaxY();
            }
        }
        // Rounds the largest y up to the next multiple of 5 and always adds headroom: 12 becomes
        // 15, and an exact 10 also becomes 15.
        double fraction = 5 - (max % 5);
        max = max + fraction;
        return max;
    }

    public static GraphLabels getWeeklyXLabels(){
        List<GraphLabels.Label> temlLabelList = new ArrayList<>();
        List<String> weekdays = getDayNamesBasedOnLocale();
        // Positions 1..7 match the ones addXLabelsWeek uses.
        int position = 1;
        for (String weekday : weekdays){
            temlLabelList.add(new GraphLabels.Label(weekday,position));
            position++;
        }
        return new GraphLabels(temlLabelList);
    }
}
