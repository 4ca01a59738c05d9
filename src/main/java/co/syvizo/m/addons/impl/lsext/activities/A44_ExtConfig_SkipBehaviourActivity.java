/*
 * Lets the user pick one lockscreen skip mode from a list with one selectable row for each
 * SkipMode value, and saves the choice as an integer preference. onCreate reads the stored mode
 * first, and initList then builds the rows and marks the one that matches. Each row reports taps
 * to onCheck. When a different mode is picked, onCheck saves it, clears the other rows and plays a
 * sample of the new behaviour. Tapping the row that is already current only restores that row's
 * selection, so exactly one row stays selected.
 */
package co.syvizo.m.addons.impl.lsext.activities;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.events.SkipMode;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.application.environment.VibrationUtils;
import co.syvizo.m.home.views.preferences.items.V761_SingleSelectableItemView;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.ArrayList;
import java.util.List;

public class A44_ExtConfig_SkipBehaviourActivity extends UybActivity implements V761_SingleSelectableItemView.OnCheckedListener {

    public A44_ExtConfig_SkipBehaviourActivity() {
        super(null);
    }

    private static final LLog LOG = LLogImpl.getLogger(A44_ExtConfig_SkipBehaviourActivity.class);

    /**
     * Holds every row built by initList, in SkipMode.values() order, so unCheckAllBesidesOf can
     * reach all of them after a tap.
     */
    private List<V761_SingleSelectableItemView> preferenceItems = new ArrayList<>();
    /**
     * Mirrors the stored preference. It must be set before initList runs, because initList
     * compares each mode against it to decide which row starts selected.
     */
    private SkipMode currentSkipMode;
    private LinearLayout modeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a44_ext_conf_skip_behaviour);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.a44_action_bar);
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.s528_pref_lockscreen_skip));
        actionBar.setDisplayHomeAsUpEnabled(true);


        modeList = ViewGetterUtils.findView(this, R.id.a44_item_list, LinearLayout.class);
        currentSkipMode = SkipMode.getSkipMode(ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_SKIP_MODE));

        initList();
    }

    private void initList() {

        LayoutInflater inflater = LayoutInflater.from(this);

        for (SkipMode skipMode : SkipMode.values()) {

            // Inflated without a parent. The addView call below attaches it to modeList.
            V761_SingleSelectableItemView preference = (V761_SingleSelectableItemView) inflater.inflate(R.layout.v761_single_selectable_view, null);
            preference.setText(getString(skipMode.getStringId()));
            // The row's id is the mode's integer. onCheck turns it back into a mode with
            // SkipMode.getSkipMode and saves it as the preference value, and unCheckAllBesidesOf
            // matches rows by it.
            preference.setPreferenceId(skipMode.getMode());
            preference.setSelected(skipMode.equals(currentSkipMode));
            preference.setOnCheckedListener(this);

            preferenceItems.add(preference);
            modeList.addView(preference);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled ;

        switch (item.getItemId()) {
            case android.R.id.home :
                onBackPressed();
                handled = true;
                break;
            default :
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    public ProductViewTrackingInfo getProductViewTrackingInfo() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.AddOnLSProSkipBehavior);
    }

    @Override
    public void onCheck(V761_SingleSelectableItemView pref, int id, boolean value) {

        LOG.d("Behaviour clicked: " + id + " with value " + value);

        // A tap on the current mode's row is undone by setting the row to the opposite of the
        // reported state, so the selected row cannot be cleared and nothing is saved or played.
        if (SkipMode.getSkipMode(id).equals(currentSkipMode)) {
            pref.setSelected(!value);
        } else {
            currentSkipMode = SkipMode.getSkipMode(id);
            // The preference is saved before the other rows are cleared and before the sample
            // plays, so the stored value already matches the new selection.
            ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_LOCKSCREEN_SKIP_MODE, id);
            unCheckAllBesidesOf(id);

            doBehaviourExample();
        }
    }

    private void doBehaviourExample() {
        // Only the three listed modes produce a sample; any other mode saves silently.
        switch (currentSkipMode) {
            case VIBRATE :
                VibrationUtils.skipVibration(getApplicationContext());
                break;
            case VIBRATE_VERY_LONG:
                VibrationUtils.skipLongVibration(getApplicationContext());
                break;
            case PLAY_SOUNDS:
                playSkipSound(getApplicationContext());
                break;
        }
    }

    private void playSkipSound(Context context) {

        try {
            // Plays the device's default notification sound. Any RuntimeException, such as one
            // from a ringtone that cannot be loaded, is reported through ExceptionHandler and the
            // screen keeps running.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (RuntimeException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private void unCheckAllBesidesOf(int id) {
        // The tapped row is found by its id and keeps whatever state the tap gave it.
        for(V761_SingleSelectableItemView pref : preferenceItems) {
            if (pref.getPreferenceId() != id) {
                pref.setSelected(false);
            }
        }
    }

}
