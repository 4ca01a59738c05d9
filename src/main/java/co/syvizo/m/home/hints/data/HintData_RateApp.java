/*
 * Asks the user to rate the app. The primary button opens the store listing through an ACTION_VIEW
 * intent and records the click time, and the secondary button is the shared no-thanks action.
 * isBlocked combines how recently the hint was last seen with whether no-thanks was ever clicked.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_RateApp;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class HintData_RateApp extends HintData {
    @Override
    public HintView_RateApp doCreateHintView(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        HintView_RateApp hintView_rate = (HintView_RateApp) inflater.inflate(R.layout.hint_view_rate_app, parent, false);
        hintView_rate.attachData(this);
        return hintView_rate;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return HintIdentifier.Rate;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        String url = "https://play.google.com/store/apps/details?id=co.syvizo&referrer=utm_source%3Dgcm";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Passes getClickStorageRunnable to createActionForIntent as an extra runnable next to the
        // intent; that runnable stores the current time under HINT_RATE_APP_CLICKED.
        return createActionForIntent(intent, HintButton.ACTION, getClickStorageRunnable());
    }

    private Runnable getClickStorageRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.HINT_RATE_APP_CLICKED, System.currentTimeMillis());
            }
        };
    }

    @Override
    public boolean isBlocked() {
        // 172800000 ms is 2 × 24 × 3600 × 1000, which is 48 hours added to the last-seen time.
        long diff = HintIdentifier.Rate.getLastSeen() + 172800000L; // ensure seen 2 days ago


        // True while the last sighting is less than 48 hours old. For example, if the hint was
        // seen 10 hours ago, lastSeen + 48 h still lies 38 hours ahead of now, so the hint is
        // blocked.
        boolean wasTwoDaysAtLeast = diff > System.currentTimeMillis();

        if (wasTwoDaysAtLeast)
            return true;
        else {
            // Reached only when the hint was last seen 48 hours or more ago. A recorded no-thanks
            // click still blocks the hint, however long ago it was seen.
            boolean wasEverClicked = getHintIdentifier().wasNoThanksEverClicked();
            if (wasEverClicked)
                return true;
        }


        return false;
    }

    @Override
    public Runnable getSecondaryClickAction() {
        return createNoThanksClickAction();
    }
}
