/*
 * Lists each APP_PREFERENCE constant with its current value from ProxyPreferences as a pair of
 * white text views, giving a read-only dump of the stored preferences. Values are read once in
 * onCreate, so the screen does not update while open.
 */
package co.syvizo.a.dev.activities.mixed;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class A915_PreferenceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a915_preference_debug);

        LinearLayout container = ViewGetterUtils.findView(this, R.id.a915_container, LinearLayout.class);

        // Enum declaration order sets the display order.
        for(APP_PREFERENCE preference: APP_PREFERENCE.values()) {
            TextView title = new TextView(getApplicationContext());
            TextView value = new TextView(getApplicationContext());

            // Add title
            title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            title.setTextColor(getResources().getColor(R.color.white_v4));
            // Trailing newlines add one blank line after each title and two after each value,
            // separating the pairs.
            title.setText(preference.name() + "\n");

            value.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            value.setTextColor(getResources().getColor(R.color.white_v4));
            value.setText(ProxyPreferences.getPreferenceString(preference) + "\n\n");
            // Title is added before value so each pair stays adjacent.
            container.addView(title);

            container.addView(value);
        }
    }
}
