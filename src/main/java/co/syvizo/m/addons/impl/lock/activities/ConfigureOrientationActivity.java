/*
 * Lets the user choose the lockscreen orientation mode from a radio list built from every
 * OrientationMode value. onCreate sets up the toolbar with an up arrow, reads the stored mode from
 * preferences and checks the matching item. Each later check writes the selected index straight
 * back to the same preference.
 */
package co.syvizo.m.addons.impl.lock.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.addons.impl.lock.data.OrientationMode;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.ui.radio.EnumSelectorGroupView;
import co.syvizo.m.ui.radio.EnumSelectorView;

public class ConfigureOrientationActivity extends UybAppCompatActivity implements EnumSelectorView.OnCheckedListener {

    private static final LLog LOG = LLogImpl.getLogger(ConfigureOrientationActivity.class, true);

    private EnumSelectorGroupView modeList;
    /**
     * Loaded from preferences in onCreate before initList uses it to decide which item starts
     * checked. onCheck then keeps it in step with the selection.
     */
    private OrientationMode currentMode;

    public ConfigureOrientationActivity() {
        super(ConfigureOrientationActivity.class.getSimpleName(), ActivityIdentifier.ADD_ON_LS_PRO_ORIENTATION_BEHAVIOR);
    }

    private void initList() {

        for (OrientationMode mode : OrientationMode.values()) {
            // The enum id doubles as the selector index, so it is the value onCheck receives and
            // stores.
            modeList.createVerticalItem(mode.getEnumId(), mode.getStringResId(), mode.equals(currentMode));
        }

    }

    @Override
    public void onCheck(EnumSelectorView parentView, int index, boolean selected) {
        LOG.d("Behaviour clicked: " + index + " with value " + selected);

        currentMode = OrientationMode.getOrientationMode(index);

        // The index is saved as is, so stored values are OrientationMode enum ids and must stay
        // readable by getOrientationMode.
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_LOCKSCREEN_ORIENTATION_MODE, index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_skip);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_configure_skip_actionBar);
        // A tap anywhere on the toolbar acts like Back, in addition to the home arrow handled in
        // onOptionsItemSelected.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setTitle(R.string.orientation);
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        modeList = ViewGetterUtils.findView(this, R.id.activity_configure_skip_linearLayout, EnumSelectorGroupView.class);
        modeList.setOnCheckedListener(this);

        currentMode = OrientationMode.getOrientationMode(ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_ORIENTATION_MODE));

        initList();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
