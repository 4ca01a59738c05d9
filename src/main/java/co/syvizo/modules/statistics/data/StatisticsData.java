/*
 * Wraps one statistic as two label-to-value maps, the user's own data and the mass data, tagged
 * with a STATISTICS_TYPE. Callers pass the maps in, and the getters either return them directly or
 * copy their keys or values into new lists and arrays. Labels and values taken from the same map
 * line up by position, because both walk that one map in its own iteration order.
 */
package co.syvizo.modules.statistics.data;

import co.syvizo.modules.statistics.vocabulary.STATISTICS_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatisticsData {

    /** <key, value> that holds the user data */
    private Map<String, Float> userDataValues = new LinkedHashMap<String, Float>();

    public STATISTICS_TYPE getType() {
        return type;
    }

    /** <key, value> that holds the mass data */
    private Map<String, Float> massDataValues = new LinkedHashMap<String, Float>();

    private STATISTICS_TYPE type;

    /**
     * The clear calls only empty the fresh LinkedHashMaps from the field initialisers, which the
     * next two lines replace with the caller's maps. The instance keeps those exact maps, so their
     * iteration order decides the order of labels and values.
     */
    public StatisticsData(Map<String, Float> userDataValues, Map<String, Float> massDataValues, STATISTICS_TYPE type) {
        this.userDataValues.clear();
        this.massDataValues.clear();

        this.userDataValues = userDataValues;
        this.massDataValues = massDataValues;
        this.type = type;
    }

    public StatisticsData(Map<String, Float> userDataValues, STATISTICS_TYPE type) {
        // Without mass data the mass map is a new empty HashMap, so the mass getters return empty
        // lists and zero-length arrays.
        this(userDataValues, new HashMap<String, Float>(), type);
    }

    public Map<String, Float> getUserDataLabeledValueMap() {
        return userDataValues;
    }

    public Map<String, Float> getMassDataLabeledValueMap() {
        return massDataValues;
    }

    public List<Float> getUserDataListOfValues() {
        return new ArrayList<Float>(userDataValues.values());
    }

    public List<Float> getMassDataListOfValues() {
        return new ArrayList<Float>(massDataValues.values());
    }

    /**
     * Each element is unboxed, so a null entry throws NullPointerException; the result keeps the
     * input order.
     */
    public static List<Double> toDouble(List<Float> values) {
        List<Double> doubles = new ArrayList<Double>();

        for(Float v : values) {
            doubles.add(v.doubleValue());
        }

        return doubles;
    }

    /**
     * Each call builds a new array, so writing into it leaves the map unchanged.
     */
    public Float[] getUserDataArrayOfValues() {
        Float[] floatArray = new Float[userDataValues.values().size()];
        int index = 0;
        for (Float f : userDataValues.values()) {
            floatArray[index++] = f;
        }
        return floatArray;
    }

    public Float[] getMassDataArrayOfValues() {
        Float[] floatArray = new Float[massDataValues.values().size()];
        int index = 0;
        for (Float f : massDataValues.values()) {
            floatArray[index++] = f;
        }
        return floatArray;
    }

    public List<String> getUserDataListOfLabels() {
        return new ArrayList<String>(userDataValues.keySet());
    }

    public String[] getUserDataArrayOfLabels() {
        String[] stringArray = new String[userDataValues.keySet().size()];
        int index = 0;
        for (String f : userDataValues.keySet()) {
            stringArray[index++] = f;
        }
        return stringArray;
    }

    public List<String> getMassDataListOfLabels() {
        return new ArrayList<String>(massDataValues.keySet());
    }

    public String[] getMassDataArrayOfLabels() {
        String[] stringArray = new String[massDataValues.keySet().size()];
        int index = 0;
        for (String f : massDataValues.keySet()) {
            stringArray[index++] = f;
        }
        return stringArray;
    }
}
