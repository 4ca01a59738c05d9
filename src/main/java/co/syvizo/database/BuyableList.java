/*
 * Wraps the ordered list of store items plus one Special, giving index access and the position of
 * the item marked selected.
 */
package co.syvizo.database;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("UnusedDeclaration") // getter by type
public class BuyableList {

    private List<BuyableItem> items;
    private Special special;

    public BuyableList() {
        this.items = new ArrayList<BuyableItem>();
    }

    public Special getSpecial() {
        return special;
    }

    public void setSpecial(Special special) {
        this.special = special;
    }

    public List<BuyableItem> getItems() {
        return items;
    }

    public void setItems(List<BuyableItem> items) {
        this.items = items;
    }

    public int size() {
        return items.size();
    }

    public BuyableItem get(int location) {
        return items.get(location);
    }

    /**
     * Returns the index of the first selected item, or 0 when none is, so no selection and a
     * selected first item look the same.
     */
    public int getSelectedItemLocation() {
        int location = 0;
        for (BuyableItem item : items) {
            if (item.isSelected()) {
                return location;
            }
            location++;
        }
        return 0;
    }

}
