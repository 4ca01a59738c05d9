/*
 * Runs one keyboard-typing vocabulary round at a time: it binds click and input callbacks to the
 * layout, builds a round and its matcher for each item, grades the typed answer and persists the
 * result. startNextRound must run before any input or decision callback, because it sets
 * checkpointRound, fuzzyMatch and keyboardGameViewDataItem, which most handlers use without a null
 * check. onSubmitAnswer grades the answer and either closes the round (tracking, notifying the
 * listener, showing the result and writing to the database) or, when the result is inconclusive,
 * leaves it open until one of the decision buttons is clicked. Keyboard-language checks may show a
 * one-time dialog per language, remembered in preferences. onResume and onPause register and
 * unregister the controller for TTS state and queue events, which adjust the speaker button and
 * show toasts.
 */
package co.syvizo.m.keyboardgame.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import co.syvizo.R;
import co.syvizo.m.alg.SessionIdValue;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.rounds.PuzzleCheckpointRound;
import co.syvizo.m.analytics.events.puzzle.CheckpointAnalyticsEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.keyboardgame.data.KeyboardGameState;
import co.syvizo.m.keyboardgame.data.KeyboardGameViewDataItem;
import co.syvizo.m.keyboardgame.emphasizecheck.EmphasizeHolder;
import co.syvizo.m.keyboardgame.emphasizecheck.EmphasizeSpannableFactory;
import co.syvizo.m.keyboardgame.emphasizecheck.MisspellChecker;
import co.syvizo.m.keyboardgame.util.FuzzyMatch;
import co.syvizo.m.keyboardgame.util.FuzzyMatchFactory;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.requests.TtsSpeakRequest;
import co.syvizo.m.tts.states.TtsClientState;
import co.syvizo.m.tts.states.TtsQueueState;
import co.syvizo.m.tts.states.TtsSystemStateEvent;
import co.syvizo.m.tts.states.TtsVolumeLowEvent;

import java.util.List;

/**
 * Acts as the layout's input listener and as a receiver for TTS system-state and queue-full
 * events; event-bus callbacks arrive only between onResume and onPause.
 */
public class KeyboardGameController implements KeyboardGameInputBoxView.UserInputListener, TtsSystemStateEvent.ReceiverUi, TtsQueueState.Receiver {

    public static final LLog LOG = LLogImpl.getLogger(KeyboardGameController.class, true);

    /**
     * Kept as an Activity rather than a plain Context because forceShowKeyboard needs its window
     * and several handlers start activities from it.
     */
    private final Activity context;
    private final KeyboardGameLayout keyboardGameLayout;
    private final KeyboardGameListener keyboardGameListener;
    /**
     * Replaced with a fresh item on every round in applyNewRound and null before the first one; it
     * carries the typed answer that grading, styling and writeRoundToDb read back.
     */
    private KeyboardGameViewDataItem keyboardGameViewDataItem;
    private final EmphasizeSpannableFactory emphasizeFactory = EmphasizeSpannableFactory.INSTANCE;

    /**
     * Null until the first startNextRound; the submit, skip, typing and decision handlers
     * dereference it directly.
     */
    private PuzzleCheckpointRound checkpointRound;
    private PuzzleMode puzzleMode;
    /**
     * Chosen per vocabulary item in startNextRound, so each round can grade with different rules.
     */
    private FuzzyMatch fuzzyMatch;
    /**
     * Created once per controller; its round counter is advanced for every new round and its
     * session id is stamped onto each round.
     */
    private SessionIdValue sessionIdValue;
    private CheckpointAnalyticsEvent event;

    /**
     * Indicates if the current round can be spoken
     * This is determined by requesting the TTS availability in the <code>applyNewRound(PuzzleCheckpointRound)</code> method
     */
    private boolean roundCanBeSpoken = false;

    /*****************
     * Init
     *****************/

    /**
     * Creates a new instance.
     *
     * @param context The context.
     * @param keyboardGameLayout The layout of the checkpoint.
     * @param checkpointGameFinishListener A game listener which can be attached by the Activity class
     * @param mode A puzzle mode.
     */

    public static KeyboardGameController create(Activity context, KeyboardGameLayout keyboardGameLayout,
                                       KeyboardGameListener checkpointGameFinishListener, PuzzleMode mode) {
        return new KeyboardGameController(context, keyboardGameLayout, checkpointGameFinishListener, mode);
    }

    private KeyboardGameController(final Activity context, KeyboardGameLayout keyboardGameLayout,
                                   KeyboardGameListener checkpointGameFinishListener, PuzzleMode mode) {
        this.context = context;
        this.keyboardGameLayout = keyboardGameLayout;
        this.keyboardGameListener = checkpointGameFinishListener;
        puzzleMode = mode;
        sessionIdValue = new SessionIdValue();
        // Logging "this" runs toString, which at this point still sees null round, data item,
        // matcher and event fields.
        LOG.v("ctor: " + this);

        //------------------------------BIND EXISTING VIEW LISTENER-----------------------------//

        keyboardGameLayout.setInputListener(this);
        // A single analytics event object is fetched once and reused by every handler and every
        // round.
        event = CheckpointAnalyticsEvent.get();

        //------------------------------ATTACH NEW LISTENER-----------------------------//

        keyboardGameLayout.setOnTtsClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LOG.i("user clicked tts");
                // This click can arrive before any round exists; speak handles that case by
                // logging and ignoring it.
                speak();
            }
        });


        keyboardGameLayout.setOnUserSelectedIncorrectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LOG.i("user clicked incorrect");
                // The correct, incorrect and reject buttons are the user's answers to a result
                // shown by onSubmitAnswer; they assume checkpointRound is set.
                onAnswerIncorrectClicked();
            }
        });

        keyboardGameLayout.setOnUserSelectedCorrectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LOG.i("user clicked correct");
                onAnswerCorrectClicked();
            }
        });

        keyboardGameLayout.setOnUserSelectedRejectIncorrectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LOG.i("user clicked reject incorrect");
                onRejectIncorrectClicked();
            }
        });

        keyboardGameLayout.setOnSendFeedbackClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The feedback intent is built at click time, so it describes whichever round is
                // current then.
                Intent chooser = FeedbackIntentFactory.getFeedbackIntent(context, checkpointRound);
                context.startActivity(chooser);
            }
        });

        keyboardGameLayout.setOnFeedbackFinishedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing feedback only reports the end of the round; starting the next round is
                // left to the listener.
                keyboardGameListener.onRoundFinished();
            }
        });
    }

    /*****************
     * Logic
     *****************/

    public void onAnswerIncorrectClicked() {

        //track
        event.trackUserDecisionIncorrect(checkpointRound.getVocabularyItem().getId());

        //send event to listeners
        keyboardGameListener.onRoundIncorrect(checkpointRound);

        //update round data
        checkpointRound.endUserDecision();
        // The user's decision is closed first and only then is the verdict recorded, matching the
        // order used in onAnswerCorrectClicked.
        checkpointRound.userAnswerIncorrect();

        //update ui
        EmphasizeHolder holder = createEmphasizeStyles(keyboardGameViewDataItem.getCorrectAnswer(), keyboardGameViewDataItem.getUserAnswer());
        // The trailing true marks this result as decided by the user, whereas the app-graded
        // branches in onSubmitAnswer pass false.
        keyboardGameLayout.showIncorrectResult(holder.userInputStyled, holder.correctAnswerStyled, true);

        // Persisting also stamps duration and the typed solution onto the round and then notifies
        // onWrittenToDb.
        writeRoundToDb();
    }

    /**
     * Turns a result the app graded as wrong into a correct one, flagging the round as overwritten
     * by the user.
     */
    public void onRejectIncorrectClicked() {

        //track
        event.trackUserDecisionRejectIncorrect(checkpointRound.getVocabularyItem().getId());

        //update round data
        checkpointRound.setOverwrittenByUser();
        // Unlike the other verdict paths, this one calls neither onRoundCorrect nor
        // writeRoundToDb; it saves through PuzzleCheckpointRound.update, so duration and solution
        // are not restamped and onWrittenToDb is not fired.
        checkpointRound.userAnswerCorrect();

        //update ui
        keyboardGameLayout.showCorrectResult(keyboardGameViewDataItem.getUserAnswer());

        //update round data
        PuzzleCheckpointRound.update(checkpointRound);
    }

    /**
     * Closes an inconclusive round as correct by the user's choice.
     */
    public void onAnswerCorrectClicked() {

        //track
        event.trackUserDecisionCorrect(checkpointRound.getVocabularyItem().getId());


        //send event to listeners
        keyboardGameListener.onRoundCorrect(checkpointRound);

        //update round data
        checkpointRound.endUserDecision();
        // Called after endUserDecision, so the decision phase is finished before the verdict is
        // recorded.
        checkpointRound.userAnswerCorrect();

        //update ui
        keyboardGameLayout.showCorrectResult(keyboardGameViewDataItem.getUserAnswer());
        // Shares the persistence step with every other closing path.
        writeRoundToDb();
    }

    /**
     * Called when the user submits text; grades it with the round's fuzzy matcher and dispatches
     * on the four result states.
     */
    @Override
    public void onSubmitAnswer(String userAnswer) {

        LOG.i("onSubmitAnswer | " + userAnswer);

        //Update Round Data
        checkpointRound.endUserInput();
        // Stored before grading because createEmphasizeStyles and writeRoundToDb read the answer
        // back from the data item, not from this parameter.
        this.keyboardGameViewDataItem.setUserAnswer(userAnswer);

        //Setup FuzzyMatch
        String correctAnswer = checkpointRound.getAnswerWithPreAndPostfix();
        // Matching uses the answer with its prefix and postfix, while the styled comparison below
        // uses the data item's correct answer.
        KeyboardGameState keyboardGameState = fuzzyMatch.match(correctAnswer, userAnswer);

        // Every state except INCONCLUSIVE closes the round: it tracks, notifies the listener,
        // records the app's verdict, updates the UI and writes to the database.
        switch (keyboardGameState) {
            case CORRECT:

                //track
                event.trackUserSolvedCorrect(checkpointRound.getVocabularyItem().getId());

                //signal event
                keyboardGameListener.onRoundCorrect(checkpointRound);

                //update data
                checkpointRound.appAnswerCorrect();

                //update ui
                keyboardGameLayout.showCorrectResult(keyboardGameViewDataItem.getUserAnswer());
                // The typed answer is shown unstyled because nothing differs from the expected
                // text worth highlighting.
                writeRoundToDb();
                break;
            // The false argument below marks this verdict as the app's own, not the user's.
            case INCORRECT:

                //track
                event.trackUserSolvedIncorrect(checkpointRound.getVocabularyItem().getId());

                //signal event
                keyboardGameListener.onRoundIncorrect(checkpointRound);

                //update data
                checkpointRound.appAnswerIncorrect();


                //update ui
                EmphasizeHolder holder = createEmphasizeStyles(keyboardGameViewDataItem.getCorrectAnswer(), keyboardGameViewDataItem.getUserAnswer());
                keyboardGameLayout.showIncorrectResult(holder.userInputStyled, holder.correctAnswerStyled, false);
                writeRoundToDb();
                break;
            // Counted as incorrect for the listener and round data, but shown with the separate
            // almost-correct view so the difference can be presented.
            case ALMOST_CORRECT:

                //track
                event.trackUserSolvedAlmostCorrect(checkpointRound.getVocabularyItem().getId());

                //signal event
                keyboardGameListener.onRoundIncorrect(checkpointRound);

                //update data
                checkpointRound.appAnswerIncorrect();


                //update ui
                EmphasizeHolder emphasizeHolder = createEmphasizeStyles(keyboardGameViewDataItem.getCorrectAnswer(), keyboardGameViewDataItem.getUserAnswer());
                keyboardGameLayout.showAlmostCorrectResult( emphasizeHolder.userInputStyled, emphasizeHolder.correctAnswerStyled, false);
                writeRoundToDb();
                break;
            // No listener call and no database write here; the round stays open in a user-decision
            // phase until onAnswerCorrectClicked or onAnswerIncorrectClicked closes it.
            case INCONCLUSIVE:

                //track
                event.trackUserSolvedFuzzy(checkpointRound.getVocabularyItem().getId());

                //update data
                checkpointRound.startUserDecision();

                //update ui
                EmphasizeHolder inconclusiveHolder = createEmphasizeStyles(keyboardGameViewDataItem.getCorrectAnswer(), keyboardGameViewDataItem.getUserAnswer());
                keyboardGameLayout.showInconclusiveResult(inconclusiveHolder.userInputStyled, inconclusiveHolder.correctAnswerStyled);
                break;
            default:
                // An unexpected state is reported and the UI is left unchanged, so the round stays
                // open.
                ExceptionHandler.logAndSendException(new IllegalStateException("Unknown state: " + keyboardGameState));
                break;
        }
    }


    /**
     * Builds a new misspelling checker for each call and turns its findings into styled text for
     * both the typed answer and the expected answer.
     */
    private EmphasizeHolder createEmphasizeStyles(String correctAnswer, String userInput) {
        MisspellChecker misspellChecker = new MisspellChecker(correctAnswer, userInput);
        return emphasizeFactory.createFrom(context.getResources(), misspellChecker.findMisspells());
    }

    /**
     * Write the round to the database.
     */
    private void writeRoundToDb() {
        LOG.v("writeRoundToDb()");

        // Also ends user input here, so the skip and decision paths close input timing even when
        // onSubmitAnswer did not run.
        checkpointRound.endUserInput();
        // Duration is refreshed before the write so the stored round includes the time spent so
        // far.
        checkpointRound.updateDuration();
        // The stored solution is whatever the data item currently holds, so on a skip without a
        // submit it is the item's initial value.
        checkpointRound.setUserSolution(keyboardGameViewDataItem.getUserAnswer());
        checkpointRound.writeToDb(context);

        // The listener hears about the write only after writeToDb has been called.
        keyboardGameListener.onWrittenToDb(checkpointRound);
    }

    /**
     * Skipping closes the round through the same persistence step, then signals onSkip after
     * onWrittenToDb.
     */
    @Override
    public void onUserSkip() {
        LOG.v("onUserSkip()");
        checkpointRound.endUserInput();
        checkpointRound.userSkip();
        writeRoundToDb();
        keyboardGameListener.onSkip();
    }


    @Override
    public void onKeyboardBtnClicked() {
        LOG.v("onKeyboardBtnClicked()");

        //track
        event.trackKeyboardButton();

        // Open the input method settings
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
        // Sends the user to the system input-method subtype settings so they can enable a matching
        // keyboard.
        context.startActivity(intent);
    }

    @Override
    public void onUserStartsTyping() {
        LOG.v("onUserStartsTyping");
        event.trackUserStartsTyping(checkpointRound.getVocabularyItem().getId());
        // Marks the start of the input phase; endUserInput in onSubmitAnswer and writeRoundToDb
        // closes it.
        checkpointRound.startUserInput();
    }

    @Override
    public void onFocusInput() {
        // Focus changes need no handling; the method exists only to satisfy the listener
        // interface.
        LOG.v("onFocusInput()");
        //Nothing to do
    }

    /*****************
     * Round Setup
     *****************/

    /**
     * Start next round.
     *
     * @param item The next item.
     */
    public void startNextRound(VocabularyItem item) {
        LOG.v("startNextRound()");

        // Fails before any state changes, so the previous round's fields remain intact when item
        // is null.
        if(item == null) {
            throw new NullPointerException("item is null");
        }

        //Check Keyboard Layout and Lang
        this.checkForCorrectKeyboardLanguage(item);

        //track
        event.trackItemShown(item.getId());

        //Setup FuzzyMatch
        this.fuzzyMatch = FuzzyMatchFactory.getFuzzyMatch(item);
        // The matcher is replaced before the new round exists, so onSubmitAnswer always grades
        // with the current item's rules.
        LOG.v("getFuzzyMatch()");

        // create and init new round
        focusInputBox();
        // The counter for this puzzle mode is advanced before the round is built, so the new round
        // is created with the updated session state.
        sessionIdValue.incCurrentRoundCount(puzzleMode);
        PuzzleCheckpointRound newRound = PuzzleCheckpointRound.newInstance(item, puzzleMode,
                sessionIdValue.getSessionId());

        // The remaining per-round state is set up in applyNewRound, which also shows the item and
        // notifies the listener.
        applyNewRound(newRound);
    }

    private void applyNewRound(PuzzleCheckpointRound newRound) {
        LOG.v("applyNewRound()");
        this.checkpointRound = newRound;


        // Speakability is evaluated once per round and cached, so speak does not re-check it on
        // every click.
        roundCanBeSpoken = newRound.canBeSpoken(TtsSpeakWhat.Answer);

        //Display
        newRound.startRound();
        // A fresh data item drops the previous round's typed answer.
        keyboardGameViewDataItem = new KeyboardGameViewDataItem(newRound.getVocabularyItem());
        keyboardGameLayout.attachNewItem(keyboardGameViewDataItem);

        // The listener is told last, after the round is started and the layout shows the new item.
        keyboardGameListener.onRoundStarted(newRound);
    }

    public PuzzleCheckpointRound getCurrentRound() {
        // Returns null until startNextRound has run once.
        return checkpointRound;
    }

    /*************************************************************************
     * Keyboard Dialog stuff                                                 *
     *************************************************************************/

    /**
     * Prepares keyboard language for checkpoint.
     */
    private void checkForCorrectKeyboardLanguage(VocabularyItem vocabularyItem) {

        LOG.v("checkForCorrectKeyboardLanguage()");

        // Only the answer language matters, since that is the language the user must type in.
        int languageId = vocabularyItem.getAnswerLanguageId();
        Language language = LanguageDao.getLanguageById(languageId);
        // When the language is unknown, the error is only reported: no dialog is shown and the
        // keyboard is not forced open, though startNextRound still focuses the input box.
        if(language == null) {

            // A positive id with no row means the database lacks the language; zero or a negative
            // id means the item itself has no language.
            if(languageId > 0) {
                LOG.e("Language not found in Database!");
                ExceptionHandler.logAndSendException(new IllegalStateException("No language found for id: " + languageId));
            } else {
                LOG.e("VocabularyItem: " + vocabularyItem);
                ExceptionHandler.logAndSendException(new IllegalStateException("Item without language: " + vocabularyItem));
            }
        } else {

            // The dialog is skipped if a matching keyboard subtype is already enabled or if the
            // user dismissed the dialog for this language before.
            if(isLanguageInstalled(language) || userAlreadySawDialogForLanguage(language)) {
                focusAndOpenKeyboard();
            } else {
                LOG.i("No language found, show dialog");
                showKeyboardDialog(language);
            }
        }

    }

    /**
     * True if the user already has seen the intro dialog for the given language.
     *
     * @param language The language in question.
     * @return True if already seen.
     */
    private boolean userAlreadySawDialogForLanguage(Language language) {
        LOG.v("userAlreadySawDialogForLanguage()");

        // The preference holds the ids of languages already shown, joined by semicolons, for
        // example "3;12".
        String seenDialogForString = ProxyPreferences.getPreferenceString(
                APP_PREFERENCE.CHECKPOINT_LANG_DIALOG_SEEN_FOR, "");

        String[] languageArray = seenDialogForString.split(";");

        for (String seenLanguage : languageArray) {
            // Whole-element string comparison, so with "3;12" stored, id 1 does not match but ids
            // 3 and 12 do.
            if (seenLanguage.equals("" + language.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true if the required keyboard language for the checkpoint is installed and activated.
     *
     * @param language The language which was needed.
     *
     * @return True if installed, false if not.
     */
    private boolean isLanguageInstalled(Language language) {
        LOG.v("isLanguageInstalled()");

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only enabled input methods are checked, so an installed but disabled keyboard counts as
        // missing.
        List<InputMethodInfo> enabledInputMethods = imm.getEnabledInputMethodList();

        for (InputMethodInfo inputMethod : enabledInputMethods) {

            // Passing true includes subtypes the system enables implicitly, not only those the
            // user switched on.
            List<InputMethodSubtype> subTypes = imm.getEnabledInputMethodSubtypeList(inputMethod, true /*allowsImplicitlyEnabledSubtypes*/);

            for (InputMethodSubtype subType : subTypes) {
                // Returns on the first subtype the language accepts; false only if no enabled
                // subtype of any enabled input method matches.
                if (language.supportedByInputMethod(subType)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Shows keyboard dialog
     *
     * @param language The language of the solution.
     */
    private void showKeyboardDialog(final Language language) {
        LOG.v("showKeyboardDialog()");

        // The dialog shows the language name; its callback closes over the language so got_it can
        // remember it.
        KeyboardGameKeyboardSettingsDialog keyboardDialog = new KeyboardGameKeyboardSettingsDialog(context, language.getLanguage(), new KeyboardGameKeyboardSettingsDialog.CheckpointKeyboardDialogCallback() {

            @Override
            public void onDialogBtnClick(KeyboardGameKeyboardSettingsDialog.CheckpointKeyboardDialogButton dialogButton) {
                LOG.v("CheckpointKeyboardDialog.onDialogBtnClick( " + dialogButton + " )");

                switch (dialogButton) {
                    // Opening the settings does not record the dialog as seen, so it can appear
                    // again for this language unless a matching keyboard is enabled by then.
                    case keyboard_settings:
                        // Open keyboard settings
                        //Track
                        event.trackKeyboardDialogOpened();

                        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
                        context.startActivity(intent);
                        break;
                    // Only this choice records the language as seen, so later rounds in this
                    // language open the keyboard without asking.
                    case got_it:

                        //Track
                        event.trackKeyboardDialogDismissed();

                        //Update view state
                        focusAndOpenKeyboard();

                        //Update app state
                        storeUserAlreadySawDialogForLanguage(language);
                        break;
                }
            }
        });

        keyboardDialog.show();
        // Tracked after show so the analytics event follows the dialog actually being displayed.
        event.trackKeyboardDialogShown();
    }

    /**
     * Stores that the user already has seen the keyboard layout introduction dialog for a specific language.
     *
     * @param language The language in question.
     */
    private void storeUserAlreadySawDialogForLanguage(Language language) {
        LOG.v("storeUserAlreadySawDialogForLanguage()");

        String seenDialogForString = ProxyPreferences.getPreferenceString(
                APP_PREFERENCE.CHECKPOINT_LANG_DIALOG_SEEN_FOR, "");

        // The separator is added only when earlier ids exist: "" becomes "7", and "7" becomes
        // "7;12".
        if (!seenDialogForString.isEmpty()) {
            seenDialogForString += ";";
        }

        seenDialogForString += language.getId();
        // The id is appended without checking for duplicates.
        ProxyPreferences.setPreferenceString(APP_PREFERENCE.CHECKPOINT_LANG_DIALOG_SEEN_FOR, seenDialogForString);
    }

    /*****************
     * Helpers
     *****************/

    @Override
    public String toString() {
        // Used by the constructor's log line, so it must cope with fields that are still null.
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.append("context", this.context);
        sb.append("keyboardGameLayout", this.keyboardGameLayout);
        sb.append("keyboardGameListener", this.keyboardGameListener);
        sb.append("keyboardGameViewDataItem", this.keyboardGameViewDataItem);
        sb.append("checkpointRound", this.checkpointRound);
        sb.append("puzzleMode", this.puzzleMode);
        sb.append("fuzzyMatch", this.fuzzyMatch);
        sb.append("event", this.event);
        return sb.toString();
    }

    /**
     * Focus and opens the Android soft-keyboard / opens the keyboard.
     */
    private void focusAndOpenKeyboard() {
        LOG.v("focusAndOpenKeyboard");
        focusInputBox();
        // Focus comes first so the keyboard opens for the input box.
        forceShowKeyboard();
    }

    private void focusInputBox() {
        LOG.v("focusInputBox()");
        this.keyboardGameLayout.focusInputBox();
    }

    private void forceShowKeyboard()
    {
        LOG.v("forceShowKeyboard()");
        // Sets the activity window's soft-input mode, so the setting persists on the window beyond
        // this round.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    //Speak

    /**
     * Speaks the answer of the current round, if it can be spoken.
     */
    public void speak() {
        LOG.v("speak()");

        // Guards clicks that arrive before the first round; the data item is the source of the TTS
        // arguments.
        if(keyboardGameViewDataItem == null) {
            LOG.e("speak ( KeyboardGameViewDataItem ) | will ignore, keyboardGameViewDataItem is not set yet");
        } else if(roundCanBeSpoken) {
            TtsArguments ttsArguments = keyboardGameViewDataItem.getTtsArguments();
            // The speak request is raised as an event; playback happens in whatever handles
            // TtsSpeakRequest.
            TtsSpeakRequest.raise(ttsArguments);

            // Volume is checked after the request is raised, so the speech is still requested and
            // the toast only warns about low media volume.
            boolean isInvalidVolume = TtsVolumeLowEvent.isVolumeInvalid(context);

            if(isInvalidVolume) {
                LOG.i("volume invalid, showing volumeInvalidText");
                ToastCreator.showLongToast(this.context, R.string.s776_media_volume_toast);
            }
        } else {
            LOG.w("checkpointRound.canBeSpoken(TtsSpeakWhat.Answer) == false");
            // Unspeakable rounds get a toast instead of silence, even though the button stays
            // clickable.
            ToastCreator.showLongToast(this.context, R.string.tts_not_supported);
        }
    }

    @Override
    public void onEventMainThread(TtsQueueState event) {
        // The queue-full toast is shown only when the volume is not invalid.
        boolean isInvalidVolume = TtsVolumeLowEvent.isVolumeInvalid(context);

        if(!isInvalidVolume) {
            ToastCreator.showLongToast(this.context, R.string.tts_speaker_toast_queue_full);
        }
    }



    @Override
    public void onEventMainThread(TtsSystemStateEvent event) {
        // TTS events can arrive before any round exists; the locale check below needs the current
        // round.
        if(checkpointRound == null) {
            LOG.d("onEventMainThread ( TtsSystemStateEvent ) | will ignore, checkpointRound is not set yet");
        } else if(event.wasFor(this.checkpointRound.getTtsLocale(TtsSpeakWhat.Answer))) {
            // Only events for the current answer locale change the button; events for other
            // locales are ignored.
            View speakerButton = this.keyboardGameLayout.getTTsButton();
            if(speakerButton != null) {
                if (event.wasLanguageSuccess()) {
                    // Full opacity signals that the language loaded; 0.1 dims the button when it
                    // failed, though clicks still go through speak.
                    speakerButton.setAlpha(1.0f);
                } else {
                    speakerButton.setAlpha(0.1f);
                }
            } else {
                LOG.e("speakerbutton == null!");
            }
        }
    }

    public void onResume() {
        // Announces this TTS client before registering, so the TTS side knows about the client
        // before events start arriving here.
        TtsClientState.raiseForStartOf(TtsClientIdentifier.KeyboardGame);
        UybEventBus.registerSticky(this);
    }

    public void onPause() {
        // Must pair with onResume; skipping it would leave this controller registered on the event
        // bus after the screen pauses.
        TtsClientState.raiseForDestroyOf(TtsClientIdentifier.KeyboardGame);
        UybEventBus.unregister(this);
    }
}
