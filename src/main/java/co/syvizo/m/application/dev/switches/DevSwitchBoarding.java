/*
 * Developer switch for onboarding behaviour. It holds a BubblesVariant and a CustomStartActivity,
 * and isFeatureEnabled reports true when either one departs from its default: bubbles set to
 * SkipAll, or any custom start entries present. doInit adds one executable action that enables
 * every element of the active loading screen variant.
 */
package co.syvizo.m.application.dev.switches;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariant;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.application.dev.DevSwitchExecutableBase;
import co.syvizo.m.application.dev.DevSwitchExecuteable;
import co.syvizo.m.application.dev.DevSwitchSimple;
import co.syvizo.m.application.dev.behavior.activity.CustomStartActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class DevSwitchBoarding extends DevSwitchExecutableBase implements DevSwitchSimple {

    private static final LLog LOG = LLogImpl.getLogger(DevSwitchBoarding.class, true);

    private BubblesVariant bubblesVariant;
    private CustomStartActivity customStartActivity;

    public enum BubblesVariant {
        NormalOperation,
        SkipAll
    }

    public DevSwitchBoarding() {
        super(
                "A) OnBoarding",
                "Configures old and new boarding (Bubbles)",
                false);

        // With these defaults onboarding runs normally and no custom start behaviour exists, so
        // isFeatureEnabled starts out false.
        this.bubblesVariant = BubblesVariant.NormalOperation;
        this.customStartActivity = CustomStartActivity.empty();
    }

    public void set(CustomStartActivity startBehavior) {
        this.customStartActivity = startBehavior;
    }

    @Override
    protected void doInit(Context context) {
        this.add(createActivateAllRunnable(context));
    }

    /**
     * Static, so the action can be built without an instance; the returned executable captures the
     * context and looks up the active variant only when it runs, not when it is created.
     */
    public static DevSwitchExecuteable createActivateAllRunnable(final Context context) {
        return DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                LoadingScreenVariant variant = LoadingScreenVariantFactory.getInstance(context).getActiveVariant();
                for (LoadingScreenUiDisplayable displayable : variant.getElementsForUi()) {
                    displayable.setEnabled(true);
                    // Each element is enabled and then handed back to the variant with the
                    // DevSwitch source, so the variant receives the change tagged as coming from a
                    // dev switch.
                    variant.updateElement(displayable, LoadingScreenUiDisplayable.ChangeSource.DevSwitch);
                }
            }
        }, "Activate all LoadingScreen elements");
    }

    public boolean hasCustomStartBehavior(Context context) {
        return this.customStartActivity.hasCustomStartBehavior(context);
    }

    /**
     * The intent comes from whichever CustomStartActivity is stored at call time, which set may
     * have replaced.
     */
    public Intent tryGetStartupIntent(Context context) {
        return customStartActivity.tryGetDeviceSpecificIntent(context);
    }

    @Override
    public void disableFeature() {
        // Choosing SkipAll makes isFeatureEnabled return true, because the switch counts as active
        // whenever bubbles differ from NormalOperation.
        this.bubblesVariant = BubblesVariant.SkipAll;
    }

    @Override
    public boolean isFeatureEnabled() {
        if (bubblesVariant != BubblesVariant.NormalOperation) {
            LOG.i("isFeatureEnabled() == true | BubblesVariant = " + bubblesVariant);
            return true;
        } else {

            if (this.customStartActivity.hasAnyEntries()) {
                LOG.w("isFeatureEnabled() == true | customStartActivity.hasAnyEntries() == true");
                return true;
            } return false;
        }
    }

    public void clearStartBehaviour() {
        this.customStartActivity.clear();
    }

    public BubblesVariant getBubblesVariant() {
        return bubblesVariant;
    }
}
