/*
 * Configures and launches the puzzle base screen in practice mode. The static start methods build
 * an explicit intent, optionally add a pack or section id list, and start it. onCreate then writes
 * the whole practice setup into that same launching intent before calling the superclass: the
 * puzzle mode, hidden quicklaunch and bottom bar, a visible progress bar, the practice config and
 * id, a post hook and the extra-puzzle setting. The overridden getters supply the mode, clock,
 * theme and root view. A creation event from another instance, a back press or the screen turning
 * off each raise a finish request instead of finishing directly.
 */
package co.syvizo.m.alg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.m.alg.SectionIdList;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.events.FinishMiluRequestEvent;
import co.syvizo.m.alg.events.MiluBaseCreatedEvent;
import co.syvizo.m.alg.misc.BottomBarConfigBuilder;
import co.syvizo.m.alg.misc.ClockConfig;
import co.syvizo.m.alg.misc.ExtraPuzzleConfig;
import co.syvizo.m.alg.misc.PracticeConfig;
import co.syvizo.m.alg.misc.PracticePostHook;
import co.syvizo.m.alg.misc.PracticeProgressBarConfig;
import co.syvizo.m.alg.misc.QuicklaunchConfig;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.application.init.ApplicationInitMain;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.practice.data.PracticeIdValue;

import java.util.UUID;

/**
 * <h1>Practice Activity</h1>
 * Runs the puzzle base in practice mode.
 */
public class PracticeActivity extends MiluBaseActivity implements MiluBaseCreatedEvent.Receiver {

    private static final LLog LOG = LLogImpl.getLogger(PracticeActivity.class, true);

    /**
     * Per-instance identity; onEvent ignores a created event carrying this value and finishes on
     * any other.
     */
    private final UUID uuid = UUID.randomUUID();

    public PracticeActivity() {
        super(PracticeActivity.class.getSimpleName());
    }


    /**
     * Converts the pack into a PackIdList first, so every variant carries ids in the same intent
     * form.
     */
    public static void start(Context context, Pack pack) {
        Intent intent = createIntent(context);

        PackIdList idList = PackIdList.forPack(pack);
        idList.putInto(intent);

        context.startActivity(intent);
    }

    public static void start(Context context, SectionIdList sectionIdList) {
        Intent intent = createIntent(context);

        sectionIdList.putInto(intent);

        context.startActivity(intent);
    }

    public static void start(Context context, PackIdList packIdList) {
        Intent intent = createIntent(context);

        packIdList.putInto(intent);

        context.startActivity(intent);
    }

    /**
     * Starts with no pack or section list in the intent.
     */
    public static void start(Context context) {
        Intent intent = createIntent(context);

        context.startActivity(intent);
    }

    /**
     * Returns a bare explicit intent; onCreate adds the practice extras, so callers need not add
     * them.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, PracticeActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs application init before logging and before any config is built, marking the call as
        // coming from a foreground activity.
        ApplicationInitMain.initApplication(this, InitCallOrigin.FOREGROUND_ACTIVITY);
        LOG.v("onCreate()");

        Intent storedIntent = this.getIntent();

        // These extras go into the launching intent and must be written before super.onCreate at
        // the end of this method, or the base would be created without them.
        PuzzleMode.PRACTICE.putInto(storedIntent);
        QuicklaunchConfig.hidden().putInto(storedIntent);
        BottomBarConfigBuilder.hidden().putInto(storedIntent);
        PracticeProgressBarConfig.visible().putInto(storedIntent);

        // Built first because its current practice id feeds the PracticeIdValue written next.
        PracticeConfig practiceConfig = PracticeConfig.create(10);
        practiceConfig.putInto(storedIntent);

        PracticeIdValue.create(practiceConfig.getCurrentPracticeId()).putInto(storedIntent);

        // Created from the intent after the extras above are already in it.
        PracticePostHook.create(storedIntent).putInto(storedIntent);
        ExtraPuzzleConfig.neverShow().putInto(storedIntent);

        // Kept last so all the extras above exist when the superclass's creation runs.
        super.onCreate(savedInstanceState);
    }


    @Override
    protected PuzzleMode getPuzzleMode() {
        // Matches the mode written into the intent in onCreate.
        return PuzzleMode.PRACTICE;
    }

    @Override
    protected ClockConfig getClockConfig() {
        return ClockConfig.hidden();
    }

    @Override
    protected int getThemeResourceId() {
        return R.style.Practice;
    }

    /**
     * Sets the layout, looks up the root view and adds the window flags.
     */
    @Override
    protected ViewGroup onUybCreateView() {
        // The root lookup only works after the layout is set, and milu_root must exist in
        // milu_layout.
        this.setContentView(R.layout.milu_layout);
        ViewGroup root = ViewGetterUtils.findView(this, R.id.milu_root, ViewGroup.class);


        // Per the Android window flag, the window is told about touches that land outside it.
        int flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        this.getWindow().addFlags(flags);

        return root;
    }
    

    @Override
    public void onEvent(MiluBaseCreatedEvent event) {

        // Only the uuid is compared, not the mode, so a base of any mode created by another
        // instance finishes this one with the otherStarted reason.
        if (event.uuid.equals(this.uuid)) {
            LOG.v("UUID equals, ignoring event");
        } else {
            LOG.i("Other milu started, finishing");
            FinishMiluRequestEvent.raise(MiluFinishArg.otherStarted());
        }
    }


    // ------------------------------
    // Callbacks
    // ------------------------------

    @Override
    public void onBackPressed() {
        // Does not call super; closing is left to whoever handles the finish request, with the
        // back-press reason.
        FinishMiluRequestEvent.raise(MiluFinishArg.quizBackPress());
    }

    @Override
    public void onScreenOff() {
        // The custom layout is removed before the finish request is raised.
        removeLayoutCustom();

        FinishMiluRequestEvent.raise(MiluFinishArg.screenOff());
    }
}
