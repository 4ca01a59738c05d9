/*
 * Base for side menu builders: the constructor stores the action listener, then calls the
 * subclass's createItemList to fill an ordered id-to-item map, and getMenuItemsAsList returns the
 * entries in insertion order.
 */
package co.syvizo.view.sidemenu.factory;

import android.annotation.SuppressLint;
import android.app.Activity;

import co.syvizo.view.sidemenu.ISideMenuActionListener;
import co.syvizo.view.sidemenu.ISideMenuItem;
import co.syvizo.view.sidemenu.ISideMenuItemClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSideMenuItemFactory {

    @SuppressLint("UseSparseArrays")
    private Map<Integer, ISideMenuItem> menuItemList;
    private ISideMenuActionListener actvitiyListener;

    public AbstractSideMenuItemFactory(ISideMenuActionListener actvitiyListener) {
        menuItemList = new LinkedHashMap<>();
        this.actvitiyListener = actvitiyListener;
        // Runs during super(...), before any subclass field initializer or constructor body, so
        // createItemList may only rely on the map and listener set above.
        createItemList();
    }

    /**
     * Fill the menu list.
     */
    abstract void createItemList();

    /**
     * Creates a click listener which starts the given activity.
     * @return
     */
    ISideMenuItemClickListener createActivityStart(final Class<? extends Activity> activity) {
        return new ISideMenuItemClickListener() {
            @Override
            public void onItemClicked() {
                actvitiyListener.onStartActivity(activity);

            }
        };
    }

    public ISideMenuActionListener getActvitiyListener() {
        return actvitiyListener;
    }

    Map<Integer, ISideMenuItem> getMenuItemList() {
        return menuItemList;
    }

    public List<ISideMenuItem> getMenuItemsAsList() {
        // A fresh copy, so changes to the returned list leave the map untouched.
        return new ArrayList<>(menuItemList.values());
    }
}
