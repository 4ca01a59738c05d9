/*
 * An ArrayList of PackSelection that can only be made through the two factories. One gives an
 * empty list and the other copies a query result. toPackIdList maps each selection to its pack id.
 */
package co.syvizo.m.alg.pack;

import co.syvizo.m.getpacks.data.core.PackSelection;

import java.util.ArrayList;
import java.util.List;

public class PackSelectionList extends ArrayList<PackSelection> {

    private PackSelectionList() {
        super();
    }

    private PackSelectionList(List<PackSelection> objectList) {
        super(objectList);
    }

    public static PackSelectionList forException() {
        return new PackSelectionList();
    }

    public static PackSelectionList fromQuery(List<PackSelection> query) {
        return new PackSelectionList(query);
    }

    /**
     * Adds each selection's pack id in the list's iteration order.
     */
    public PackIdList toPackIdList() {
        PackIdList packIdList = PackIdList.empty();
        for (PackSelection packSelection : this) {
            packIdList.add(packSelection.getPackId());
        }

        return packIdList;
    }


}
