/*
 * Debug screen that shows the stored home and work location profiles and lists every installed
 * pack with its location info, refreshing itself every five seconds. onCreate binds the three
 * views and then posts the first updateUi call to the home text view's queue, so the call runs on
 * the UI thread after onCreate returns. Each updateUi call re-reads all the data, rebuilds the
 * pack list and schedules the next call with postDelayed on the same view, which keeps the refresh
 * loop going.
 */
package co.syvizo.a.dev.activities.mixed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.addons.impl.place.data.LocationDao;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.addons.impl.place.data.StaticLocationProfiles;
import co.syvizo.m.getpacks.data.core.Pack;

public class A908_LocAndActInfo extends Activity {

    private TextView atHomeTextView;
    private TextView atWorkTextView;
    private LinearLayout packLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a908_location_and_activity_info);

        this.atHomeTextView = ViewGetterUtils.findView(this, R.id.a908_atHomeInfo, TextView.class);
        this.atWorkTextView = ViewGetterUtils.findView(this, R.id.a908_atWorkInfo, TextView.class);
        this.packLayout = ViewGetterUtils.findView(this, R.id.a908_packList, LinearLayout.class);

        atHomeTextView.post(new Runnable() {
            @Override
            public void run() {
                updateUi();
            }
        });
    }

    private void updateUi() {
        LocationProfile atHome = LocationDao.Profile.tryFind(StaticLocationProfiles.AT_HOME);
        if (atHome != null) {
            this.atHomeTextView.setText(atHome.toString());
        } else {
            // A missing profile shows the literal text NULL, so a stale value from an earlier
            // refresh is overwritten.
            this.atHomeTextView.setText("NULL");
        }

        LocationProfile atWork = LocationDao.Profile.tryFind(StaticLocationProfiles.AT_WORK);
        if (atWork != null) {
            this.atWorkTextView.setText(atWork.toString());
        } else {
            this.atWorkTextView.setText("NULL");
        }

        // Old rows are cleared first so that each refresh replaces the pack list instead of
        // appending a duplicate of every pack.
        this.packLayout.removeAllViews();
        for (Pack p : PackDao.getAllInstalledPacks()) {
            // One plain TextView per pack, created with this activity as its context.
            TextView t = new TextView(this);
            t.setText(StringUtils.withLocationInfo(p));

            packLayout.addView(t);
        }

        // The delay is 5 * 1000 ms, which is 5 seconds. This self-rescheduling call is the only
        // thing that keeps the screen refreshing.
        atHomeTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateUi();
            }
        }, 5 * 1000);
    }
}
