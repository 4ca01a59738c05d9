/*
 * Lists every APP_PREFERENCE constant as a pair of white TextViews, the constant's name followed
 * by its value as a string, added in enum declaration order to a container from the activity's
 * layout.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;

public class PreferenceListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_preference_list);



        // The container must exist in activity_preference_list, since rows are added to it
        // directly.
        LinearLayout container = ViewGetterUtils.findView(PreferenceListActivity.this, R.id.a915_container, LinearLayout.class);

        // Two views are added per constant, so N preferences give 2N children.
        for (APP_PREFERENCE app_preference : APP_PREFERENCE.values()) {
            // Both views are created with the application context rather than the activity, and
            // their text colour is set explicitly below.
            TextView name = new TextView(getApplicationContext());
            TextView value = new TextView(getApplicationContext());

            name.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            name.setTextColor(getResources().getColor(R.color.white_v4));
            // The trailing newline puts a blank line under the name.
            name.setText(app_preference.name() + "\n");

            value.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            value.setTextColor(getResources().getColor(R.color.white_v4));
            // If this returns null, string concatenation shows the text "null" instead of failing.
            String str = app_preference.getValueAsString();
            // Two newlines put extra space before the next preference's name.
            value.setText(str + "\n\n");

            container.addView(name);
            container.addView(value);
        }
    }
}
