/*
 * Developer screen for inspecting and feeding the tag manager. Pull reads a string from the
 * current container by the entered name. Push parses the entered value into a Long, Double or
 * String and writes it to the data layer, either as a plain key-value pair or, when an event name
 * is given, as an event carrying that pair. Refresh requests a container refresh and prints the
 * container's details. A list of tappable rows, built once in onCreate, shows the data layer's
 * countryCode and the value of every HomeWidgetVariable identifier on demand. Every message is
 * both logged and appended to an on-screen text view.
 */
package co.syvizo.a.dev.activities.mixed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.m.analytics.tags.DataLayerSingleton;
import co.syvizo.m.analytics.tags.UybTagManager;
import co.syvizo.m.home.data.HomeWidgetVariable;

import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.TagManager;

import java.util.HashMap;
import java.util.Map;

public class TagManagerTestActivity extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(TagManagerTestActivity.class);

    private EditText eventName;
    private EditText varName;
    private EditText varValue;
    private TextView output;
    private LinearLayout variableContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a101_tagmanager_activity);

        eventName = ViewGetterUtils.findView(this, R.id.a101_event_name, EditText.class);
        varName = ViewGetterUtils.findView(this, R.id.a101_variable_name, EditText.class);
        varValue = ViewGetterUtils.findView(this, R.id.a101_variable_value, EditText.class);
        output = ViewGetterUtils.findView(this, R.id.a101_output, TextView.class);
        variableContainer = ViewGetterUtils.findView(this, R.id.a101_variable_container,
                LinearLayout.class);




        Button pull = ViewGetterUtils.findView(this, R.id.a101_pull_btn, Button.class);
        pull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container can be null; each handler reports that instead of reading from it.
                Container layer = UybTagManager.tryGetContainer();

                if (layer != null) {
                    String var = varName.getText().toString();
                    String object = layer.getString(var);

                    if(object != null) {
                        log(object);
                    } else {
                        log("object " + var + " is null");
                    }
                } else {
                    log("layer is null");
                }
            }
        });

        Button push = ViewGetterUtils.findView(this, R.id.a101_push_btn, Button.class);
        push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String event = eventName.getText().toString();
                String name = varName.getText().toString();
                String value = varValue.getText().toString();

                // Both name and value must be non-empty; otherwise the click does nothing and
                // prints nothing. An empty event name selects a plain push, and a non-empty one
                // sends the pair with that event.
                if(validate(name, value)) {
                    if(event.isEmpty()) {
                        pushToDataLayer(name, value);
                    } else {
                        pushEventToDataLayer(event, name, value);
                    }
                }

            }
        });

        // REFRESH
        Button refresh = ViewGetterUtils.findView(this, R.id.a101_refresh_btn, Button.class);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("Force container refresh!");
                // The container is read right after the refresh request, so the printed values are
                // whatever it holds at that moment.
                UybTagManager.refresh();
                Container container = UybTagManager.tryGetContainer();
                if (container == null) {
                    log("layer is null");
                    return;
                }
                log("Container last refreshed: " + container.getLastRefreshTime());
                // ContainerVersionNumber is read as an ordinary container string under that key.
                log("Container Id: " + container.getContainerId() + " " + container.getString("ContainerVersionNumber"));
                log("Container is default: " + container.isDefault());
            }
        });

        listVariables();
    }

    private boolean validate(String name, String value) {
        return (!name.isEmpty() && !value.isEmpty());
    }

    private void pushToDataLayer(String name, String value) {
        Object valueAsObject = parseValue(value);
        log("Pushed " + name + " with " + value);
        DataLayerSingleton.push(name, valueAsObject);
    }

    /**
     * Tries the narrowest type first. "12" becomes Long 12; "12.5" fails as a long and becomes
     * Double 12.5; "1e3" becomes Double 1000.0; "abc" fails both and stays a String. A long
     * overflow such as "9223372036854775808" falls through to Double. Null or empty input returns
     * null.
     */
    private Object parseValue(String value) {
        Object o = null;
        if(value != null && !value.isEmpty()) {

            try {
                o = Long.valueOf(value);
                log("Value interpreted as long.");
            } catch (NumberFormatException e) {
                try {
                    o = Double.valueOf(value);
                    log("Value interpreted as double.");
                } catch (NumberFormatException e2) {
                    o = value;
                    log("Value interpreted as string.");
                }
            }
        } else {
            log("value is empty");
        }
        return o;
    }

    private void pushEventToDataLayer(String eventName, String valueKey, String value) {
        Object valueAsObject = parseValue(value);
        log("Pushed event " + eventName + " with " + value + " named " + valueKey);

        // The event payload is a one-entry map from the variable name to the parsed value; name
        // "score" with value "5" gives {score=5} holding a Long.
        Map<String, Object> update = new HashMap<>();
        update.put(valueKey, valueAsObject);

        DataLayerSingleton.pushEvent(eventName, update);
    }

    /**
     * Appends each message on a new line after the existing text, so the output only grows while
     * the activity lives. If the view starts empty, the text begins with a line break.
     */
    private void log(String message) {
        LOG.d(message);
        String text = output.getText() + "\n" +  message;
        output.setText(text);
    }

    /**
     * Adds one row for countryCode and one per HomeWidgetVariable.Identifier, in enum order. Each
     * row first shows only its label and fetches its value when tapped, so a tap shows the value
     * at that moment and later taps update it.
     */
    private void listVariables () {
        final TextView te = new TextView(this.getApplicationContext());
        te.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        te.setTextColor(getResources().getColor(R.color.white_v4));
        te.setText("countryCode\n\n");
        te.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read straight from the tag manager's data layer; if it returns null, the
                // concatenation shows "null".
                String countryPref = (String) TagManager.getInstance(TagManagerTestActivity.this.getApplicationContext()).getDataLayer().get("countryCode");
                te.setText(countryPref + "\n\n");
            }
        });

        variableContainer.addView(te);


        // The loop variable and the row are final, so each listener reads its own identifier and
        // updates its own row.
        for (final HomeWidgetVariable.Identifier i : HomeWidgetVariable.Identifier.values()) {
            final TextView t = new TextView(this.getApplicationContext());
            t.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            t.setTextColor(getResources().getColor(R.color.white_v4));
            t.setText(i.name() + "\n\n");
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeWidgetVariable variable  = new HomeWidgetVariable(i);
                    Object value = variable.getValue(TagManagerTestActivity.this.getApplicationContext());
                    // Null is replaced so that toString can be called; the row then shows the name
                    // followed by "null".
                    if(value == null) {
                        value = "null";
                    }
                    t.setText(i.name() + "\n" + value.toString() + "\n\n");
                }
            });

            variableContainer.addView(t);
        }

    }
}
