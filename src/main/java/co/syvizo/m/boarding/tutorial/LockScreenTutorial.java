/*
 * Builds the intents that set up the lock screen service for each tutorial step, and decides
 * whether the tutorial runs and which first screen it opens. Each static create_ method starts
 * from LockScreenService.createIntent, puts a series of config objects into it and ends with a
 * step-specific post hook; the tutorial activities pass these intents to startService. isNecessary
 * gates the tutorial, and start() opens the first step and then sets the LOCKSCREEN_TUTORIAL_SHOWN
 * preference that isNecessary reads.
 */
package co.syvizo.m.boarding.tutorial;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.alg.misc.BottomBarConfig;
import co.syvizo.m.alg.misc.BottomBarConfigBuilder;
import co.syvizo.m.alg.misc.BulletinConfig;
import co.syvizo.m.alg.misc.ExtraPuzzleConfig;
import co.syvizo.m.alg.options.amount.OptAmCalculatorMath;
import co.syvizo.m.alg.options.amount.OptAmCalculatorVocab;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.tutorial.activities.LockScreenTutorial_Flashcard_StepOne;
import co.syvizo.m.boarding.tutorial.activities.TutorialActivityLockMultipleA;
import co.syvizo.m.boarding.tutorial.posthooks.PostHookTutorialFlashcard01;
import co.syvizo.m.boarding.tutorial.posthooks.PostHookTutorialMc01;
import co.syvizo.m.boarding.tutorial.posthooks.PostHookTutorialMc02;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.sql.SQLException;

/**
 * This class manages the Tutorial that is shown for the Lockscreen puzzles
 */
public class LockScreenTutorial {

    private static final LLog LOG = LLogImpl.getLogger(LockScreenTutorial.class, true);
    /**
     * Fixed option counts: the first multiple choice step uses 1 and the second uses 4, set alike
     * for the math and the vocabulary calculator.
     */
    private static final int TUTORIAL_OPTION_COUNT_SECOND_STEP = 4;
    private static final int TUTORIAL_OPTION_COUNT_FIRST_STEP = 1;

    /**
     * The context passed to create(); start() and the two first-step builders use it to create and
     * launch activities.
     */
    private Context context;

    private LockScreenTutorial(Context context) {
        this.context = context;
    }

    /**
     * First multiple choice step: one option per puzzle, multiple choice packs only, the Step1
     * tutorial bottom bar, no extra puzzle and no bulletin, then PostHookTutorialMc01.
     */
    public static Intent create_Mc_Step01(Context context) {
        Intent intent = LockScreenService.createIntent(context);

        OptAmCalculatorMath.Factory.fixed(TUTORIAL_OPTION_COUNT_FIRST_STEP).putInto(intent);
        OptAmCalculatorVocab.Factory.fixed(TUTORIAL_OPTION_COUNT_FIRST_STEP).putInto(intent);

        ExtraPuzzleConfig.neverShow().putInto(intent);
        PackDao.getMultipleChoicePacks().putInto(intent);
        BottomBarConfigBuilder.tutorial(BottomBarConfig.Tutorial.Step1).putInto(intent);
        BulletinConfig.hidden().putInto(intent);

        PostHookTutorialMc01.create().putInto(intent);
        return intent;
    }

    /**
     * Second step: four options and the Step2 bottom bar, but no pack set is put in. If a
     * vocabulary round was played, its solution item is added; the intent is returned in every
     * case.
     */
    public static Intent create_Mc_02(Context context) {

        Intent intent = LockScreenService.createIntent(context);

        OptAmCalculatorMath.Factory.fixed(TUTORIAL_OPTION_COUNT_SECOND_STEP).putInto(intent);
        OptAmCalculatorVocab.Factory.fixed(TUTORIAL_OPTION_COUNT_SECOND_STEP).putInto(intent);

        ExtraPuzzleConfig.neverShow().putInto(intent);
        BulletinConfig.hidden().putInto(intent);
        BottomBarConfigBuilder.tutorial(BottomBarConfig.Tutorial.Step2).putInto(intent);

        try {
            PuzzleVocabularyRound round = RoundDao.tryGetLastRound(DaoManager.getPuzzleVocabularyRoundDao());
            if (round != null) {
                round.getSolutionItem().putInto(intent);
            } else {

                // With no vocabulary round, an existing math round is taken as enough and only
                // logged; with neither, an IllegalStateException is sent.
                if (PuzzleMathRoundDao.hasNone()) {
                    ExceptionHandler.logAndSendException(new IllegalStateException("create_Mc_02() but round == NULL"));
                } else {
                    LOG.i("Detected math round, setting options count is sufficient");
                }
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        PostHookTutorialMc02.create().putInto(intent);
        return intent;
    }

    /**
     * Flashcard step: flashcard packs only, bottom bar hidden, no extra puzzle and no bulletin; no
     * option counts are set.
     */
    public static Intent create_Flashcard_01(Context context) {
        Intent intent = LockScreenService.createIntent(context);

        ExtraPuzzleConfig.neverShow().putInto(intent);
        PackDao.getFlashcardPacks().putInto(intent);
        BottomBarConfigBuilder.hidden().putInto(intent);

        PostHookTutorialFlashcard01.create().putInto(intent);
        BulletinConfig.hidden().putInto(intent);
        return intent;
    }

    /**
     * True only when the lock add-on is installed, no lock screen round was played, packs are
     * installed and the LOCKSCREEN_TUTORIAL_SHOWN preference does not read true (missing counts as false).
     * Without the add-on, nothing else is queried.
     */
    public static boolean isNecessary() {
        boolean res = false;
        LOG.v("isNecessary");

        if (AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.LOCK).isInstalled()) {

            // All three values are read before the check rather than inside a short-circuit
            // condition, so each one is logged on every call while the add-on is installed.
            boolean tutorialNotShown = !ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.LOCKSCREEN_TUTORIAL_SHOWN, false);
            boolean hasNotPlayedOnLockscreen = RoundDao.hasNotPlayed(PuzzleMode.LOCK_SCREEN);
            boolean hasPacksInstalled = PackDao.hasPacksInstalled();

            LOG.d("tutorialNotShown == " + tutorialNotShown) ;
            LOG.d("hasNotPlayedOnLockscreen == " + hasNotPlayedOnLockscreen);
            LOG.d("hasPacksInstalled == " + hasPacksInstalled);

            if (hasNotPlayedOnLockscreen && hasPacksInstalled && tutorialNotShown) {
                res = true;
            }

            LOG.i("isNecessary() == " + res);

        } else {
            LOG.d("AddOnIdentifier.LOCK not active");
        }
        return res;
    }

    public static LockScreenTutorial create(Context context) {
        return new LockScreenTutorial(context);
    }

    /**
     * Opens the flashcard first step when PackDao.hasOnlyFlashcard(true) holds, otherwise the
     * multiple choice one.
     */
    public void start() {
        LOG.i("start()");

        if (PackDao.hasOnlyFlashcard(true)) {
            context.startActivity(firstStepFlashcard());
        } else {
            context.startActivity(firstStepMultiChoice());
        }

        // startActivity returns without waiting for the screen to appear, so the preference is set
        // as soon as the tutorial has been launched.
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.LOCKSCREEN_TUTORIAL_SHOWN, true);
    }

    private Intent firstStepFlashcard() {
        LOG.d("firstStepFlashcard()");
        Intent firstStep = new Intent(context, LockScreenTutorial_Flashcard_StepOne.class);
        // Android requires NEW_TASK to start an activity from a context that is not an Activity,
        // and create() accepts any Context.
        firstStep.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return firstStep;
    }

    private Intent firstStepMultiChoice() {
        LOG.d("firstStepMultiChoice()");
        Intent firstStep = new Intent(context, TutorialActivityLockMultipleA.class);
        firstStep.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return firstStep;
    }
}
