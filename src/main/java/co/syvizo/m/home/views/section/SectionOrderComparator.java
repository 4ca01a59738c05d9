/*
 * Orders packs ascending by section order index through Integer.compareTo, so a pack with index 2
 * sorts before one with index 5.
 */
package co.syvizo.m.home.views.section;

import co.syvizo.m.getpacks.data.core.Pack;

import java.util.Comparator;

public class SectionOrderComparator implements Comparator<Pack> {

    @Override
    public int compare(Pack lhs, Pack rhs) {
        Integer orderId_A = lhs.getSectionOrderIndex();
        Integer orderId_B = rhs.getSectionOrderIndex();
        return orderId_A.compareTo(orderId_B);
    }
}
