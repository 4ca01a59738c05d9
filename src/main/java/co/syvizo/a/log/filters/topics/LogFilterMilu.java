/*
 * Builds a fixed catalogue of class groupings for log filtering, then applies limits to some of
 * those groupings for each instance. The static LogSet fields are all created when the class loads
 * and are filled once by the static initializer. It registers classes through typed add methods
 * for views, DAOs, activities, bus events, generators and controllers, and it folds several
 * sub-sets into ALL with addAll. Some registrations are bracketed by activate(LogScenario...) and
 * deactivateLogScenario on the same set, so the order of those calls matters. Each constructor
 * picks a Variation and calls limit methods inherited from LogFilter_Base on LogFilter_All.ALL and
 * on the sets declared here.
 */
package co.syvizo.a.log.filters.topics;

import co.syvizo.a.log.filters.LogScenario;
import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_All;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.m.application.log.loggers.dedicated.ArndtLogger;
import co.syvizo.m.alg.FlipCalculator;
import co.syvizo.m.alg.FlipCalculatorNever;
import co.syvizo.m.alg.FlipCalculatorNormal;
import co.syvizo.m.alg.ItemQuery;
import co.syvizo.alg.Lifecycle;
import co.syvizo.m.alg.pack.PackSelectionDao;
import co.syvizo.m.alg.rounds.PuzzleBridgeRound;
import co.syvizo.m.alg.rounds.PuzzleFlashcardRound;
import co.syvizo.m.alg.generators.PuzzleGeneratorFactory;
import co.syvizo.alg.PuzzleGeneratorFlashcard;
import co.syvizo.m.alg.generators.PuzzleGeneratorMath;
import co.syvizo.m.alg.generators.PuzzleGeneratorVocab;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.UiRound;
import co.syvizo.m.alg.VocabularyItemSelectionDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReader;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReaderListOfPacks;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReaderSingleWord;
import co.syvizo.m.alg.VocabularyOptionDao;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.alg.activities.A9020_LoadingScreenActivity;
import co.syvizo.m.alg.activities.LockscreenActivity;
import co.syvizo.m.alg.activities.MiluBaseActivity;
import co.syvizo.m.alg.activities.PracticeActivity;
import co.syvizo.m.bottombar.controller.BottomBarController;
import co.syvizo.m.bottombar.view.BottomBarButtonView;
import co.syvizo.m.bottombar.view.BottomBarViewImpl;
import co.syvizo.m.bottombar.view.QuicklaunchOverlay;
import co.syvizo.alg.bulletin.BulletinController;
import co.syvizo.alg.events.FlashcardCollapseEvent;
import co.syvizo.alg.events.FlashcardEvent;
import co.syvizo.alg.events.FlashcardRevealEvent;
import co.syvizo.m.alg.events.MiluFinishedEvent;
import co.syvizo.m.alg.events.PracticeStartedEvent;
import co.syvizo.alg.events.ShortcutExecuteRequestEvent;
import co.syvizo.alg.exceptions.KnowledgeMergeConflictException;
import co.syvizo.alg.intent.AppToLssIntent;
import co.syvizo.alg.intent.LssHideBroadcast;
import co.syvizo.alg.intent.LssShowBroadcast;
import co.syvizo.m.alg.knowledge.KnowledgeDisplayTimeUpdaterVocab;
import co.syvizo.alg.knowledge.KnowledgeDownloadUtils;
import co.syvizo.m.alg.knowledge.KnowledgeMergeUtils;
import co.syvizo.alg.lss.misc.LockscreenServiceControl;
import co.syvizo.alg.lss.receivers.ServiceToAppBroadcastReceiver;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.alg.lss.service.LockscreenTrigger;
import co.syvizo.m.alg.lss.service.LssDebugInfo;
import co.syvizo.m.alg.misc.BottomBarConfig;
import co.syvizo.m.alg.misc.BottomBarConfigBuilder;
import co.syvizo.m.alg.misc.ClockConfig;
import co.syvizo.m.alg.misc.ExtraPuzzleConfig;
import co.syvizo.m.alg.misc.PracticeConfig;
import co.syvizo.m.alg.misc.PracticePostHook;
import co.syvizo.m.alg.misc.QuicklaunchConfig;
import co.syvizo.m.alg.misc.ScreenSupportUtil;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.OptionSolveResult;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.alg.options.amount.OptAmCalcMath;
import co.syvizo.alg.options.amount.OptAmCalcVocab;
import co.syvizo.alg.options.collection.OptionCollection;
import co.syvizo.m.alg.options.collection.OptionCollectionViewAdapter;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.options.impl.UiOptionBridge;
import co.syvizo.m.alg.options.impl.UiOptionFlashcard;
import co.syvizo.m.alg.options.impl.UiOptionMath;
import co.syvizo.m.alg.options.impl.UiOptionVocab;
import co.syvizo.m.alg.options.view.OptionViewBase;
import co.syvizo.m.alg.options.view.OptionViewMc;
import co.syvizo.m.alg.options.view.front.OptionImageWrapper;
import co.syvizo.m.alg.options.view.front.OptionSlideView;
import co.syvizo.m.alg.options.view.front.OptionViewOverlay;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewBase;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewExtraPuzzle;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewImage;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewText;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewWrapper;
import co.syvizo.m.alg.options.view.group.OptionHolderView;
import co.syvizo.m.alg.options.view.group.OptionsViewGroup;
import co.syvizo.alg.options.view.group.renderer.Landscape;
import co.syvizo.m.alg.options.view.group.renderer.OptionRenderStrategy;
import co.syvizo.alg.options.view.group.renderer.Portrait;
import co.syvizo.m.alg.puzzle.PuzzleRootLayout;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupBridge;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupFlashcard;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupMc;
import co.syvizo.m.alg.puzzle.PuzzleViewScreen;
import co.syvizo.m.alg.puzzle.landscape.PuzzleViewGroupLeftContent;
import co.syvizo.m.alg.puzzle.render.PuzzleViewGroupRendererFactory;
import co.syvizo.m.alg.puzzle.space.SpaceData;
import co.syvizo.m.alg.puzzle.space.SpaceRenderer;
import co.syvizo.alg.review.view.ReviewScreenProgressView;
import co.syvizo.alg.review.view.ReviewScreenView;
import co.syvizo.alg.shoutbar.controller.ShoutbarControllerImpl;
import co.syvizo.alg.theme.MiluTheme;
import co.syvizo.alg.theme.MiluThemeDark;
import co.syvizo.alg.theme.MiluThemeLight;
import co.syvizo.alg.theme.MiluThemeLoadingScreen;
import co.syvizo.m.alg.timing.PuzzleTimer;
import co.syvizo.alg.units.Malu;
import co.syvizo.m.alg.units.Milu;
import co.syvizo.m.alg.units.MiluGeneratorArg;
import co.syvizo.m.alg.units.PostExecuteMilu;
import co.syvizo.m.alg.view.FlashcardView;
import co.syvizo.m.alg.views.ClockView;
import co.syvizo.m.addons.impl.review.data.ReviewScreenPreferenceMapper;
import co.syvizo.m.addons.impl.review.data.ReviewScreenState;
import co.syvizo.m.analytics.events.puzzle.LockscreenAnalyticsEvent;
import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;
import co.syvizo.m.boarding.tutorial.activities.A0411_LockScreenTutorial_MultipleChoice_StepOne;
import co.syvizo.m.boarding.tutorial.activities.A0412_LockScreenTutorial_MultipleChoice_StepTwo;
import co.syvizo.m.boarding.tutorial.activities.A0413_LockScreenTutorial_MultipleChoice_StepFinal;
import co.syvizo.m.boarding.tutorial.activities.A0421_LockScreenTutorial_Flashcard_StepOne;
import co.syvizo.m.boarding.tutorial.activities.A0422_LockScreenTutorial_Flashcard_StepTwo;
import co.syvizo.m.boarding.tutorial.activities.A0431_LoadingScreenTutorial_MultipleChoice_StepOne;
import co.syvizo.m.home.views.V666_PracticeCoolDownView;
import co.syvizo.m.learnometer.util.LearnOMeterAdapter;
import co.syvizo.m.migration.migrations.KnowledgeColumnsMigration;
import co.syvizo.m.practice.views.PracticeProgressBar;

/**
 * Defines filter for {@link co.syvizo.alg.units.Milu}
 */
public class LogFilterMilu extends LogFilter_Base {

    // ========================================================================================
    // Sets
    // ========================================================================================

    public static final LogSet MISC = LogSet.create();
    /**
     * Filled in the static initializer with knowledge, round, item, option and flip-calculator
     * classes. It is the only set that the KnowledgeDebug variation passes to noLimit.
     */
    public static final LogSet ALG = LogSet.create();
    public static final LogSet PRACTICE = LogSet.create();
    /**
     * Holds Milu and Malu and is not merged into ALL, although ALL registers both classes on its
     * own under the flashcard scenario.
     */
    public static final LogSet CONTROLLERS = LogSet.create();
    public static final LogSet THEMES = LogSet.create();
    public static final LogSet POST_HOOK = LogSet.create();
    public static final LogSet UI_DATA = LogSet.create();
    public static final LogSet CONFIGS = LogSet.create();
    /**
     * Collects the lock screen service with its broadcasts, intent, control, trigger and
     * debug-info classes, and is merged into ALL once filled.
     */
    public static final LogSet LOCKSCREEN_SERVICE = LogSet.create();
    public static final LogSet LOCKSCREEN = LogSet.create();
    public static final LogSet AUX = LogSet.create();
    /**
     * Umbrella set that the Default, Practice and AuthorContentKind variations limit. It receives
     * direct registrations plus addAll merges of ALG, CONFIGS, LOCKSCREEN_SERVICE, THEMES,
     * POST_HOOK and UI_DATA.
     */
    public static final LogSet ALL = LogSet.create();

    /**
     * Selects which limits a constructor applies. RoundDbStorage matches no case in the
     * constructor switch, so constructing with it calls no limit method.
     */
    public static enum Variation {
        Default("Simply including the log group, like in more simple filters"),
        AuthorContentKind("Debugging author and content kind"),
        Practice("Reduced core algorithm logging, more focus on args and flow"),
        RoundDbStorage("Not implemented, basically a DB centric view on Milu"),
        KnowledgeDebug("Can be used to debug creation and sync of knowledge");

        private final String explanation;

        Variation(String explanation) {
            this.explanation = explanation;
        }
    }

    static {

        // AUX gets its event through addBusEvent, the same call ALL uses for flashcard events, and
        // AUX is never merged into ALL.
        AUX.addBusEvent(ShortcutExecuteRequestEvent.class);

        CONTROLLERS.add(Milu.class);
        CONTROLLERS.add(Malu.class);

        // Review screen classes go straight into ALL and belong to no sub-set declared here.
        ALL.add(ReviewScreenAction.class);
        ALL.add(ReviewScreenState.class);
        ALL.add(ReviewScreenProgressView.class);
        ALL.add(ReviewScreenPreferenceMapper.class);
        ALL.addView(ReviewScreenView.class);

        // Knowledge classes are added to ALG while the knowledge scenario is active on it. Each
        // activate on ALG is paired with a deactivateLogScenario before the next activate, so the
        // knowledge and rounds groups stay in separate brackets.
        ALG.activate(LogScenario.knowledge());
        ALG.addDao(VocabularyKnowledgeDao.class);
        ALG.add(KnowledgeMergeConflictException.class);
        ALG.add(KnowledgeMergeUtils.class);
        ALG.add(KnowledgeDownloadUtils.class);
        ALG.add(KnowledgeDisplayTimeUpdaterVocab.class);
        ALG.add(ArndtLogger.class);
        // The nested Factory is registered here rather than VocabularyKnowledgeDbReader itself,
        // and ALL registers the same Factory again as a generator further down.
        ALG.add(VocabularyKnowledgeDbReader.Factory.class);
        ALG.add(KnowledgeColumnsMigration.class);
        ALG.deactivateLogScenario();

        // The rounds scenario covers the round types, the timer, the two round DAOs and
        // MiluFinishedEvent, and it is closed again before the item and option registrations.
        ALG.activate(LogScenario.rounds());
        ALG.add(PuzzleRound.class);
        ALG.add(PuzzleBridgeRound.class);
        ALG.add(PuzzleVocabularyRound.class);
        ALG.add(PuzzleFlashcardRound.class);
        ALG.add(PuzzleMathRound.class);
        ALG.add(PuzzleTimer.class);

        ALG.addDao(PuzzleVocabularyRoundDao.class);
        ALG.addDao(PuzzleMathRoundDao.class);

        ALG.add(MiluFinishedEvent.class);
        ALG.deactivateLogScenario();

        // Registered outside any scenario, after the rounds bracket has been closed.
        ALG.addDao(VocabularyPackItemDao.class);
        ALG.addDao(VocabularyItemSelectionDao.class);
        ALG.addDao(PackSelectionDao.class);
        ALG.add(ItemQuery.class);
        ALG.add(VocabularyOption.class);
        ALG.addDao(VocabularyOptionDao.class);
        ALG.add(OptAmCalcVocab.ProficiencyBased.class);
        ALG.add(OptAmCalcVocab.Factory.class);
        ALG.add(OptAmCalcVocab.VocabFixed.class);
        ALG.add(OptAmCalcMath.Factory.class);
        ALG.add(FlipCalculator.Factory.class);
        ALG.add(FlipCalculatorNever.class);
        ALG.add(FlipCalculatorNormal.class);

        // Comes after the last ALG registration, so every ALG add above is already in place when
        // ALG is merged into ALL.
        ALL.addAll(ALG);

        CONFIGS.add(ClockConfig.class);
        CONFIGS.add(QuicklaunchConfig.class);
        CONFIGS.add(PracticeConfig.class);
        CONFIGS.add(ExtraPuzzleConfig.class);
        CONFIGS.add(BottomBarConfig.class);
        CONFIGS.add(BottomBarConfigBuilder.class);
        ALL.addAll(CONFIGS);

        ALL.addSupport_L0(Lifecycle.ActivityGroup.class);
        ALL.addSupport_L0(Lifecycle.Group.class);

        // LockScreenService sits in both MISC and LOCKSCREEN_SERVICE. MISC is never merged into
        // ALL, but the service still reaches ALL through the LOCKSCREEN_SERVICE merge below.
        MISC.add(LockScreenService.class);
        LOCKSCREEN_SERVICE.add(ServiceToAppBroadcastReceiver.class);
        LOCKSCREEN_SERVICE.add(LssHideBroadcast.class);
        LOCKSCREEN_SERVICE.add(LssShowBroadcast.class);
        LOCKSCREEN_SERVICE.add(AppToLssIntent.class);
        LOCKSCREEN_SERVICE.add(LockscreenServiceControl.class);
        LOCKSCREEN_SERVICE.add(LockScreenService.class);
        LOCKSCREEN_SERVICE.add(LockscreenTrigger.class);
        LOCKSCREEN_SERVICE.add(LssDebugInfo.class);
        ALL.addAll(LOCKSCREEN_SERVICE);


        // Flashcard-related views and view-related UI types are registered in ALL directly,
        // outside any scenario and before the flashcard bracket opens.
        ALL.addView(OptionSlideView.class);
        ALL.addView(FlashcardView.class);
        ALL.addView(PuzzleViewGroupFlashcard.class);
        ALL.addView(OptionsViewGroup.class);
        ALL.addView(ClockView.class);

        ALL.addViewRelated(UiOptionFlashcard.class);
        ALL.addViewRelated(OptionCollection.class);
        ALL.addViewRelated(UiRound.Flashcard.class);
        ALL.addViewRelated(UiRound.Factory.class);

        // The flashcard scenario wraps Milu, Malu, the flashcard and vocabulary rounds and
        // generators, the timer and the three flashcard bus events. It is closed before the
        // activity and analytics registrations.
        ALL.activate(LogScenario.flashcard());
        ALL.add(Milu.class);
        ALL.add(Malu.class);
        ALL.add(PuzzleFlashcardRound.class);
        ALL.add(PuzzleVocabularyRound.class);
        ALL.add(PuzzleGeneratorFlashcard.class);
        ALL.add(PuzzleGeneratorVocab.class);

        ALL.add(PuzzleTimer.class);
        ALL.addBusEvent(FlashcardRevealEvent.class);
        ALL.addBusEvent(FlashcardCollapseEvent.class);
        ALL.addBusEvent(FlashcardEvent.class);

        ALL.deactivateLogScenario();

        // From here to the end of the initializer, every registration is made outside any
        // scenario.
        ALL.addView(V666_PracticeCoolDownView.class);
        ALL.addAnalytics(PracticeStartedEvent.class);
        ALL.addActivity(LockscreenActivity.class);
        ALL.addAnalytics(LockscreenAnalyticsEvent.class);

        ALL.addActivity(MiluBaseActivity.class);
        ALL.addActivity(LockscreenActivity.class);
        ALL.addActivity(A9020_LoadingScreenActivity.class);
        ALL.addActivity(PracticeActivity.class);

        // Tutorial
        ALL.addActivity(A0411_LockScreenTutorial_MultipleChoice_StepOne.class);
        ALL.addActivity(A0412_LockScreenTutorial_MultipleChoice_StepTwo.class);
        ALL.addActivity(A0413_LockScreenTutorial_MultipleChoice_StepFinal.class);

        ALL.addActivity(A0421_LockScreenTutorial_Flashcard_StepOne.class);
        ALL.addActivity(A0422_LockScreenTutorial_Flashcard_StepTwo.class);

        ALL.addActivity(A0431_LoadingScreenTutorial_MultipleChoice_StepOne.class);

        // Generator registrations cover the puzzle generator factory, its flashcard, math and
        // vocab generators, and the generator argument type.
        ALL.addGenerator(MiluGeneratorArg.class);
        ALL.addGenerator(PuzzleGeneratorFactory.class);
        ALL.addGenerator(PuzzleGeneratorFlashcard.class);
        ALL.addGenerator(PuzzleGeneratorMath.class);
        ALL.addGenerator(PuzzleGeneratorVocab.class);

        // The knowledge DB readers enter ALL as generators, while the same Factory sits in ALG as
        // a plain add under the knowledge scenario.
        ALL.addGenerator(VocabularyKnowledgeDbReader.Factory.class);
        ALL.addGenerator(VocabularyKnowledgeDbReaderListOfPacks.class);
        ALL.addGenerator(VocabularyKnowledgeDbReaderSingleWord.class);

        // The base theme and its light, dark and loading-screen variants form THEMES, which is
        // merged into ALL right after.
        THEMES.add(MiluTheme.class);
        THEMES.add(MiluThemeLight.class);
        THEMES.add(MiluThemeDark.class);
        THEMES.add(MiluThemeLoadingScreen.class);
        ALL.addAll(THEMES);

        // PostExecuteMilu's nested PostHook.Factory and PracticePostHook make up POST_HOOK, which
        // is merged into ALL right after.
        POST_HOOK.add(PostExecuteMilu.PostHook.Factory.class);
        POST_HOOK.add(PracticePostHook.class);
        ALL.addAll(POST_HOOK);

        // UI_DATA gathers option and round UI models through add, view and layout classes through
        // addView, and four controllers through addController.
        UI_DATA.add(UiOptionBase.class);
        UI_DATA.add(UiOptionVocab.class);
        UI_DATA.add(UiOptionMath.class);
        UI_DATA.add(UiOptionFlashcard.class);
        UI_DATA.add(UiOptionBridge.class);
        UI_DATA.add(OptionSolveResult.class);
        UI_DATA.add(OptionInteraction.class);
        UI_DATA.add(UiRound.Factory.class);
        UI_DATA.add(UiRound.UiBase.class);
        UI_DATA.add(UiRound.MultipleChoice.class);
        UI_DATA.add(UiRound.Flashcard.class);
        UI_DATA.add(UiRound.Bridging.class);
        UI_DATA.add(UiRound.NoContent.class);

        UI_DATA.addView(ScreenSupportUtil.class);
        UI_DATA.addView(OptionCollectionViewAdapter.class);
        UI_DATA.addView(OptionViewBase.class);
        UI_DATA.addView(OptionViewMc.class);
        UI_DATA.addView(OptionViewOverlay.class);
        UI_DATA.addView(OptionGhostViewBase.class);
        UI_DATA.addView(OptionGhostViewText.class);
        UI_DATA.addView(OptionGhostViewExtraPuzzle.class);
        UI_DATA.addView(OptionGhostViewImage.class);
        UI_DATA.addView(OptionGhostViewWrapper.class);
        UI_DATA.addView(OptionImageWrapper.class);
        UI_DATA.addView(OptionSlideView.class);
        UI_DATA.addView(PuzzleRootLayout.class);
        UI_DATA.addView(PuzzleViewGroupLeftContent.class);
        UI_DATA.addView(PuzzleViewScreen.class);
        UI_DATA.addView(SpaceRenderer.class);
        UI_DATA.addView(SpaceData.class);
        UI_DATA.addView(OptionHolderView.class);
        UI_DATA.addView(OptionRenderStrategy.class);
        UI_DATA.addView(Landscape.class);
        UI_DATA.addView(Portrait.class);
        UI_DATA.addView(PuzzleViewGroupRendererFactory.class);
        UI_DATA.addView(PuzzleViewGroupFlashcard.class);
        UI_DATA.addView(PuzzleViewGroupBridge.class);
        UI_DATA.addView(PuzzleViewGroupMc.class);
        UI_DATA.addView(QuicklaunchOverlay.class);
        UI_DATA.addView(BottomBarButtonView.class);
        UI_DATA.addView(BottomBarViewImpl.class);
        UI_DATA.addView(PracticeProgressBar.class);

        UI_DATA.addController(BulletinController.class);
        UI_DATA.addController(BottomBarController.class);
        UI_DATA.addController(ShoutbarControllerImpl.class);
        UI_DATA.addController(LearnOMeterAdapter.class);

        // Last statement of the initializer, placed after every UI_DATA registration so the merge
        // into ALL comes after all of them.
        ALL.addAll(UI_DATA);
    }


    // ========================================================================================
    // Construction
    // ========================================================================================

    private final static Variation defaultVariation = Variation.RoundDbStorage;

    /**
     * Delegates with defaultVariation, which is RoundDbStorage. Since that constant has no case in
     * the switch below, this constructor applies no limits of its own.
     */
    public LogFilterMilu() {
        this(defaultVariation);
    }

    /**
     * Applies limits according to the variation. A null variation throws NullPointerException at
     * the switch, because a Java switch on an enum dereferences its value.
     */
    public LogFilterMilu(Variation variation) {

        switch (variation) {
            case Default:
                // Default, Practice and AuthorContentKind run the same two calls:
                // LogFilter_All.ALL with 2, then this class's ALL with 5. The Milu set is always
                // addressed after the global one.
                limitToLogAboveAndIncluding(LogFilter_All.ALL, 2);

                limitToLogAboveAndIncluding(ALL, 5);
                break;
            case Practice:
                limitToLogAboveAndIncluding(LogFilter_All.ALL, 2);

                // Filter
                limitToLogAboveAndIncluding(ALL, 5);
                break;
            case KnowledgeDebug:
                // KnowledgeDebug limits the global set to warnings and errors, then calls noLimit
                // only on ALG, which holds the knowledge, round, DAO and option-amount classes.
                limitToWarnAndError(LogFilter_All.ALL);

                noLimit(ALG);
                break;
            case AuthorContentKind:
                limitToLogAboveAndIncluding(LogFilter_All.ALL, 2);

                // Filter
                limitToLogAboveAndIncluding(ALL, 5);
                break;
        }
    }

    /**
     * Returns the Practice variation typed as LogFilter_Base, for callers that need only the base
     * filter API.
     */
    public static LogFilter_Base forPractice() {
        return new LogFilterMilu(Variation.Practice);
    }

    /**
     * Returns the KnowledgeDebug variation, whose constructor passes ALG to noLimit.
     */
    public static LogFilter_Base forKnowledgeDebug() {
        return new LogFilterMilu(Variation.KnowledgeDebug);
    }

    /**
     * Returns the AuthorContentKind variation, which applies the same two limit calls as Default
     * and Practice.
     */
    public static LogFilter_Base forAuthorAndContentKind() {
        return new LogFilterMilu(Variation.AuthorContentKind);
    }
}
