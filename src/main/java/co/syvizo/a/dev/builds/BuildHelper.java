/*
 * Shows or leaves hidden a set of developer controls based on the build type, and supplies that
 * build type. adjustHiddenControls first needs all three views, reporting and returning on the
 * first null. For any type but Release it makes the container visible, labels it with the build
 * type and wires the button to open the dev switch activity. getBuildType returns Release as
 * written here.
 */
package co.syvizo.a.dev.builds;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.m.application.dev.exceptions.BuildTypeConflictException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.simple.Show_A86_DevSwitchActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class BuildHelper {
    private static final LLog LOG = LLogImpl.getLogger(BuildHelper.class);

    /**
     * The views are only changed when controls are shown; otherwise they stay as the layout set
     * them.
     */
    public static void adjustHiddenControls(LinearLayout hiddenContainer, TextView hiddenTextView, Button hiddenBtn) {
        if (hiddenContainer == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Development controls NULL"));
            return;
        } else if (hiddenTextView == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Development controls NULL"));
            return;
        } else if (hiddenBtn == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Development controls NULL"));
            return;
        }

        boolean hideControls = true;
        // Release hides; Develop, Test and Internal show.
        switch (BuildHelper.getBuildType()) {
            case Release:
                hideControls = true;
                break;
            case Develop:
                hideControls = false;
                break;
            case Test:
                hideControls = false;
                break;
            case Internal:
                hideControls = false;
        }

        if (!hideControls) {
            hiddenContainer.setVisibility(View.VISIBLE);

            // Example: a Test build shows the text 770_Test.
            String infoString = "770_" + BuildHelper.getBuildType();
            hiddenTextView.setText(infoString);

            // Launches with the clicked view's context, so no reference to the hosting screen is
            // kept.
            hiddenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Show_A86_DevSwitchActivity devSwitchActivity = new Show_A86_DevSwitchActivity(v.getContext());
                    v.getContext().startActivity(devSwitchActivity);
                }
            });
        }
    }

    // ==========================================================================================
    // Getter
    // ==========================================================================================
    public static BuildType getBuildType() {
        // The value is fixed to Release, so callers such as adjustHiddenControls and
        // FabricTestException see Release.
        BuildType result = BuildType.Release;

        if (result == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Build type should be set at this point"));
            result = BuildType.Release;
        }

        return result;
    }

    private static void verifyNull(BuildType buildType, BuildType tryToSet) {
        if (buildType != null) {
            ExceptionHandler.logAndSendException(new BuildTypeConflictException(buildType, tryToSet));
        }
    }

}
