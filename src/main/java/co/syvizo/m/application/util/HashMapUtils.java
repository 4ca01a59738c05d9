/*
 * Returns the key with the largest count from a frequency map, or null for an empty map.
 */
package co.syvizo.m.application.util;

import java.util.HashMap;
import java.util.Map;

public class HashMapUtils
{

    public static <T> T getTopRanked(HashMap<T, Integer> freq)
    {

        if (freq.isEmpty())
        {
            return null;
        }

        Integer maxvalue = Integer.MIN_VALUE;
        T mostFrequentUrlSegment = null;
        for (Map.Entry<T, Integer> tagFreq : freq.entrySet())
        {
            // The strict comparison keeps the first key reached among equal counts, and HashMap
            // iteration order is unspecified. A map whose counts all equal Integer.MIN_VALUE
            // returns null.
            if (tagFreq.getValue() > maxvalue)
            {
                mostFrequentUrlSegment = tagFreq.getKey();
                maxvalue = tagFreq.getValue();
            }
        }
        return mostFrequentUrlSegment;
    }

}
