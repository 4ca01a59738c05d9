/*
 * Supplies fixed sample statistics for the vocabulary charts, one set keyed by weekday label and
 * one by hour of day. Each getter fills its static map on the first call from the parallel float
 * arrays below, turning errors into percent and speed into seconds, and later calls return that
 * same cached map. The per-label maps are linked maps, so they iterate in label order, Mo to Su or
 * 0 to 23, which is the order a chart draws them.
 */
package co.syvizo.util;

import co.syvizo.controller.VocabularyStatsType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Dummy mass data for statistics view
 */
public class VocabularyMassUserData {

    /**
     * Caches filled lazily by the getters; an empty map means not built yet, and once built each
     * holds four entries, one per stats type. The same instances are handed to every caller, so a
     * caller that changes them changes what later calls return.
     */
    private static final Map<VocabularyStatsType, Map<String, Float>> massDataDay = new HashMap<VocabularyStatsType, Map<String, Float>>();
    private static final Map<VocabularyStatsType, Map<String, Float>> massDataWeek = new HashMap<VocabularyStatsType, Map<String, Float>>();

    /**
     * Each week array below must have at least as many entries as these seven labels, and each day
     * array at least as many as the 24 hour labels, or the fill loops throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] labelsWeek = new String[]{"Mo", "Tu", "We", "Th", "Fr", "Sa", "Su"};
    private static final String[] labelsDay = createDayLabel();

    private static final Float[] massDataSkipsWeek = new Float[] {0.013f, 0.0102f, 0.0106f, 0.0111f, 0.0112f, 0.011f, 0.0119f};
    private static final Float[] massDataSkipsDay = new Float[] {0.0133f, 0.0144f, 0.0139f, 0.0164f, 0.013f, 0.01f, 0.0094f,
            0.0094f, 0.009f, 0.0096f, 0.0098f, 0.0106f, 0.0104f, 0.0109f, 0.011f, 0.011f, 0.0111f, 0.011f, 0.0113f, 0.0115f, 0.0119f,
            0.0125f, 0.0127f, 0.0127f};

    private static final Float[] massDataErrorsWeek = new Float[] {0.0424f, 0.0419f, 0.0437f, 0.0448f, 0.0449f, 0.0463f, 0.0483f};
    private static final Float[] massDataErrorsDay = new Float[] {0.0440f, 0.0469f, 0.0486f, 0.0509f, 0.0489f, 0.0469f, 0.0445f, 0.0448f, 0.0421f,
                                                                0.0423f, 0.0425f, 0.0432f, 0.0437f, 0.0441f, 0.0448f, 0.0449f, 0.0451f, 0.0452f,
                                                                0.0451f, 0.0448f, 0.0451f, 0.0439f, 0.0435f, 0.0440f};

    private static final Float[] massDataUnlocksWeek = new Float[] {20.2600f, 28.9900f, 29.1600f, 29.0700f, 26.1900f, 29.2800f, 27.4200f,};
    private static final Float[] massDataUnlocksDay = new Float[] {2.88f, 2.72f, 2.59f, 2.50f, 2.42f, 2.42f, 2.63f, 3.08f, 3.14f,
                                                                     3.29f, 3.39f, 3.50f, 3.61f, 3.65f,3.61f, 3.62f, 3.64f, 3.64f, 3.60f,
                                                                     3.60f, 3.60f, 3.51f, 3.38f, 3.10f
                                                                    };

    /**
     * Raw speeds are in milliseconds; the getters divide them by 1000, so Monday's 2710 is charted
     * as 2.71.
     */
    private static final Float[] massDataSpeedWeek = new Float[] {2710f, 2624f, 2622f, 2622f, 2612f, 2622f, 2636f};
    private static final Float[] massDataSpeedDay = new Float[] {2849f, 2908f, 2943f, 2980f, 2954f, 2864f, 2659f,
                                                                 2589f, 2600f, 2575f, 2564f, 2566f, 2580f, 2576f, 2577f,
                                                                 2587f, 2594f, 2600f, 2620f, 2628f, 2649f, 2671f, 2722f, 2791f};

    /**
     * Errors are stored as fractions and scaled by this when the maps are built, e.g. Monday's
     * 0.0424 becomes 4.24.
     */
    private static final float MAX_PERCENT = 100.0f;

    /**
     * Returns mass data for week
     */
    public static Map<VocabularyStatsType, Map<String, Float>> getMassDataForWeek() {
        // A non-empty map was built by an earlier call, so the cached instance is returned without
        // rebuilding.
        if (! massDataWeek.isEmpty()) {
            return massDataWeek;
        }

        Map<String, Float> massDataUnlocksMap = new LinkedHashMap<String, Float>();
        Map<String, Float> massDataSkipsMap = new LinkedHashMap<String, Float>();
        Map<String, Float> massDataErrorsMap = new LinkedHashMap<String, Float>();
        Map<String, Float> massDataSpeedMap = new LinkedHashMap<String, Float>();

        // Skips and unlocks are copied as stored, errors are multiplied by 100 and speeds divided
        // by 1000; the same index picks the label and the value from every array.
        for (int index = 0; index < labelsWeek.length; index++ ) {
            massDataSkipsMap.put(labelsWeek[index], massDataSkipsWeek[index]);
            massDataErrorsMap.put(labelsWeek[index], massDataErrorsWeek[index] * MAX_PERCENT);
            massDataSpeedMap.put(labelsWeek[index], massDataSpeedWeek[index]  / 1000.0f);
            massDataUnlocksMap.put(labelsWeek[index], massDataUnlocksWeek[index]);
        }

        massDataWeek.put(VocabularyStatsType.UNLOCKS_AVG, massDataUnlocksMap);
        massDataWeek.put(VocabularyStatsType.SKIPS_PERCENT, massDataSkipsMap);
        massDataWeek.put(VocabularyStatsType.ERRORS_PERCENT, massDataErrorsMap);
        massDataWeek.put(VocabularyStatsType.SPEED_MS_AVERAGE, massDataSpeedMap);

        return massDataWeek;
    }

    /**
     * Returns mass data for day
     */
    public static Map<VocabularyStatsType, Map<String, Float>> getMassDataForDay() {
        if (! massDataDay.isEmpty()) {
            return massDataDay;
        }

        Map<String, Float> massDataUnlocksMap = new LinkedHashMap<String, Float>();
        Map<String, Float> massDataSkipsMap = new LinkedHashMap<String, Float>();
        Map<String, Float> massDataErrorsMap = new LinkedHashMap<String, Float>();
        Map<String, Float> massDataSpeedMap = new LinkedHashMap<String, Float>();

        // Same conversions as the weekly build, but keyed by the hour labels 0 to 23, e.g. hour
        // 0's speed of 2849 becomes 2.849.
        for (int index = 0; index < labelsDay.length; index++ ) {
            massDataSkipsMap.put(labelsDay[index], massDataSkipsDay[index]);
            massDataErrorsMap.put(labelsDay[index], massDataErrorsDay[index] * MAX_PERCENT);
            massDataSpeedMap.put(labelsDay[index], massDataSpeedDay[index]  / 1000.0f);
            massDataUnlocksMap.put(labelsDay[index], massDataUnlocksDay[index]);
        }

        massDataDay.put(VocabularyStatsType.UNLOCKS_AVG, massDataUnlocksMap);
        massDataDay.put(VocabularyStatsType.SKIPS_PERCENT, massDataSkipsMap);
        massDataDay.put(VocabularyStatsType.ERRORS_PERCENT, massDataErrorsMap);
        massDataDay.put(VocabularyStatsType.SPEED_MS_AVERAGE, massDataSpeedMap);

        return massDataDay;
    }

    /**
     * Creates label distribution for day chart
     */
    private static String[] createDayLabel() {
        // Builds the hour labels "0" to "23"; it reads no other static field, so it can run during
        // class initialization whatever the field order.
        String label[] = new String[24];

        for (int index = 0; index < label.length; index++ ) {
            label[index] = String.valueOf(index);
        }
        return label;
    }
}
