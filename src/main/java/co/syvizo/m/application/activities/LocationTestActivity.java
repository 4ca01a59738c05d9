/*
 * Displays the stored AT_HOME and AT_WORK location profiles and one line of location info per
 * installed pack, refreshing the display every five seconds. onCreate binds three views and posts
 * the first updateUi call to a view's queue. Each updateUi run then schedules the next one with
 * postDelayed, which forms a repeating loop on the UI thread.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.addons.impl.place.data.LocationProfileDao;
import co.syvizo.m.addons.impl.place.data.StaticLocationProfiles;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;

public class LocationTestActivity extends Activity {

    private TextView atHomeTextView;
    private TextView atWorkTextView;
    private LinearLayout packLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_test);

        this.atHomeTextView = ViewGetterUtils.findView(LocationTestActivity.this, R.id.activity_location_test_atHomeInfo, TextView.class);
        this.atWorkTextView = ViewGetterUtils.findView(LocationTestActivity.this, R.id.activity_location_test_atWorkInfo, TextView.class);
        this.packLayout = ViewGetterUtils.findView(LocationTestActivity.this, R.id.activity_location_test_packList, LinearLayout.class);

        // Posting delays the first refresh until the current main-thread work, including onCreate,
        // has finished.
        atHomeTextView.post(new Runnable() {
            @Override
            public void run() {
                updateUi();
            }
        });

    }

    private void updateUi() {

        // A profile that tryFind does not return is shown as the literal text NULL instead of
        // calling toString on it.
        LocationProfile atHome = LocationProfileDao.tryFind(StaticLocationProfiles.AT_HOME);
        if (atHome != null) {
            atHomeTextView.setText(atHome.toString());
        } else {
            atHomeTextView.setText("NULL");
        }

        LocationProfile atWork = LocationProfileDao.tryFind(StaticLocationProfiles.AT_WORK);
        if (atWork != null) {
            atWorkTextView.setText(atWork.toString());
        } else {
            atWorkTextView.setText("NULL");
        }

        // Clearing the layout first makes each refresh rebuild the list, so pack rows do not pile
        // up across cycles.
        packLayout.removeAllViews();
        // Adds one new TextView per installed pack, using the text from
        // StringUtils.withLocationInfo; with no installed packs the layout stays empty.
        for (Pack p: PackDao.getAllInstalledPacks()) {
            TextView t = new TextView(this);
            t.setText(StringUtils.withLocationInfo(p));
            packLayout.addView(t);
        }

        // refresh every five seconds
        atHomeTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calling updateUi again reschedules it, so the cycle keeps running with a 5000 ms
                // gap between runs.
                updateUi();
            }
        }, 5000);
    }

}
