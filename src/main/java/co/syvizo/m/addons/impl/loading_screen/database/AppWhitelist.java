/*
 * Maps package names from the semper_app_whitelist string-array resource to priorities, with
 * earlier entries ranking higher and unlisted packages getting 0.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import android.content.Context;

import co.syvizo.R;

import java.util.HashMap;

public class AppWhitelist
{
    final HashMap<String, Integer> whitelist = new HashMap<String, Integer>();

    public AppWhitelist(Context context)
    {
        loadOrderedWhitelist(context);
    }

    private void loadOrderedWhitelist(Context context)
    {
        String[] whitelistRaw  = context.getResources().getStringArray(R.array.semper_app_whitelist);
        int size = whitelistRaw.length;
        for (int i = 0; i < size; i++)
        {
            // Priorities count down from the array length. For entries a, b, c the values are 3,
            // 2, 1, so the lowest listed priority still beats the unlisted 0. A repeated name
            // keeps its later, lower value.
            whitelist.put(whitelistRaw[i], size - i);
        }
    }

    public int getPriority(String packageName)
    {
        Integer priority = whitelist.get(packageName);

        if (priority != null)
        {
            return priority;
        }
        else
        {
            return 0;
        }
    }
}
