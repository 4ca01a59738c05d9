/*
 * Holds one statistics series as labelled float values, a user series and a mass series, tagged
 * with a STATISTICS_TYPE. The getters expose each series in several shapes: the live map, a copied
 * list, an array of values and an array of labels. The favourite-time controllers read the user
 * values as arrays indexed by position. Because values and labels come from the same map's
 * iteration, the entries at the same position belong together as long as the map is not changed
 * between calls.
 */
package co.syvizo.m.success.data;

import co.syvizo.m.success.STATISTICS_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatisticsData
{
   private Map<String, Float> userDataValues = new LinkedHashMap<>();
   private Map<String, Float> massDataValues = new LinkedHashMap<>();

   private STATISTICS_TYPE type;

   /**
    * Keeps the caller's maps themselves, so the field initialisers are replaced, and iteration
    * order is whatever the passed maps give.
    */
   public StatisticsData(Map<String, Float> userDataValues, Map<String, Float> massDataValues, STATISTICS_TYPE type)
   {
      this.userDataValues.clear();
      this.massDataValues.clear();

      this.userDataValues = userDataValues;
      this.massDataValues = massDataValues;
      this.type = type;
   }

   /**
    * The mass series becomes an empty HashMap, so its list and array getters return zero-length
    * results.
    */
   public StatisticsData(Map<String, Float> userDataValues, STATISTICS_TYPE type)
   {
      this(userDataValues, new HashMap<String, Float>(), type);
   }

   /**
    * Unboxes each Float into a new list in the same order; a null element throws
    * NullPointerException when unboxed.
    */
   public static List<Double> toDouble(List<Float> currentValues)
   {
      List<Double> doubles = new ArrayList<>();
      for (Float val : currentValues)
      {
         doubles.add(val.doubleValue());
      }
      return doubles;
   }

   /**
    * The list is a fresh copy, so changing it does not touch the stored map.
    */
   public List<Float> getUserDataListOfValues()
   {
      return new ArrayList<>(userDataValues.values());
   }

   public List<Float> getMassDataListOfValues()
   {
      return new ArrayList<>(massDataValues.values());
   }

   /**
    * The array length is the map size, and values fill it in map iteration order. For a map
    * {"Mon"=2, "Tue"=5} this gives [2, 5], with labels ["Mon", "Tue"] from
    * getUserDataArrayOfLabels.
    */
   public Float[] getUserDataArrayOfValues()
   {
      Float[] valueArray = new Float[userDataValues.values().size()];

      int i = 0;
      for(Float value : userDataValues.values())
      {
         valueArray[i++] = value;
      }

      return valueArray;
   }

   public STATISTICS_TYPE getType()
   {
      return type;
   }

   /**
    * Returns the stored map itself, so edits through it change this object.
    */
   public Map<String, Float> getUserDataLabeledValueMap()
   {
      return userDataValues;
   }

   public Map<String, Float> getMassDataLabeledValueMap()
   {
      return massDataValues;
   }

   public Float[] getMassDataArrayOfValues()
   {
      Float[] valueArray = new Float[massDataValues.values().size()];

      int i = 0;
      for(Float value : massDataValues.values())
      {
         valueArray[i++] = value;
      }

      return valueArray;
   }

   public List<String> getUserDataListOfLabels()
   {
      return new ArrayList<>(userDataValues.keySet());
   }

   public String[] getUserDataArrayOfLabels()
   {
      String[] labelArray = new String[userDataValues.keySet().size()];

      int i = 0;
      for(String strings : userDataValues.keySet())
      {
         labelArray[i++] = strings;
      }

      return labelArray;
   }

   public List<String> getMassDataListOfLabels()
   {
      return new ArrayList<>(massDataValues.keySet());
   }

   public String[] getMassDataArrayOfLabels()
   {
      String[] labelArray = new String[massDataValues.keySet().size()];

      int i = 0;
      for(String strings : massDataValues.keySet())
      {
         labelArray[i++] = strings;
      }

      return labelArray;
   }
}
