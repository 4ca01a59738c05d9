/*
 * Opens the practice-mode quiz screen on top of MiluBaseActivity. The static start overloads put
 * an optional pack or section id list into the launching Intent. onCreate then adds the bottom
 * bar, quiz size, post hook and extra-puzzle settings to that same Intent before the base onCreate
 * runs. The remaining overrides set the puzzle mode, hide the clock, and choose the theme and
 * layout. They also turn back presses and screen-off into FinishMiluRequestEvent raises instead of
 * closing the activity directly.
 */
package co.syvizo.m.alg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.events.FinishMiluRequestEvent;
import co.syvizo.m.alg.misc.BottomBarConfigBuilder;
import co.syvizo.m.alg.misc.ClockConfig;
import co.syvizo.m.alg.misc.ExtraPuzzleConfig;
import co.syvizo.m.alg.misc.QuizPostHook;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.device.DeviceIdentifier;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionIdList;
import co.syvizo.m.practice.quiz.data.QuizConfig;

public class QuizActivity extends MiluBaseActivity {
    private static final LLog LOG = LLogImpl.getLogger(QuizActivity.class, true);

    public QuizActivity() {
        super(QuizActivity.class.getSimpleName());
    }

    /**
     * ===========================================================
     * Start Methods
     * ===========================================================
     */

    public static void start(Context context, Pack pack) {
        LOG.v("start(pack)");
        Intent intent = new Intent(context, QuizActivity.class);
        // Converts the single pack into an id list, so it travels in the Intent the same way as in
        // the other overloads.
        PackIdList.forPack(pack).putInto(intent);
        context.startActivity(intent);
    }

    public static void start(Context context, Section section) {
        // Delegates to the SectionIdList overload.
        QuizActivity.start(context, SectionIdList.forSection(section));
    }

    public static void start(Context context, SectionIdList sectionIdList) {
        LOG.v("start(SectionIdList)");
        Intent intent = new Intent(context, QuizActivity.class);
        sectionIdList.putInto(intent);
        context.startActivity(intent);
    }

    public static void start(Context context, PackIdList packIdList) {
        LOG.v("start(PackIdList)");
        Intent intent = new Intent(context, QuizActivity.class);
        packIdList.putInto(intent);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        LOG.v("start()");
        Intent intent = new Intent(context, QuizActivity.class);
        // The intent carries no pack or section ids.
        context.startActivity(intent);
    }

    /**
     * ===========================================================
     * Overwritten MiLu methods
     * ===========================================================
     */

    @Override
    protected PuzzleMode getPuzzleMode() {
        return PuzzleMode.PRACTICE;
    }

    @Override
    protected ClockConfig getClockConfig() {
        return ClockConfig.hidden();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialises the application as a foreground-activity call before any config below is
        // built.
        InitCallOrigin.FOREGROUND_ACTIVITY.initApplication(this);
        LOG.v("onCreate()");
        Intent storedIntent = getIntent();

        // Settings are written into the Intent object held by the activity, so they must be in
        // place before super.onCreate is called at the end.
        BottomBarConfigBuilder.quiz().putInto(storedIntent);

        // Config
        int quizCount = 10;
        String androidID = DeviceController.getAndroidId(this);
        // Two specific device ids get 100 quiz items instead of the default 10.
        if (androidID.equals("805529aacbe1d6bd")) quizCount = 100;
        if (androidID.equals(DeviceIdentifier.TD013.id)) quizCount = 100;
        // The quiz size reaches the quiz only through the Intent, via QuizConfig.
        QuizConfig quizConfig = QuizConfig.create(quizCount);
        quizConfig.putInto(storedIntent);

        QuizPostHook quizPostHook = QuizPostHook.create();
        quizPostHook.putInto(storedIntent);

        // Extras
        ExtraPuzzleConfig.neverShow().putInto(storedIntent);

        // Called last, so every value above is already in the Intent.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getThemeResourceId() {
        return R.style.Quiz;
    }

    @Override
    protected ViewGroup onUybCreateView() {
        LOG.d("onUybCreateView()");
        // Returns the milu_root view group of milu_layout to the caller.
        setContentView(R.layout.milu_layout);

        ViewGroup miluRoot = ViewGetterUtils.findView(this, R.id.milu_root, ViewGroup.class);

        // With this flag the window also receives ACTION_OUTSIDE events for touches outside its
        // bounds.
        int flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        getWindow().addFlags(flags);

        return miluRoot;
    }

    @Override
    public void onBackPressed() {
        LOG.v("onBackPressed() - discared, but raise FinishMiluRequestEvent");
        // super is not called, so Back does not close the activity here; the raised event carries
        // the quiz back-press reason instead.
        FinishMiluRequestEvent.raise(MiluFinishArg.quizBackPress());
    }

    @Override
    public void onScreenOff() {
        LOG.v("onScreenOff()");
        // Removes the custom layout before raising the finish request with the screen-off reason.
        removeLayoutCustom();
        FinishMiluRequestEvent.raise(MiluFinishArg.screenOff());
    }
}
