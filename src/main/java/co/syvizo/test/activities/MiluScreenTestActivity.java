/*
 * Launches the Milu puzzle screen in a chosen test mode. It reads a serialized PuzzleTestArguments
 * from the launching intent. It then writes the mode and a per-mode set of clock, quick-launch,
 * theme, bottom-bar and progress-bar configs back into that same intent, and only then hands over
 * to MiluBaseActivity's creation. PuzzleScreenSelectorTestActivity builds the arguments and starts
 * this activity. The view is a single inflated base layout set as content.
 */
package co.syvizo.test.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.a.notification.ToastCreator;
import co.syvizo.alg.activities.MiluBaseActivity;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.misc.BottomBarConfigBuilder;
import co.syvizo.alg.misc.ClockConfig;
import co.syvizo.alg.misc.PracticeProgressBarConfig;
import co.syvizo.alg.misc.QuicklaunchConfig;
import co.syvizo.alg.theme.MiluThemeDark;
import co.syvizo.alg.theme.MiluThemeLight;
import co.syvizo.alg.theme.MiluThemeLoadingScreen;

import java.io.Serializable;

public class MiluScreenTestActivity extends MiluBaseActivity {

    /**
     * Set once in onCreate from the intent extras. putConfigIntoIntent reads its mode, so it must
     * be non-null before that call.
     */
    private PuzzleTestArguments args;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        args = PuzzleTestArguments.fromIntent(getIntent());
        // A missing intent, missing extras or a missing key all yield null here. The activity then
        // closes after a toast instead of building the puzzle screen.
        if(args == null) {
            ToastCreator.showLongToast("Can't instantiate test for puzzleScreen." +
                    " TestArguments must not be null! NPE now.", this);
            finish();
        } else {
            // Mode and configs are written into the launching intent before super.onCreate, so the
            // intent already carries them when the base class's creation runs. Moving
            // super.onCreate above these calls would run it before the intent holds them.
            args.mode.putInto(getIntent());
            putConfigIntoIntent();
            super.onCreate(savedInstanceState);
        }
    }

    private void putConfigIntoIntent() {

        // Each branch writes the same five configs, so the intent always gets a complete set.
        // PRACTICE hides the clock, quick-launch and bottom bar under the dark theme and shows the
        // practice progress bar. LOCK_SCREEN shows clock, quick-launch and a bottom bar with skip
        // and app shortcuts. LOADING_SCREEN keeps only a bottom bar with skip but no shortcuts.
        switch (args.mode) {
            case PRACTICE:
                ClockConfig.hidden().putInto(getIntent());
                QuicklaunchConfig.hidden().putInto(getIntent());
                MiluThemeDark.create().putInto(getIntent());
                BottomBarConfigBuilder.hidden().putInto(getIntent());
                PracticeProgressBarConfig.visible().putInto(getIntent());
                break;
            case LOCK_SCREEN:
                ClockConfig.visible().putInto(getIntent());
                QuicklaunchConfig.visible().putInto(getIntent());
                MiluThemeLight.create().putInto(getIntent());
                BottomBarConfigBuilder.visible().withAppShortCuts(true).withSkip(true).build().putInto(getIntent());
                PracticeProgressBarConfig.hidden().putInto(getIntent());
                break;
            case LOADING_SCREEN:
                ClockConfig.hidden().putInto(getIntent());
                QuicklaunchConfig.hidden().putInto(getIntent());
                MiluThemeLoadingScreen.create().putInto(getIntent());
                BottomBarConfigBuilder.visible().withAppShortCuts(false).withSkip(true).build().putInto(getIntent());
                PracticeProgressBarConfig.hidden().putInto(getIntent());
                break;
            // Any other mode, such as NONE, still gets the lock-screen setup, and the toast
            // reports that the mode is unsupported.
            default:
                ClockConfig.visible().putInto(getIntent());
                QuicklaunchConfig.visible().putInto(getIntent());
                MiluThemeLight.create().putInto(getIntent());
                BottomBarConfigBuilder.visible().withAppShortCuts(true).withSkip(true).build().putInto(getIntent());
                PracticeProgressBarConfig.hidden().putInto(getIntent());
                ToastCreator.showLongToast("Can't instantiate test for puzzleScreen." +
                        " PUZZLEMODE notsupported for test.", this);
                break;
        }



    }

    @Override
    protected ViewGroup onUybCreateView(Bundle savedInstanceState) {
        // Inflates against the window's content view only to get layout parameters, since attach
        // is false. It then sets the result as content itself and returns it to the base class.
        ViewGroup viewContainer = (ViewGroup) getLayoutInflater().inflate(
                R.layout.milu_base_layout,
                (ViewGroup) getWindow().findViewById(android.R.id.content), //TODO Android Version for Window.ID_ANDROID_CONTENT
                false
        );

        setContentView(viewContainer);
        return viewContainer;
    }

    /**
     * Carries the chosen mode and screen through the intent as one Serializable extra stored under
     * BUNDLE_NAME.
     */
    public static class PuzzleTestArguments implements Serializable {

        public static String BUNDLE_NAME = "PuzzleTestArguments";

        PuzzleMode mode;
        PuzzleScreen screen;

        public PuzzleTestArguments(PuzzleMode mode, PuzzleScreen screen) {
            this.mode = mode;
            this.screen = screen;
        }

        /**
         * Returns null when there is no intent or no extras. Otherwise it casts whatever is stored
         * under BUNDLE_NAME, which is also null when that key is absent.
         */
        private static PuzzleTestArguments fromIntent(Intent intent) {
            if(intent == null || intent.getExtras() == null) {
                return null;
            } else {
                return (PuzzleTestArguments) intent.getExtras().getSerializable(BUNDLE_NAME);
            }
        }

    }

    public enum PuzzleScreen {
        NORMAL,
        BRIDGING,
        NO_CONTENT;

        /**
         * Searches the constants linearly by ordinal, and any index outside the range falls back
         * to NORMAL. So fromInt(1) gives BRIDGING and fromInt(7) gives NORMAL.
         */
        public static PuzzleScreen fromInt(int ordinal) {
            for(PuzzleScreen screen: PuzzleScreen.values()) {
                if(screen.ordinal() == ordinal) {
                    return screen;
                }
            }
            return NORMAL;
        }
    }
}
