/*
 * Collects the loading-screen add-on classes into LOADING, including app detection, app launching
 * and the package-change receivers. It builds a filter that limits every app class to warnings and
 * errors while giving LOADING no limit. The constructor is private, so getDefault is the only way
 * to obtain an instance.
 */
package co.syvizo.a.log.filters.topics;

import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_All;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.m.application.updates.receiver.OnApplicationChangeReceiver;
import co.syvizo.alg.activities.A9020_LoadingScreenActivity;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAddOn;
import co.syvizo.m.addons.impl.loading_screen.app_detection.AppDetectionService;
import co.syvizo.m.addons.impl.loading_screen.app_detection.AppDetectionThread;
import co.syvizo.m.addons.impl.loading_screen.misc.ApplicationLaunchUtility;
import co.syvizo.m.addons.impl.loading_screen.misc.LauncherLoader;
import co.syvizo.m.addons.impl.loading_screen.receiver.LoadingScreenStartReceiver;
import co.syvizo.m.addons.impl.loading_screen.shortcuts.branding.ImageBrander;
import co.syvizo.m.addons.impl.loading_screen.ui.A47_LoadingScreenAppSelection;
import co.syvizo.m.addons.impl.loading_screen.ui.V201_LoadingScreenAddonCustomView;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenShortcutVariant;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.analytics.tracers.misc.actions.LoadingScreenAppAction;
import co.syvizo.m.home.receiver.ApplicationReplacedReceiver;

public class LogFilterLoading extends LogFilter_Base {

    public static final LogSet LOADING = LogSet.create();

    static {
        // Loading
        LOADING.add(LauncherLoader.class);
        LOADING.add(LoadingScreenShortcutVariant.class);
        LOADING.add(LoadingScreenAppAction.class);
        LOADING.add(LoadingScreenAddOn.class);
        LOADING.add(ApplicationReplacedReceiver.class);
        LOADING.add(OnApplicationChangeReceiver.class);
        LOADING.add(LoadingScreenStartReceiver.class);
        LOADING.addView(V201_LoadingScreenAddonCustomView.class);
        LOADING.add(A47_LoadingScreenAppSelection.class);
        LOADING.add(ImageBrander.class);
        // A47_LoadingScreenAppSelection, V201_LoadingScreenAddonCustomView and ImageBrander were
        // already added above; these calls register them again through addAddOn.
        LOADING.addAddOn(A47_LoadingScreenAppSelection.class);
        LOADING.addAddOn(V201_LoadingScreenAddonCustomView.class);
        LOADING.addAddOn(ImageBrander.class);

        // Loading AppAction
        LOADING.add(AppDetectionThread.class);
        LOADING.add(AppDetectionService.class);
        // Several classes from the first group are repeated in this one.
        // LoadingScreenStartReceiver is repeated twice more, so it is added three times in all.
        LOADING.add(LoadingScreenStartReceiver.class);
        LOADING.add(LoadingScreenVariantFactory.class);
        LOADING.add(LoadingScreenAppAction.class);
        LOADING.add(LoadingScreenAddOn.class);
        LOADING.add(ApplicationReplacedReceiver.class);
        LOADING.add(OnApplicationChangeReceiver.class);
        LOADING.add(LoadingScreenStartReceiver.class);
        LOADING.add(ApplicationLaunchUtility.class);
        LOADING.add(A9020_LoadingScreenActivity.class);

    }

    private LogFilterLoading() {
        // The broad set is limited first, and LOADING is given no limit after it.
        this.limitToWarnAndError(LogFilter_All.ALL);
        this.noLimit(LOADING);
    }

    /**
     * Returns a new instance on every call, while LOADING itself is shared and filled once, at
     * class load.
     */
    public static LogFilterLoading getDefault() {
        return new LogFilterLoading();
    }
}
