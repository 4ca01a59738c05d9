/*
 * Supplies fixed per-weekday and per-hour comparison values for four statistic types, built lazily
 * into static maps. Each getter fills its map on the first call from parallel arrays, keyed in
 * insertion order by "Mo" to "Su" or "0" to "23", and returns that same map on every later call.
 * Skip and error fractions are multiplied by 100, speed values divided by 1000, and unlock values
 * stored unchanged.
 */
package co.syvizo.m.success;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class VocabularyMassUserData {

    /**
     * Empty until getMassDataForDay first runs; its emptiness is the only marker that it has not
     * been built yet.
     */
    private static final Map<STATISTICS_TYPE, Map<String, Float>> massDataDay = new HashMap<STATISTICS_TYPE, Map<String, Float>>();
    private static final Map<STATISTICS_TYPE, Map<String, Float>> massDataWeek = new HashMap<STATISTICS_TYPE, Map<String, Float>>();

    private static final String[] labelsWeek = {"Mo", "Tu", "We", "Th", "Fr", "Sa", "Su"};
    private static final String[] labelsDay = createDayLabel();

    /**
     * Each Week array has seven entries matching labelsWeek and each Day array 24 matching
     * labelsDay; entry i belongs to label i.
     */
    private static final Float[] massDataSkipsWeek = {0.0130f, 0.0102f, 0.0106f, 0.0111f, 0.0112f, 0.0110f, 0.0119f};
    private static final Float[] massDataSkipsDay = {0.0133f, 0.0144f, 0.0139f, 0.0164f, 0.0130f, 0.0100f, 0.0094f,
            0.0094f, 0.0090f, 0.0096f, 0.0098f, 0.0106f, 0.0104f, 0.0109f, 0.0110f, 0.0110f, 0.0111f, 0.0110f,
            0.0113f, 0.0115f, 0.0119f, 0.0125f, 0.0127f, 0.0127f};


    private static final Float[] massDataErrorsWeek = {0.0424f, 0.0419f, 0.0437f, 0.0448f, 0.0449f, 0.0463f, 0.0483f};
    private static final Float[] massDataErrorsDay = {0.0460f, 0.0260f, 0.0206f, 0.0150f, 0.0160f, 0.0196f, 0.0380f,
            0.0419f, 0.0417f, 0.0470f, 0.0417f, 0.0387f, 0.0486f, 0.0480f, 0.0505f, 0.0490f, 0.0565f, 0.0571f, 0.0532f,
            0.0617f, 0.0598f, 0.0597f, 0.0566f, 0.0475f};

    private static final Float[] massDataUnlocksWeek = {20.26f, 28.99f, 29.16f, 29.07f, 26.19f, 29.28f, 27.42f};
    private static final Float[] massDataUnlocksDay = {1.079771f, 0.8564655f, 0.6146132f, 0.5832623f, 0.50373375f, 0.50614136f,
            0.6715241f, 1.0143301f, 1.1617227f, 1.2908697f, 1.4490802f, 1.7013369f, 1.7151065f, 1.8006772f, 1.7537984f,
            1.7945540f, 1.8058404f, 1.8283064f, 1.8603684f, 1.7869047f, 1.8534450f, 1.8185463f, 1.7231325f, 1.4227248f};

    private static final Float[] massDataSpeedWeek = {2710.0f, 2624.0f, 2622.0f, 2622.0f, 2612.0f, 2622.0f, 2636.0f};
    private static final Float[] massDataSpeedDay = {2849.0f, 2908.0f, 2943.0f, 2980.0f, 2954.0f, 2864.0f, 2659.0f,
            2589.0f, 2600.0f, 2575.0f, 2564.0f, 2566.0f, 2580.0f, 2576.0f, 2577.0f, 2587.0f, 2594.0f, 2600.0f, 2620.0f,
            2628.0f, 2649.0f, 2671.0f, 2722.0f, 2791.0f};

    private static final float MAX_PERCENT = 100.0f;

    //tag, value
    public static Map<STATISTICS_TYPE, Map<String, Float>> getMassDataForWeek() {

        // A filled map is returned as is, so callers share the same map instances.
        if(!massDataWeek.isEmpty()) {
            return massDataWeek;
        }

        Map<String, Float> massDataUnlocksMap = new LinkedHashMap<String, Float>();
        Map<String, Float> massDataSkipsMap = new LinkedHashMap<String, Float>();
        Map<String, Float> massDataErrorsMap = new LinkedHashMap<String, Float>();
        Map<String, Float> massDataSpeedMap = new LinkedHashMap<String, Float>();

        for (int i = 0; i < labelsWeek.length; i++) {
            // Example: 0.0130 * 100 gives 1.3 for Monday.
            massDataSkipsMap.put(labelsWeek[i], massDataSkipsWeek[i] * MAX_PERCENT);
            massDataErrorsMap.put(labelsWeek[i], massDataErrorsWeek[i] * MAX_PERCENT);
            // Divided by 1000, the same scale AboutYouDataCreator applies to round durations
            // before averaging; 2710.0 becomes 2.71.
            massDataSpeedMap.put(labelsWeek[i], massDataSpeedWeek[i] / 1000);
            massDataUnlocksMap.put(labelsWeek[i], massDataUnlocksWeek[i]);
        }
        massDataWeek.put(STATISTICS_TYPE.UNLOCKS_AVG, massDataUnlocksMap);
        // Skip values, like errors, are multiplied by 100.
        massDataWeek.put(STATISTICS_TYPE.SKIPS_PERCENT, massDataSkipsMap);
        massDataWeek.put(STATISTICS_TYPE.ERRORS_PERCENT, massDataErrorsMap);
        massDataWeek.put(STATISTICS_TYPE.SPEED_SEC_AVERAGE, massDataSpeedMap);

        return massDataWeek;
    }


    //tag, value
    public static Map<STATISTICS_TYPE, Map<String, Float>> getMassDataForDay() {

        if(!massDataDay.isEmpty()) {
            return massDataDay;
        }

        Map<String, Float> massDataUnlocksMap = new LinkedHashMap<String, Float>();
        Map<String, Float> massDataSkipsMap = new LinkedHashMap<String, Float>();
        Map<String, Float> massDataErrorsMap = new LinkedHashMap<String, Float>();
        Map<String, Float> massDataSpeedMap = new LinkedHashMap<String, Float>();

        // The bound comes from labelsDay, so every Day array needs at least 24 entries.
        for (int i = 0; i < labelsDay.length; i++) {
            massDataSkipsMap.put(labelsDay[i], massDataSkipsDay[i] * MAX_PERCENT);
            massDataErrorsMap.put(labelsDay[i], massDataErrorsDay[i] * MAX_PERCENT);
            massDataSpeedMap.put(labelsDay[i], massDataSpeedDay[i] / 1000);
            massDataUnlocksMap.put(labelsDay[i], massDataUnlocksDay[i]);
        }
        massDataDay.put(STATISTICS_TYPE.UNLOCKS_AVG, massDataUnlocksMap);
        massDataDay.put(STATISTICS_TYPE.SKIPS_PERCENT, massDataSkipsMap);
        massDataDay.put(STATISTICS_TYPE.ERRORS_PERCENT, massDataErrorsMap);
        massDataDay.put(STATISTICS_TYPE.SPEED_SEC_AVERAGE, massDataSpeedMap);

        return massDataDay;
    }

    /**
     * Produces "0" to "23", the same keys as LABELS_DAY in AboutYouDataCreator, so user and
     * comparison values match by hour.
     */
    private static String[] createDayLabel() {

        String[] label = new String[24];
        for (int i = 0; i < label.length; i++) {
            label[i] = String.valueOf(i);
        }
        return label;
    }
}
