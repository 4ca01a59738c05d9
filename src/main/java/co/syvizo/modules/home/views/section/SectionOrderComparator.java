/*
 * Orders packs ascending by their section order index, for example for sorting a section's packs.
 */
package co.syvizo.modules.home.views.section;

import co.syvizo.database.model.Pack;

import java.util.Comparator;

public class SectionOrderComparator implements Comparator<Pack> {

    @Override
    public int compare(Pack lhs, Pack rhs) {

        Integer orderId_A = lhs.getSectionOrderIndex();
        Integer orderId_B = rhs.getSectionOrderIndex();

        // Equal indices give 0, so stable sorts keep such packs in their input order.
        return orderId_A.compareTo(orderId_B);
    }

}
