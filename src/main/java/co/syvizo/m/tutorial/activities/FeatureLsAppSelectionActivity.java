/*
 * Tutorial version of the loading-screen app selection screen: on creation it shows a tutorial
 * overlay and records that the tutorial was seen. While the background activity is IDLE, each app
 * reported as initialized is added to the adapter, and the first five are added pre-selected.
 */
package co.syvizo.m.tutorial.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.ViewStubCompat;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenAppSelectionActivity;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tutorial.view.FeatureLsAppSelectionOverlay;

public class FeatureLsAppSelectionActivity extends LoadingScreenAppSelectionActivity {

    /**
     * Counts down once per pre-selected app, so with a start of 5 the sixth and later apps are
     * added unselected.
     */
    private int preSelectCount = 5;

    @NonNull
    public static Intent createIntent(Context context) {
        return new Intent(context, FeatureLsAppSelectionActivity.class);
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    @Override
    public void onAppInitFinish(LoadingScreenAppConfig config) {
        // Apps reported while the background activity is not IDLE are not added at all and do not
        // use up a pre-selection.
        if (activity == BackgroundActivity.IDLE) {
            boolean preSelect = preSelectCount > 0;
            if (preSelect) {
                adapter.setChanges(true);
                preSelectCount--;
            }
            adapter.addApp(config, preSelect);
            initializeElements();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewStubCompat viewStubCompat = (ViewStubCompat) findViewById(R.id.activity_loading_screen_apps_selection_overlay);
        FeatureLsAppSelectionOverlay tutorialView = (FeatureLsAppSelectionOverlay) viewStubCompat.inflate();
        tutorialView.show();

        // The seen flag is written on every creation, right after the overlay is shown.
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_LOADINGSCREEN_APP_SELECT_TUTORIAL_SEEN, true);
    }
}
