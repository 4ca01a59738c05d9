/*
 * Debug host for the puzzle screen built on MiluBaseActivity, started in a PuzzleMode chosen by
 * the caller. onCreate reads PuzzleTestArguments from the launching Intent's extras and writes the
 * mode and a matching bottom bar configuration back into that same Intent. Both are in place
 * before super.onCreate runs. The mode also picks the theme and whether the clock is shown, and
 * onUybCreateView inflates milu_layout as the content. If no arguments are found, the activity
 * finishes before the base class's onCreate runs.
 */
package co.syvizo.m.application.test.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.activities.MiluBaseActivity;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.misc.BottomBarConfigBuilder;
import co.syvizo.m.alg.misc.ClockConfig;
import co.syvizo.m.notification.ToastCreator;

import java.io.Serializable;

/**
 * Item for debug testing
 */
public class MiluScreenTestActivity extends MiluBaseActivity
{
    private PuzzleTestArguments args;

    public MiluScreenTestActivity()
    {
        // Passes this class's simple name to the base constructor.
        super(MiluScreenTestActivity.class.getSimpleName());
    }

    private void putConfigIntoIntent()
    {
        // Loading screen shows the bar with skip and no app shortcuts; lock screen shows it with
        // shortcuts and skip; practice hides it. Any other mode gets the lock-screen bar and a
        // warning toast.
        switch (args.mode)
        {
            case LOADING_SCREEN:
                BottomBarConfigBuilder.visible().withAppShortCuts(false).withSkip(true).build().putInto(getIntent());
                break;
            case LOCK_SCREEN:
                BottomBarConfigBuilder.visible().withAppShortCuts(true).withSkip(true).build().putInto(getIntent());
                break;
            case PRACTICE:
                BottomBarConfigBuilder.hidden().putInto(getIntent());
                break;
            default:
                BottomBarConfigBuilder.visible().withAppShortCuts(true).withSkip(true).build().putInto(getIntent());
                ToastCreator.showLongToast(this, "Can't instantiate test for puzzleScreen. PUZZLE MODE not supported for test.");
                break;
        }
    }

    @Override
    protected ClockConfig getClockConfig()
    {
        // The clock is shown only in lock screen mode and hidden in every other mode.
        if (getPuzzleMode() == PuzzleMode.LOCK_SCREEN)
        {
            return ClockConfig.visible();
        }

        return ClockConfig.hidden();
    }

    @Override
    protected PuzzleMode getPuzzleMode()
    {
        return args.mode;
    }

    @Override
    protected int getThemeResourceId()
    {
        // Modes other than the three listed fall back to the LockScreen style, which matches the
        // fallback used for the bottom bar.
        switch (args.mode)
        {
            case LOADING_SCREEN: return R.style.LoadingScreen ;
            case LOCK_SCREEN:    return R.style.LockScreen    ;
            case PRACTICE:       return R.style.Quiz          ;

            default:             return R.style.LockScreen    ;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // args must be set before super.onCreate, because getPuzzleMode, getClockConfig and
        // getThemeResourceId all read args.mode.
        this.args = PuzzleTestArguments.fromIntent(getIntent());
        // fromIntent returns null when the Intent or its extras are missing; in that case the
        // screen shows a toast, finishes and returns before super.onCreate.
        if (args == null)
        {
            ToastCreator.showLongToast(this, "Can't instantiate test for puzzleScreen. TestArguments must not be null! NPE now.");
            this.finish();
            return;
        }

        // Writes the mode into the launching Intent, next to the bottom bar configuration added on
        // the following line.
        args.mode.putInto(this.getIntent());
        this.putConfigIntoIntent();

        super.onCreate(savedInstanceState);
    }

    /**
     * Turning the screen off needs no handling in this test host.
     */
    @Override
    public void onScreenOff()
    {
        /* Nothing TODO here */
    }


    @Override
    protected ViewGroup onUybCreateView()
    {
        LayoutInflater inflater = getLayoutInflater();

        // android.R.id.content is the window's content frame. Passing it as the parent with
        // attachToRoot false resolves the layout parameters without attaching the view, and
        // setContentView then installs it.
        ViewGroup root = (ViewGroup) getWindow().findViewById(android.R.id.content);
        ViewGroup injectedView = (ViewGroup) inflater.inflate(R.layout.milu_layout, root, false);
        setContentView(injectedView);

        return injectedView;
    }

    /**
     * fromInt returns the constant whose ordinal matches and NORMAL for any other value:
     * fromInt(1) gives BRIDGING, while fromInt(5) or fromInt(-1) gives NORMAL.
     */
    public enum PuzzleScreen
    {
        NORMAL     ,
        BRIDGING   ,
        NO_CONTENT ;

        public static PuzzleScreen fromInt(int ordinal)
        {
            for (PuzzleScreen uls : values())
            {
                if (uls.ordinal() == ordinal)
                {
                    return uls;
                }
            }

            return NORMAL;
        }
    }

    /**
     * Serializable so a caller can put it into Intent extras under BUNDLE_NAME for this activity
     * to read back in onCreate.
     */
    public static class PuzzleTestArguments implements Serializable
    {
        public static String BUNDLE_NAME   = "PuzzleTestArguments";

        PuzzleMode   mode   ;
        PuzzleScreen screen ;

        public PuzzleTestArguments(PuzzleMode mode, PuzzleScreen screen)
        {
            this.mode = mode;
            this.screen = screen;
        }

        private static PuzzleTestArguments fromIntent (Intent intent)
        {
            if (intent != null && intent.getExtras() != null)
            {
                // A serializable value of another type stored under this key would make the cast
                // throw a ClassCastException, and a missing key yields null.
                return ((PuzzleTestArguments) intent.getExtras().getSerializable(BUNDLE_NAME));
            }

            return null;

        }
    }

}
