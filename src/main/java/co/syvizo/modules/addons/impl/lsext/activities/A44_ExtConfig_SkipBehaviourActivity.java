/*
 * Settings screen for choosing the lockscreen skip mode from a single-select list. onCreate reads
 * the stored mode as an int preference and converts it with SKIP_MODE.getSkipMode. initList then
 * adds one row per enum value, tags each row with that mode's int and registers the activity as
 * the row's check listener. onCheck keeps the list single-select, stores the new int and plays a
 * short example of the chosen behaviour. The int written here is the same one read back the next
 * time the screen is created.
 */
package co.syvizo.modules.addons.impl.lsext.activities;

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
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.addons.impl.lsext.data.SKIP_MODE;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.environment.misc.VibrationUtils;
import co.syvizo.modules.home.views.preferences.items.V761_SingleSelectableItemView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import java.util.ArrayList;
import java.util.List;

public class A44_ExtConfig_SkipBehaviourActivity extends UybActivity implements V761_SingleSelectableItemView.OnCheckedListener {

    private static final LLog LOG = LLog.getLogger(A44_ExtConfig_SkipBehaviourActivity.class);
    /**
     * Holds every row in enum order so unCheckAllBesidesOf can reach them. Only initList fills it.
     */
    private List<V761_SingleSelectableItemView> preferenceItems = new ArrayList<>();
    private LinearLayout modeList;
    /**
     * Mirrors the stored preference. onCheck compares against it to tell a re-tap of the active
     * mode from a new choice.
     */
    private SKIP_MODE currentMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewEvent.logOnCreate(this);
        setContentView(R.layout.a44_ext_conf_skip_behaviour);

        Toolbar bar = (Toolbar) findViewById(R.id.a44_action_bar);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A44_ExtConfig_SkipBehaviourActivity.this.onBackPressed();
            }
        });
        setSupportActionBar(bar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.s528_pref_lockscreen_skip));
        actionBar.setDisplayHomeAsUpEnabled(true);
        modeList = ViewGetterUtils.findView(this, R.id.a44_item_list, LinearLayout.class);
        // Must be set before initList runs, because initList selects the row whose mode equals
        // this value.
        currentMode = SKIP_MODE.getSkipMode(ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_SKIP_MODE));

        initList();
    }

    private void initList() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for(SKIP_MODE mode : SKIP_MODE.values()) {
            // The row is inflated without a parent and added to modeList below. The preference id
            // set next is the only link from the row back to its mode.
            V761_SingleSelectableItemView preference = (V761_SingleSelectableItemView) inflater.inflate(R.layout.v761_single_selectable_view, null);
            preference.setText(getString(mode.getStringId()));
            preference.setPreferenceId(mode.getMode());
            preference.setSelected(mode.equals(currentMode));
            preference.setOnCheckedListener(this);
            preferenceItems.add(preference);
            modeList.addView(preference);
        }
    }

    @Override
    public void onCheck(V761_SingleSelectableItemView pref, int id, boolean value) {
        LOG.d("Behaviour clicked: " + id + " with value " + value);
        // A tap on the already active mode undoes the reported change. The active mode therefore
        // cannot be deselected, and nothing is saved.
        if(SKIP_MODE.getSkipMode(id).equals(currentMode)) {
            pref.setSelected(!value);
        } else {
            // Example: the current mode is VIBRATE and the PLAY_SOUNDS row is tapped. id is
            // PLAY_SOUNDS's int, which is stored, every other row is cleared and the notification
            // sound plays.
            currentMode = SKIP_MODE.getSkipMode(id);
            ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_LOCKSCREEN_SKIP_MODE, id);
            unCheckAllBesidesOf(id);
            doBehaviourExample();
        }
    }

    private void doBehaviourExample() {
        // Only these three modes have a preview. Any other mode falls through to default and does
        // nothing.
        switch (currentMode) {
            case VIBRATE : VibrationUtils.wrongOrSkipVibration(getApplicationContext());
                break;
            case VIBRATE_VERY_LONG : VibrationUtils.skipLongVibration(getApplicationContext());
                break;
            case PLAY_SOUNDS : playSkipSound(getApplicationContext());
                break;
            default: break;
        }
    }

    private void playSkipSound(final Context context) {
        try {
            // Uses the device's default notification sound. getRingtone can return null; the
            // resulting exception, like any other RuntimeException here, is logged and reported
            // instead of crashing the screen.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context, notification);
            ringtone.play();
        } catch (RuntimeException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private void unCheckAllBesidesOf(int id) {
        for (V761_SingleSelectableItemView pref: preferenceItems) {
            // The newly checked row is skipped by its id, so its selected state stays as the view
            // set it.
            if(pref.getPreferenceId() != id) {
                pref.setSelected(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                this.onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }


        return handled;
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.AddOnLSProSkipBehavior;
    }
}
