/*
 * Copies a HashSet into an array from index 0, in the set's unspecified iteration order.
 */
package co.syvizo.a.util;

import java.util.HashSet;

public class ListUtils {

    public static <T> void fillInto(HashSet<T> source, T [] target) {
        int i = 0;
        for(T item : source) {
            target[i++] = item;
        }
    }
}
