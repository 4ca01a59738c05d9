/*
 * Builds the intents that drive the lock screen tutorial and decides whether the tutorial should
 * run. isNecessary checks the lock add-on, a shown flag in preferences, past lock screen play and
 * installed packs. start then opens the first tutorial activity, flashcard or multiple choice, and
 * marks the tutorial as shown. Those activities call the create_ methods. Each takes
 * LockScreenService's intent and puts configuration objects into its extras: fixed option counts,
 * suppressed or tutorial bars, and a step-specific post hook.
 */
package co.syvizo.m.lockscreen.tutorial;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.alg.misc.BottomBarConfig;
import co.syvizo.m.alg.misc.BottomBarConfigBuilder;
import co.syvizo.m.alg.misc.ExtraPuzzleConfig;
import co.syvizo.m.alg.misc.ShoutbarConfig;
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
import co.syvizo.m.lockscreen.tutorial.activities.LockscreenTutActivity_FlashcardStepA;
import co.syvizo.m.lockscreen.tutorial.activities.LockscreenTutorialActivity_MultipleStepA;
import co.syvizo.m.lockscreen.tutorial.posthooks.PostHookTutorialFlashcard01;
import co.syvizo.m.lockscreen.tutorial.posthooks.PostHookTutorialMc01;
import co.syvizo.m.lockscreen.tutorial.posthooks.PostHookTutorialMc02;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.sql.SQLException;

public class LockScreenTutorialControl {

    private static final LLog LOG = LLogImpl.getLogger(LockScreenTutorialControl.class, true);

    /**
     * Option count forced on both math and vocabulary rounds: a single option in the first
     * multiple choice step and four in the second.
     */
    private static final int TUTORIAL_OPTION_COUNT_FIRST_STEP = 1;
    private static final int TUTORIAL_OPTION_COUNT_SECOND_STEP = 4;

    /**
     * Intent for the flashcard tutorial round. It is restricted to flashcard packs, suppresses the
     * extra puzzle, bottom bar and shoutbar, and attaches the first flashcard post hook. Unlike
     * the multiple choice variants, it sets no option count and no manner.
     */
    public static Intent create_Flashcard_01(Context context) {
        LOG.v("create_Flashcard_01()");

        Intent intent = LockScreenService.createIntent(context);

        ExtraPuzzleConfig.neverShow().putInto(intent);
        PackDao.getFlashcardPacks().putInto(intent);
        BottomBarConfigBuilder.hidden().putInto(intent);
        PostHookTutorialFlashcard01.create().putInto(intent);
        ShoutbarConfig.hidden().putInto(intent);

        return intent;
    }

    /**
     * Intent for the second multiple choice step. It fixes four options and the Step2 bottom bar
     * but puts in no pack list. When a last vocabulary round exists, it adds that round's solution
     * item and the VOCABULARY manner.
     */
    public static Intent create_Mc_02(Context context) {
        LOG.v("create_Mc_02()");

        Intent intent = LockScreenService.createIntent(context);

        OptAmCalculatorMath.Factory.fixed(TUTORIAL_OPTION_COUNT_SECOND_STEP).putInto(intent);
        OptAmCalculatorVocab.Factory.fixed(TUTORIAL_OPTION_COUNT_SECOND_STEP).putInto(intent);
        ExtraPuzzleConfig.neverShow().putInto(intent);
        ShoutbarConfig.hidden().putInto(intent);
        BottomBarConfigBuilder.tutorial(BottomBarConfig.Tutorial.Step2).putInto(intent);

        // A database failure here is reported and swallowed. The intent is still returned, with
        // the post hook but without a solution item or manner.
        try {
            PuzzleVocabularyRound round = RoundDao.tryGetLastRound(DaoManager.getPuzzleVocabularyRoundDao());

            if (null != round) {
                round.getSolutionItem().putInto(intent);
                Manner.VOCABULARY.putInto(intent);
            } else {
                // If there is no vocabulary round and also no math round, an IllegalStateException
                // is reported, not thrown. If a math round exists, the fixed option count set
                // above is the only adjustment made.
                if (PuzzleMathRoundDao.hasNone()) {
                    ExceptionHandler.logAndSendException(new IllegalStateException("create_Mc_02() but round == NULL"));
                } else {
                    LOG.i("Detected math round, setting options count is sufficient");
                }
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        // Placed after the try block, so the post hook is present on every path, including the
        // SQLException one.
        PostHookTutorialMc02.create().putInto(intent);

        return intent;
    }

    /**
     * Intent for the first multiple choice step: one option, multiple choice packs, the Step1
     * bottom bar, and the vocabulary manner put in unconditionally.
     */
    public static Intent create_Mc_Step01(Context context) {
        LOG.v("create_Mc_Step01()");

        Intent intent = LockScreenService.createIntent(context);

        OptAmCalculatorMath.Factory.fixed(TUTORIAL_OPTION_COUNT_FIRST_STEP).putInto(intent);
        OptAmCalculatorVocab.Factory.fixed(TUTORIAL_OPTION_COUNT_FIRST_STEP).putInto(intent);
        ExtraPuzzleConfig.neverShow().putInto(intent);
        PackDao.getMultipleChoicePacks().putInto(intent);
        BottomBarConfigBuilder.tutorial(BottomBarConfig.Tutorial.Step1).putInto(intent);
        ShoutbarConfig.hidden().putInto(intent);
        PostHookTutorialMc01.create().putInto(intent);
        Manner.VOCABULARY.putInto(intent);

        return intent;
    }

    /**
     * Intent for the first tutorial screen. FLAG_ACTIVITY_NEW_TASK lets start launch it from a
     * context that is not an activity.
     */
    private static Intent firstStepFlashcard(Context context) {
        LOG.d("firstStepFlashcard()");

        Intent intent = new Intent(context, LockscreenTutActivity_FlashcardStepA.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    private static Intent firstStepMultiChoice(Context context) {
        LOG.d("firstStepMultiChoice()");

        Intent intent = new Intent(context, LockscreenTutorialActivity_MultipleStepA.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Returns true only when four conditions hold: the lock add-on is installed, lock screen mode
     * has not been played, packs are installed, and the tutorial has not been shown. Every call
     * that returns true also sends a LockscreenTutorialNecessaryEvent, so repeated calls send
     * repeated events.
     */
    public static boolean isNecessary() {
        LOG.v("isNecessary");

        if (AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.LOCK).isInstalled()) {
            boolean isNecessary = false;

            boolean tutorialShown = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.LOCKSCREEN_TUTORIAL_SHOWN, false);
            boolean hasNotPlayedOnLockscreen = RoundDao.hasNotPlayed(PuzzleMode.LOCK_SCREEN);
            boolean hasPacksInstalled = PackDao.hasPacksInstalled();

            LOG.d("tutorialShown == " + tutorialShown);
            LOG.d("hasNotPlayedOnLockscreen == " + hasNotPlayedOnLockscreen);
            LOG.d("hasPacksInstalled == " + hasPacksInstalled);

            // Example: with the flag unset, nothing played and packs installed, the result is
            // true. If either condition checked here fails, the result stays false whatever the
            // flag says.
            if (hasNotPlayedOnLockscreen && hasPacksInstalled) {
                isNecessary = !tutorialShown;
            }

            LOG.i("isNecessary() == " + isNecessary);

            if (isNecessary) {
                new LockscreenTutorialNecessaryEvent().send();
            }

            return isNecessary;
        }

        LOG.d("AddOnIdentifier.LOCK not active");
        return false;
    }

    /**
     * Picks the first screen by pack type and sets the shown flag right after starting it. From
     * then on isNecessary returns false, even if the user leaves the tutorial early.
     */
    public static void start(Context context) {
        LOG.i("start()");

        if (PackDao.hasOnlyFlashcard(true)) {
            context.startActivity(firstStepFlashcard(context));
        } else {
            context.startActivity(firstStepMultiChoice(context));
        }

        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.LOCKSCREEN_TUTORIAL_SHOWN, true);
    }

    /**
     * Delegates to start unchanged and adds no behavior of its own.
     */
    public static void startFromTest(Context context) {
        LockScreenTutorialControl.start(context);
    }
}
