/*
 * Copies a set's elements, in iteration order, into an array at least as long as the set.
 */
package co.syvizo.m.application.util;

import java.util.Set;

public class ListUtils
{
    public static <T> void fillInto(Set<T> searchSet, T[] resultArray)
    {
        int position = 0;
        for (T givenT : searchSet) {
            resultArray[position++] = givenT;
        }
    }
}
