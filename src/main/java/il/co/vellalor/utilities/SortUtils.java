/*
 * Returns a map's keys ordered by their values, ascending or descending as the flag says.
 * Collections.sort is stable, so keys with equal values keep the map's iteration order.
 */
package il.co.vellalor.utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SortUtils {

    /*
     * returns the keys of the map sorted by their values
     */
    public static <T, V extends Comparable> List<T> sortKeysMapByValue(
            Map<T, V> map,
            final boolean orderAsc
    )
    {
        // The entries are copied so they can be sorted without changing the map.
        List<Map.Entry<T, V>> entries = new LinkedList<Map.Entry<T, V>>(map.entrySet());

        Collections.sort(entries, new Comparator<Map.Entry<T, V>>()
        {
            @Override
            public int compare(Map.Entry<T, V> o1, Map.Entry<T, V> o2)
            {
                // Descending order swaps the operands rather than negating the result.
                if (orderAsc)
                    return o1.getValue().compareTo(o2.getValue());
                else
                    return o2.getValue().compareTo(o1.getValue());

            }
        });

        List<T> result = new ArrayList<T>();
        for (Map.Entry<T, V> entry : entries)
        {
            result.add(entry.getKey());
        }

        return result;
    }

}
