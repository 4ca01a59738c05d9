/*
 * Generic list helpers that match elements by equals, and by hashCode when counting.
 * countOccurenceOf builds a frequency map, getObjectsWithHighestOccurence reuses it to return
 * every most frequent element, and intersect and except filter the left list by membership in the
 * right one.
 */
package co.syvizo.modules.support.sections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ListOperations<T>
{

    public Map<T, Integer> countOccurenceOf(List<T> objects)
    {
        Map<T, Integer> objectMapWithOccurence = new HashMap<T, Integer>();

        for (T o : objects)
        {
            if (objectMapWithOccurence.containsKey(o))
            {
                objectMapWithOccurence.put(o, objectMapWithOccurence.get(o) + 1);
            }
            else
            {
                objectMapWithOccurence.put(o, 1);
            }
        }

        return objectMapWithOccurence;
    }

    public List<T> getObjectsWithHighestOccurence(List<T> objects)
    {
        List<T> objectsWithHighestOccurence = new ArrayList<T>();
        Map<T, Integer> objectMapWithOccurence = countOccurenceOf(objects);

        // Starts below any count, so the first entry always becomes the max; for an empty input
        // both loops are skipped and an empty list is returned.
        int maxOccurence = Integer.MIN_VALUE;

        for (Map.Entry<T, Integer> entry : objectMapWithOccurence.entrySet())
        {
            if (entry.getValue() > maxOccurence)
            {
                maxOccurence = entry.getValue();
            }
        }

        // Ties are all kept, in HashMap order, e.g. [a, b, b, c, c] gives [b, c] in either order.
        for (Map.Entry<T, Integer> entry : objectMapWithOccurence.entrySet())
        {
            if (entry.getValue() == maxOccurence)
            {
                objectsWithHighestOccurence.add(entry.getKey());
            }
        }

        return objectsWithHighestOccurence;
    }

    public List<T> intersect(List<T> lhs, List<T> rhs)
    {
        List<T> intersection = new ArrayList<T>();

        // Keeps lhs order and duplicates; each contains call scans rhs, so the cost is lhs size
        // times rhs size.
        for (T t : lhs)
        {
            if (rhs.contains(t))
            {
                intersection.add(t);
            }
        }

        return intersection;
    }

    public List<T> except(List<T> lhs, List<T> rhs)
    {
        List<T> exception = new ArrayList<T>();

        for (T t : lhs)
        {
            if (!rhs.contains(t))
            {
                exception.add(t);
            }
        }

        return exception;
    }
}
