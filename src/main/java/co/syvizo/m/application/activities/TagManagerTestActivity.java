/*
 * A debug screen that writes values into the Google Tag Manager data layer from three text fields
 * and keeps a running log on screen. On push, the variable name and value must both be non-empty;
 * the value is parsed into a Long, else a Double, else kept as a String. It is then stored under
 * the variable name, or, when an event name is given, sent as an event carrying a one-entry map.
 * Every step goes both to the logger and to the output view. One tappable row in the variable
 * container shows the data layer's current "countryCode" when clicked.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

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

    /**
     * Adds one row to variableContainer, so onCreate must have found that view first. The row
     * starts with a placeholder label. Each tap replaces it with the data layer's current
     * "countryCode" value followed by a blank line.
     */
    private void listVariables() {
        final TextView te = new TextView(getApplicationContext());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        te.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        te.setTextColor(getResources().getColor(R.color.white_v4));
        te.setText("countryCode\n\n");
        te.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast expects the stored value to be a String or null; string concatenation
                // shows null as "null".
                String newText = (String) TagManager.getInstance(getApplicationContext()).getDataLayer().get("countryCode");
                te.setText(newText + "\n\n");
            }
        });
        variableContainer.addView(te);
    }

    /**
     * Appends on a new line after the existing text, so output must be assigned before the first
     * call. Each entry is also written to the debug logger.
     */
    private void log(String logString) {
        LOG.d(logString);
        output.setText(output.getText() + "\n" + logString);
    }

    /**
     * Long is tried first so whole numbers stay integral. For example, "42" becomes Long 42, "4.2"
     * fails as a Long and becomes Double 4.2, and "abc" fails both and is returned as the original
     * String. Null or empty input returns null.
     */
    private Object parseValue(String value) {
        if (value == null || value.isEmpty()) {
            log("value is empty");
            return null;
        }

        Object result = value;
        try {
            result = Long.valueOf(value);
            log("Value interpreted as long.");
        } catch (NumberFormatException ignored) {
            try {
                result = Double.valueOf(value);
                log("Value interpreted as double.");
            } catch (NumberFormatException ignored2) {
                log("Value interpreted as string.");
            }
        }


        return result;
    }

    /**
     * The log line shows the raw input string, not the parsed type. The event carries a map
     * holding only this one variable.
     */
    private void pushEventToDataLayer(String eventName, String varName, String varValue) {
        Object parsedValue = parseValue(varValue);

        log("Pushed event " + eventName + " with " + varValue + " named " + varName);

        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put(varName, parsedValue);
        TagManager.getInstance(getApplicationContext()).getDataLayer().pushEvent(eventName, eventMap);
    }

    /**
     * Stores a single key on the data layer with no event attached.
     */
    private void pushToDataLayer(String varName, String varValue) {
        Object parsedValue = parseValue(varValue);
        TagManager.getInstance(getApplicationContext()).getDataLayer().push(varName, parsedValue);
        log("Pushed " + varName + " with " + varValue);
    }

    /**
     * Both fields must be non-empty, and whitespace counts as content. The event name is not
     * checked here, because an empty one is allowed.
     */
    private boolean validate(String varName, String varValue) {
        if (!varName.isEmpty()) {
            if (!varValue.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a101_tagmanager_activity);

        eventName = ViewGetterUtils.findView(this, R.id.a101_event_name, EditText.class);
        varName = ViewGetterUtils.findView(this, R.id.a101_variable_name, EditText.class);
        varValue = ViewGetterUtils.findView(this, R.id.a101_variable_value, EditText.class);
        output = ViewGetterUtils.findView(this, R.id.a101_output, TextView.class);
        variableContainer = ViewGetterUtils.findView(this, R.id.a101_variable_container, LinearLayout.class);
        Button pullBtn = ViewGetterUtils.findView(this, R.id.a101_pull_btn, Button.class);
        pullBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Button pushBtn = ViewGetterUtils.findView(this, R.id.a101_push_btn, Button.class);
        pushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String eventNameString = eventName.getText().toString();
                String varNameString = varName.getText().toString();
                String varValueString = varValue.getText().toString();

                // Invalid input is silently ignored; nothing is logged.
                if (!validate(varNameString, varValueString)) {
                    return;
                }

                // An empty event name selects a plain push; any other text sends an event.
                if (eventNameString.isEmpty()) {
                    pushToDataLayer(varNameString, varValueString);
                } else {
                    pushEventToDataLayer(eventNameString, varNameString, varValueString);
                }

            }
        });

        Button refreshBtn = ViewGetterUtils.findView(this, R.id.a101_refresh_btn, Button.class);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("Force container refresh!");
            }
        });

        // Runs after variableContainer has been found, because listVariables adds its row into it.
        listVariables();
    }
}
