/*
 * Static list helpers that test membership with equals-based contains and count with a HashMap.
 * The highest-occurrence lookup builds on the counter, and the same-elements test builds on the
 * difference helper.
 */
package co.syvizo.m.getpacks.data.section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ListOperationUtils<T> {

    /**
     * Keeps listA's order and duplicates, e.g. A=[1,2,2,3] and B=[2,5] give [2,2]; each element
     * costs a linear scan of listB.
     */
    public static <T> List<T> intersect(List<T> listA, List<T> listB) {
        List<T> intersect = new ArrayList<>();

        for (T obj : listA) {
            if (listB.contains(obj)) {
                intersect.add(obj);
            }
        }

        return intersect;
    }

    /**
     * Elements of listA absent from listB, duplicates kept: A=[1,1,2] and B=[2] give [1,1].
     */
    public static <T> List<T> except(List<T> listA, List<T> listB) {
        List<T> except = new ArrayList<>();

        for (T obj : listA) {
            if (!listB.contains(obj)) {
                except.add(obj);
            }
        }

        return except;
    }

    /**
     * Compares as sets, ignoring order and counts: [1,1,2] and [2,1] give true because both
     * differences are empty.
     */
    public static <T> boolean containsSameElements(List<T> listA, List<T> listB) {
        List<T> except01 = except(listA, listB);
        List<T> except10 = except(listB, listA);
        return except01.isEmpty() ? except10.isEmpty() : false;
    }

    public static <T> List<T> getObjectsWithHighestOccurrence(List<T> objects) {
        List<T> mostOfIDs = new ArrayList<>();

        Map<T, Integer> map = countOccurrenceOf(objects);
        // Starting at MIN_VALUE, an empty input finds no entries and returns an empty list. Ties
        // return every tied key, e.g. [a,b,a,b,c] gives a and b in HashMap order.
        int countHighest = Integer.MIN_VALUE;

        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            countHighest = (Integer) entry.getValue() > countHighest ? (Integer) entry.getValue() : countHighest; // find max count
        }

        for (Map.Entry entry : (Set<Map.Entry>) (Set) map.entrySet()) {
            if ((Integer) entry.getValue() == countHighest) {
                mostOfIDs.add((T) entry.getKey()); // get all objects with highest count
            }
        }

        return mostOfIDs;
    }

    /**
     * Counts by equals and hashCode, e.g. [x,y,x] gives {x=2, y=1}.
     */
    public static <T> Map<T, Integer> countOccurrenceOf(List<T> list) {
        Map<T, Integer> countOfOccurrence = new HashMap<>();

        for (T item : list) {
            if (countOfOccurrence.containsKey(item)) {
                countOfOccurrence.put(item, countOfOccurrence.get(item) + 1);
            } else {
                countOfOccurrence.put(item, 1);
            }
        }
        return countOfOccurrence;
    }
}
