/*
 * Orders packs in ascending order of their section order index, so a pack with index 1 sorts
 * before one with index 3.
 */
package co.syvizo.m.section;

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
