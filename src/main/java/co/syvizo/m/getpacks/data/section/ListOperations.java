/*
 * Generic helpers that count, rank and filter list elements by equality; no state is kept between
 * calls.
 */
package co.syvizo.m.getpacks.data.section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ListOperations<T> {

    /**
     * Counts via countOccurenceOf, then makes two passes: one finds the top count, the next
     * gathers every element that has it, so [a, b, a, b, c] yields a and b in HashMap iteration
     * order. An empty list returns an empty list.
     */
    public List<T> getObjectsWithHighestOccurence(List<T> objects) {
        List<T> objectsWithHighestOccurence = new ArrayList<T>();
        Map<T, Integer> objectMapWithOccurence = countOccurenceOf(objects);
        int maxOccurence = Integer.MIN_VALUE;

        // Go through map, find max occurence
        for (Map.Entry<T, Integer> entry : objectMapWithOccurence.entrySet()) {
            if (entry.getValue() > maxOccurence) {
                maxOccurence = entry.getValue();
            }
        }

        // Go through map again, collect objects with highest occurence
        for (Map.Entry<T, Integer> entry : objectMapWithOccurence.entrySet()) {
            if (entry.getValue() == maxOccurence) {
                objectsWithHighestOccurence.add(entry.getKey());
            }
        }

        return objectsWithHighestOccurence;
    }

    /**
     * Maps each distinct element to how often it appears; a null element is counted under a null
     * key, which HashMap allows.
     */
    public Map<T, Integer> countOccurenceOf(List<T> objects) {
        Map<T, Integer> objectMapWithOccurence = new HashMap<T, Integer>();

        // Go through list, collect objects, raise occurence for each object on every appearance
        for (T o : objects) {
            if (objectMapWithOccurence.containsKey(o)) {
                objectMapWithOccurence.put(o, objectMapWithOccurence.get(o) + 1);
            } else {
                objectMapWithOccurence.put(o, 1);
            }
        }

        return objectMapWithOccurence;
    }

    /**
     * Keeps lhs order and duplicates, so [a, a, b] against [a] gives [a, a]. Each lookup scans rhs
     * linearly.
     */
    public List<T> intersect(List<T> lhs, List<T> rhs) {
        List<T> intersection = new ArrayList<T>();

        for (T t : lhs) {
            if (rhs.contains(t)) {
                intersection.add(t);
            }
        }
        return intersection;
    }

    /**
     * The complement of intersect: the lhs elements absent from rhs, with duplicates kept.
     */
    public List<T> except(List<T> lhs, List<T> rhs) {
        List<T> exception = new ArrayList<T>();

        for (T t : lhs) {
            if (!rhs.contains(t)) {
                exception.add(t);
            }
        }

        return exception;
    }
}
