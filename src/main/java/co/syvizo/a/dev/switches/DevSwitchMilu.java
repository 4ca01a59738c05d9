/*
 * Developer switch that holds puzzle test settings and serves a cycle of pinned rounds. Chainable
 * setters control post hooks, flip behaviour, puzzle-screen animation and auto-answer mode.
 * getPinnedRound walks the pinned round types in order, using currentPinnedIndex as shared state
 * between calls, and generates a round for the selected type. hasPinned must be true before
 * getPinnedRound is called, because an empty list leaves nothing at index 0. doInit registers the
 * test activities.
 */
package co.syvizo.a.dev.switches;

import android.content.Context;

import co.syvizo.m.application.dev.DevSwitchExecutableBase;
import co.syvizo.m.application.dev.DevSwitchExecuteable;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.LogicRoundType;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackList;
import co.syvizo.m.alg.rounds.PuzzleBridgeRound;
import co.syvizo.m.alg.generators.PuzzleGeneratorFactory;
import co.syvizo.alg.PuzzleGeneratorFlashcard;
import co.syvizo.m.alg.generators.PuzzleGeneratorVocab;
import co.syvizo.m.alg.rounds.PuzzleNoContentRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReader;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.alg.options.amount.OptAmCalcVocab;
import co.syvizo.test.A943_PuzzleViewGroupPinchTestActivity;
import co.syvizo.test.A944_PinchTestSelectActivity;
import co.syvizo.m.application.test.activities.PuzzleScreenSelectorTestActivity;
import co.syvizo.m.application.test.appear.AppearingTextTestActivity;
import co.syvizo.m.application.test.spacer_test.SpacerTestActivity;

import java.util.ArrayList;

public class DevSwitchMilu extends DevSwitchExecutableBase {

    private static final LLog LOG = LLogImpl.getLogger(DevSwitchMilu.class);

    /**
     * The next position to serve in predefinedRounds. It can end up at or past the list size after
     * a removal, and getPinnedRound then wraps it back to the start.
     */
    private int currentPinnedIndex = 0;
    /**
     * Rounds are served in the order their types were added, and duplicates are allowed, so a type
     * added twice is served twice in each cycle.
     */
    private final ArrayList<LogicRoundType> predefinedRounds = new ArrayList<>();
    private PostHookConfiguration postHookConfiguration = PostHookConfiguration.Default_ExecuteIfPresent;
    private FlipConfiguration flipConfiguration = FlipConfiguration.Default_CalculateFlipChance;
    private boolean hasPuzzleScreenAnimation = true;
    private AutoAnswerMode autoAnswer = AutoAnswerMode.None;

    public static final long DELAY_AUTO_ANSWER = 100;

    public DevSwitchMilu() {
        super("Milu", "Custom settings for MI-cro L-earning p-U-zzles", false);
    }

    public DevSwitchMilu addToPredefinedRounds(LogicRoundType type) {
        predefinedRounds.add(type);
        return this;
    }

    /**
     * ArrayList.remove(Object) removes only the first occurrence of the type.
     */
    public DevSwitchMilu removePredefinedRounds(LogicRoundType type) {
        predefinedRounds.remove(type);
        return this;
    }

    @Override
    protected void doInit(Context context) {
        add(DevSwitchExecuteable.forActivity(SpacerTestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(PuzzleScreenSelectorTestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(A944_PinchTestSelectActivity.class, context));
        add(DevSwitchExecuteable.forActivity(A943_PuzzleViewGroupPinchTestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(AppearingTextTestActivity.class, context));
    }

    public DevSwitchMilu disablePostHooks() {
        postHookConfiguration = DevSwitchMilu.PostHookConfiguration.Disabled_NeverExecutePostHooks;
        return this;
    }

    public DevSwitchMilu enable(AutoAnswerMode autoAnswerMode) {
        this.autoAnswer = autoAnswerMode;
        return this;
    }

    public AutoAnswerMode getAutoAnswerMode() {
        return autoAnswer;
    }

    public PostHookConfiguration getPostHookConfiguration() {
        return postHookConfiguration;
    }


    public void adjust(FlipConfiguration flipConfiguration) {
        this.flipConfiguration = flipConfiguration;
    }
    
    public FlipConfiguration getFlipConfiguration() {
        return flipConfiguration;
    }

    public PuzzleRound getPinnedRound(PuzzleMode mode) {
        if (predefinedRounds == null) {
            RuntimeException e = new RuntimeException("getPinnedRound( MODE ) - only valid if hasPinned() == true");
            ExceptionHandler.logAndSendException(e);
            throw e;
        }

        PuzzleRound fixedRound = null;

        // With [Vocab, Math], successive calls serve index 0 (counter becomes 1), then index 1
        // (counter becomes 2). The third call sees 2 >= 2, serves index 0 and sets the counter to
        // 1, because index 0 is used right away. The sequence is therefore Vocab, Math, Vocab,
        // Math, and so on.
        int indexNow = currentPinnedIndex;

        if (indexNow >= predefinedRounds.size()) {
            indexNow = 0;
            currentPinnedIndex = 1;
            LOG.w("pinnedIteration complete, restarting");
        }
        else {
            ++currentPinnedIndex;
        }
        LOG.v("getPinnedRound( " + mode + ") == " + predefinedRounds.get(indexNow));

        switch (predefinedRounds.get(indexNow)) {
            case Flashcard:
                fixedRound = PuzzleGeneratorFlashcard.generateRound(65609, mode);
                break;
            case Vocab:
                // The vocabulary round is built from every installed vocabulary pack, using a
                // reader over their ids and the normal option-amount calculator.
                PackList list = PackDao.getInstalledPacks(Manner.VOCABULARY);
                VocabularyKnowledgeDbReader reader = VocabularyKnowledgeDbReader.Factory.getFor(list.toPackIdList());
                OptAmCalcVocab amountCalculator = OptAmCalcVocab.Factory.normal();
                fixedRound = PuzzleGeneratorVocab.forMode(mode, reader, amountCalculator).generateRound();
                break;
            case Math:
                fixedRound = PuzzleGeneratorFactory.createMathRoundForTests(mode);
                break;
            case Bridge:
                fixedRound = PuzzleBridgeRound.create(mode);
                break;
            case NoContent:
                fixedRound = PuzzleNoContentRound.create(mode);
                break;
            // An unhandled type is logged and still yields a no-content round, so the caller
            // always gets a round.
            default:
                LOG.e("Not implemented yet for " + predefinedRounds.get(indexNow));
                fixedRound = PuzzleNoContentRound.create(mode);
        }

        return fixedRound;
    }

    public boolean hasPinned() {
        return predefinedRounds.size() > 0;
    }

    public void disablePuzzleScreenAnimation() {
        this.hasPuzzleScreenAnimation = false;
    }

    public boolean hasPuzzleScreenAnimation() {
        return hasPuzzleScreenAnimation;
    }

    public static enum PostHookConfiguration {
        Default_ExecuteIfPresent,
        Disabled_NeverExecutePostHooks,
    }

    public static enum FlipConfiguration {
        Default_CalculateFlipChance,
        Always_FlipAllItems      ,
        Never_NeverFlipItem      ,
    }

    /**
     * enableExtraPuzzles sets the flag on the enum constant itself, which is a single shared
     * instance, so the flag stays set for every later use of that constant in the process.
     */
    public static enum AutoAnswerMode {
        None            ,
        Random          ,
        Correct         ,
        Wrong           ;

        public boolean withExtraPuzzle;

        public AutoAnswerMode enableExtraPuzzles() {
            this.withExtraPuzzle = true;
            return this;
        }
    }
}
