/*
 * Supplies fixed comparison series for the statistics screens, one set per weekday and one per
 * hour of the day. Each public getter fills its static cache on the first call, turning the
 * parallel Float arrays into four label-keyed maps, one per STATISTICS_TYPE. Later calls return
 * that same cached map. Both getters index the value arrays by the position of each label, so
 * every array must be at least as long as its label array: seven for the week, twenty-four for the
 * day.
 */
package co.syvizo.modules.statistics.vocabulary;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class VocabularyMassUserData {

    /**
     * Applied only to the error series, so a stored 0.0424 comes out as 4.24.
     */
    private static final float MAX_PERCENT = 100f;
    /**
     * The getters fill these caches lazily, and an empty map means the cache has not been built
     * yet. Callers receive these instances directly, so any change they make is seen by every
     * later caller.
     */
    private static final Map<STATISTICS_TYPE, Map<String, Float>> massDataDay = new HashMap<>();
    private static final Map<STATISTICS_TYPE, Map<String, Float>> massDataWeek = new HashMap<>();

    private static final String[] labelsWeek = {"Mo","Tu","We","Th","Fr", "Sa", "Su"};
    /**
     * Built by createDayLabel as the strings "0" to "23", so hour 0 is the first key of every day
     * map.
     */
    private static final String[] labelsDay = createDayLabel();

    private static final Float[] massDataSkipsWeek = {0.013f, 0.0102f, 0.0106f, 0.0111f, 0.0112f, 0.011f, 0.0119f};
    private static final Float[] massDataSkipsDay = {0.0133f, 0.0144f, 0.0139f, 0.0164f, 0.013f, 0.01f, 0.0094f,
            0.0094f, 0.009f, 0.0096f, 0.0098f, 0.0106f, 0.0104f, 0.0109f, 0.0110f, 0.011f, 0.0111f,
            0.011f, 0.0113f, 0.0115f, 0.0119f, 0.0125f, 0.0127f, 0.0127f};

    private static final Float[] massDataErrorsWeek = {0.0424f, 0.0419f, 0.0437f, 0.0448f, 0.0449f,0.0463f, 0.0483f};
    private static final Float[] massDataErrorsDay = {0.0460f, 0.0260f, 0.0206f, 0.0150f, 0.0160f, 0.0196f, 0.0380f,
            0.0419f, 0.0417f, 0.0470f, 0.0417f, 0.0387f, 0.0486f, 0.0480f, 0.0505f, 0.0490f, 0.0565f,
            0.0571f, 0.0532f, 0.0617f, 0.0598f, 0.0597f, 0.0566f, 0.0475f};

    private static final Float[] massDataUnlocksWeek = {20.26f, 28.99f, 29.16f, 29.07f, 26.19f, 29.28f, 27.42f};
    private static final Float[] massDataUnlocksDay = {
            1.0797710f, 0.8564655f, 0.6146132f, 0.5832623f, 0.50373375f, 0.50614136f, 0.6715241f, 1.0143301f, 1.1617227f,
            1.2908697f, 1.4490802f, 1.7013369f, 1.7151065f, 1.8006772f, 1.7537984f, 1.7945540f, 1.8058404f, 1.8283064f,
            1.8603684f, 1.7869047f, 1.8534450f, 1.8185463f, 1.7231325f, 1.4227248f};

    private static final Float[] massDataSpeedWeek = {2710f, 2624f, 2622f, 2622f, 2612f, 2622f, 2636f};
    private static final Float[] massDataSpeedDay = {2849f, 2908f, 2943f, 2980f, 2954f, 2864f, 2659f,
            2589f, 2600f, 2575f, 2564f, 2566f, 2580f, 2576f, 2577f, 2587f, 2594f,
            2600f, 2620f, 2628f, 2649f, 2671f, 2722f, 2791f};


    /**
     * Speed values are divided by 1000, so 2710 becomes 2.71, while skips and unlocks are stored
     * as given. LinkedHashMap keeps insertion order, so iterating a series yields Mo to Su in
     * array order.
     */
    public static Map<STATISTICS_TYPE, Map<String, Float>> getMassDataForWeek() {

        if (!massDataWeek.isEmpty()) {
            return massDataWeek;
        }

        Map<String, Float> massDataUnlocksMap = new LinkedHashMap<>();
        Map<String, Float> massDataSkipsMap = new LinkedHashMap<>();
        Map<String, Float> massDataErrorsMap = new LinkedHashMap<>();
        Map<String, Float> massDataSpeedMap = new LinkedHashMap<>();


        // The loop is bounded by labelsWeek, so entries past the seventh would be ignored. A value
        // array shorter than seven would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < labelsWeek.length; i++) {
            massDataSkipsMap.put(labelsWeek[i], massDataSkipsWeek[i]);
            massDataErrorsMap.put(labelsWeek[i], massDataErrorsWeek[i] * MAX_PERCENT);
            massDataSpeedMap.put(labelsWeek[i], massDataSpeedWeek[i] / 1000);
            massDataUnlocksMap.put(labelsWeek[i], massDataUnlocksWeek[i]);

        }
        massDataWeek.put(STATISTICS_TYPE.UNLOCKS_AVG, massDataUnlocksMap);
        massDataWeek.put(STATISTICS_TYPE.SKIPS_PERCENT, massDataSkipsMap);
        massDataWeek.put(STATISTICS_TYPE.ERRORS_PERCENT, massDataErrorsMap);
        massDataWeek.put(STATISTICS_TYPE.SPEED_SEC_AVERAGE, massDataSpeedMap);

        return massDataWeek;
    }


    /**
     * Same conversion as the week version, over twenty-four hourly labels. For example, hour "0"
     * gets errors 0.0460 * 100 = 4.6 and speed 2849 / 1000 = 2.849.
     */
    public static Map<STATISTICS_TYPE, Map<String, Float>> getMassDataForDay() {


        if (!massDataDay.isEmpty()){
            return massDataDay;
        }

        Map<String, Float> massDataUnlocksMap = new LinkedHashMap<>();
        Map<String, Float> massDataSkipsMap = new LinkedHashMap<>();
        Map<String, Float> massDataErrorsMap = new LinkedHashMap<>();
        Map<String, Float> massDataSpeedMap = new LinkedHashMap<>();

        for (int i = 0; i < labelsDay.length; i++) {
            massDataSkipsMap.put(labelsDay[i], massDataSkipsDay[i]);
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
     * Labels are the bare hour numbers with no padding, so "9" and "10" differ in length.
     */
    private static String[] createDayLabel() {
        String[] label = new String[24];
        for (int i = 0; i < label.length; i++) {
            label[i] = String.valueOf(i);
        }
        return label;
    }
}
