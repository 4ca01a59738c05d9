/*
 * Contract for statistics with two series, the user's data and mass data. Each series is exposed
 * as label and value arrays, label and value lists, and a label-to-value map. It also provides the
 * statistics type and a print of the labeled data.
 */
package co.syvizo.controller;

import java.util.List;
import java.util.Map;

public interface IStatsData<K, V> {

    public K[] getUserDataArrayOfLabels();

    public V[] getUserDataArrayOfValues();

    public List<K> getUserDataListOfLabels();

    public List<V> getUserDataListOfValues();

    public Map<K,V> getUserDataLabeledValueMap();



    public K[] getMassDataArrayOfLabels();

    public V[] getMassDataArrayOfValues();

    public List<K> getMassDataListOfLabels();

    public List<V> getMassDataListOfValues();

    public Map<K,V> getMassDataLabeledValueMap();


    public VocabularyStatsType getType();

    public void printLabeledData();

}
