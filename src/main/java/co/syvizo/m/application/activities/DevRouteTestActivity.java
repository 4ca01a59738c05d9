/*
 * Fills a plain list with one row per RouteIdentifier constant, in declaration order, showing the
 * padded route name above the full URL from ConstantsHttp. Rows have no click action.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.constants.ConstantsHttp;

/**
 * Shows every route with the full URL the app sends its requests to.
 */
public class DevRouteTestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (RouteIdentifier route : RouteIdentifier.values()) {
            // The newline puts the URL on a second line within the same row.
            adapter.add(route.getNameWithPadding() + "\n" + ConstantsHttp.getFullUrl(route));
        }

        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        setContentView(listView);
    }
}
