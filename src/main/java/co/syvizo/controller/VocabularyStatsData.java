/*
 * Holds two label-to-float series, one for the user and one for the mass, tagged with a
 * VocabularyStatsType. Each series can be read as the stored map, as a list or array of its
 * values, or as a list or array of its labels. The lists and arrays are built fresh from the map
 * on every call, in the map's iteration order. printLabeledData writes both series to the log, one
 * line per entry.
 */
package co.syvizo.controller;

import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import co.syvizo.m.application.log.LLogImpl;

public class VocabularyStatsData implements IStatsData<String, Float>
{
    /**
     * Map of user data values
     */
    private Map<String, Float> userDataValues = new LinkedHashMap<String, Float>();

    /**
     * Map of mass data values
     */
    private Map<String, Float> massDataValues = new LinkedHashMap<String, Float>();

    /**
     * The type of this stat data
     */
    private VocabularyStatsType type;

    /**
     * Constructor for both { user and mass } values
     * @param userDataValues The user values
     * @param massDataValues the mass values
     */
    public VocabularyStatsData(Map<String, Float> userDataValues, Map<String, Float> massDataValues,
                               VocabularyStatsType type)
    {
        this.userDataValues.clear();
        this.massDataValues.clear();

        // The given maps are kept as they are, not copied, so later changes by the caller show
        // through every getter. A null map makes the list, array and print calls for that series
        // throw NullPointerException.
        this.userDataValues = userDataValues;
        this.massDataValues = massDataValues;
        this.type = type;
    }

    /**
     * Constructor only for user values
     * @param userDataValues The user values
     */
    public VocabularyStatsData(Map<String, Float> userDataValues, VocabularyStatsType type)
    {
        // The mass series defaults to an empty map, so mass lists and arrays come back with size
        // zero and printLabeledData logs no MASS lines.
        this(userDataValues, new HashMap<String, Float>(), type);
    }

    // =================================================
    // USER
    // =================================================

    /**
     * @see co.syvizo.controller.IStatsData#getUserDataLabeledValueMap()
     */
    @Override
    public Map<String, Float> getUserDataLabeledValueMap() {
        // Returns the stored map itself, so changes made through it alter this object's data.
        return userDataValues;
    }

    /**
     * @see co.syvizo.controller.IStatsData#getUserDataListOfValues()
     */
    @Override
    public List<Float> getUserDataListOfValues() {
        // Values follow the map's iteration order, so index i here matches index i of
        // getUserDataListOfLabels as long as the map is unchanged between the two calls.
        return new ArrayList<Float>(this.userDataValues.values());
    }
    
    /**
     * @see co.syvizo.controller.IStatsData#getUserDataArrayOfValues()
     */
    @Override
    public Float[] getUserDataArrayOfValues() 
    {
    	Float[] floatArray = new Float[this.userDataValues.values().size()];
    	
    	// The array is filled in iteration order, so {"a"=1.0, "b"=2.0} in a LinkedHashMap gives
    	// [1.0, 2.0].
    	int i = 0;
    	for (Float f :  this.userDataValues.values())
    	{
    		floatArray[i++] = f;
    	}

		return floatArray;
	}
    
    /**
     * @see co.syvizo.controller.IStatsData#getUserDataListOfLabels()
     */
    @Override
    public List<String> getUserDataListOfLabels() {
        return new ArrayList<String>(this.userDataValues.keySet());
    }
    
    /**
     * @see co.syvizo.controller.IStatsData#getUserDataArrayOfLabels()
     */
    @Override
	public String[] getUserDataArrayOfLabels() 
    {
    	// The keys are walked in the same order as the values, so index i of this array labels
    	// index i of getUserDataArrayOfValues.
    	String[] stringArray = new String[this.userDataValues.keySet().size()];
    	
    	int i = 0;
    	for (String s :  this.userDataValues.keySet())
    	{
    		stringArray[i++] = s;
    	}

		return stringArray;
	}

    /**
     * @see co.syvizo.controller.IStatsData#getType()
     */
    @Override
    public VocabularyStatsType getType()
    {
        return this.type;
    }

    /**
     * @see co.syvizo.controller.IStatsData#printLabeledData()
     */
    @Override
    public void printLabeledData()
    {
        LLog log = LLogImpl.getLogger(VocabularyStatsData.class);

        int index = 0;

        // type.name() throws NullPointerException when the object was built with a null type.
        log.i("PRINT STATS DATA TYPE : " + this.type.name());
        log.i("===index:label[value]===");

        for(Map.Entry<String, Float> entry : this.userDataValues.entrySet())
        {
            // Each line has the form index:label[value], for example "USER: 0:cat[0.5]".
            log.i("USER: " + index + ":" + entry.getKey() + "[" + String.valueOf(entry.getValue()) + "]");
            index++;
        }

        // The counter is reset so that mass numbering restarts at zero.
        index = 0;
        for(Map.Entry<String, Float> entry : this.massDataValues.entrySet())
        {
            log.i("MASS:" + index + ":" + entry.getKey() + "[" + String.valueOf(entry.getValue()) + "]");
            index++;
        }

    }

    // =================================================
    // MASS
    // =================================================

    /**
     * @see co.syvizo.controller.IStatsData#getMassDataLabeledValueMap()
     */
    @Override
    public Map<String, Float> getMassDataLabeledValueMap() {
        // As on the user side, the live map is returned, not a copy.
        return massDataValues;
    }

    /**
     * @see co.syvizo.controller.IStatsData#getMassDataListOfValues()
     */
    @Override
    public List<Float> getMassDataListOfValues() {
        return new ArrayList<Float>(this.massDataValues.values());
    }
    
    /**
     * @see co.syvizo.controller.IStatsData#getMassDataArrayOfValues()
     */
    @Override
    public Float[] getMassDataArrayOfValues() 
    {
    	// An empty mass map yields a zero-length array.
    	Float[] floatArray = new Float[this.massDataValues.values().size()];
    	
    	int i = 0;
    	for (Float f :  this.massDataValues.values())
    	{
    		floatArray[i++] = f;
    	}

		return floatArray;
	}

    /**
     * @see co.syvizo.controller.IStatsData#getMassDataListOfLabels()
     */
    @Override
    public List<String> getMassDataListOfLabels() {
        return new ArrayList<String>(this.massDataValues.keySet());
    }
    
    /**
     * @see co.syvizo.controller.IStatsData#getMassDataArrayOfLabels()
     */
    @Override
	public String[] getMassDataArrayOfLabels() 
    {
    	// Labels are filled in the same order as getMassDataArrayOfValues, so equal indexes pair
    	// up.
    	String[] stringArray = new String[this.massDataValues.keySet().size()];
    	
    	int i = 0;
    	for (String s :  this.massDataValues.keySet())
    	{
    		stringArray[i++] = s;
    	}

		return stringArray;
	}
}
