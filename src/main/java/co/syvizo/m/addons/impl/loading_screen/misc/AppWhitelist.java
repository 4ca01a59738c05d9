package co.syvizo.m.addons.impl.loading_screen.misc;

import android.content.Context;

import co.syvizo.R;

import java.util.HashMap;

// TODO is whitelisted still needed?

/**
 * The higher the Priority the further to the start of the list.
 */
public class AppWhitelist {

    final HashMap<String, Integer> whitelist = new HashMap<String, Integer>();

    public AppWhitelist(Context context) {
        this.loadOrderedWhitelist(context);
    }

    /**
     * List for order of apps.
     *  the higher the priority the more top on the list.
     */
    private void loadOrderedWhitelist(Context context) {
        String[] appPackages = context.getResources().getStringArray(R.array.semper_app_whitelist);
        // The first entry gets the highest value and the last gets 1. With 3 entries the
        // priorities are 3, 2, 1. Unlisted packages get 0.
        int priority = appPackages.length;

        int i = 0;
        for (String currentString : appPackages) {
            // A duplicate package is overwritten by its later, lower priority.
            this.whitelist.put(currentString, priority - i);
            i++;
        }
    }


    public int getPriority(String packageName) {
        Integer integer = this.whitelist.get(packageName);

        if (integer != null) {
            return integer;
        } else {
            return 0;
        }
    }
}
