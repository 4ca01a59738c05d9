/*
 * Runs keyboard typing practice one round at a time. startNextRound checks that the answer
 * language has an enabled input method subtype, then picks a fuzzy matcher and creates a
 * PuzzleKeyboardRound and a KeyboardItem, which it attaches to the layout. The layout calls back
 * into onUserStartsTyping, onSubmitAnswer and onUserSkip. The match result either settles the
 * round at once or, when inconclusive, waits for the user's correct or incorrect button. Settled
 * rounds are timed, given the typed answer, written to the database and reported to the listener.
 * onResume and onPause bracket event bus registration for TTS state and queue events.
 */
package co.syvizo.m.practice.types.keyboard.views;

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
import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.analytics.events.puzzle.CheckpointAnalyticsEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.practice.types.keyboard.data.KeyboardItem;
import co.syvizo.m.practice.types.keyboard.data.KeyboardPuzzleResult;
import co.syvizo.m.practice.types.keyboard.util.FuzzyMatch;
import co.syvizo.m.practice.types.keyboard.util.FuzzyMatchFactory;
import co.syvizo.m.practice.types.keyboard.util.emphasize.EmphasizeHolder;
import co.syvizo.m.practice.types.keyboard.util.emphasize.EmphasizeSpannableFactory;
import co.syvizo.m.practice.types.keyboard.util.emphasize.MisspellChecker;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.requests.TtsSpeakRequest;
import co.syvizo.m.tts.states.TtsClientState;
import co.syvizo.m.tts.states.TtsQueueState;
import co.syvizo.m.tts.states.TtsSystemStateEvent;
import co.syvizo.m.tts.states.TtsVolumeLowEvent;

public class KeyboardController implements KeyboardGameInputBoxView.UserInputListener, TtsSystemStateEvent.ReceiverUi, TtsQueueState.Receiver {
    public static final LLog LOG = LLogImpl.getLogger(KeyboardController.class, true);

    private final Activity context;
    private final KeyboardLayout keyboardLayout;
    private final KeyboardListener keyboardListener;
    /**
     * Holds the current item and the user's typed answer. It is null until the first
     * startNextRound, which is why speak() checks it.
     */
    private KeyboardItem keyboardItem;
    /**
     * The current round, null until the first startNextRound. Only
     * onEventMainThread(TtsSystemStateEvent) checks it; every other input and button callback
     * dereferences it directly, so those callbacks require a started round.
     */
    private PuzzleKeyboardRound checkpointRound;
    private PuzzleMode puzzleMode;
    /**
     * Created once per controller. Each round increments its count for puzzleMode and takes its
     * session id, so all rounds from one controller share one session.
     */
    private SessionIdValue sessionIdValue;
    /**
     * Chosen per vocabulary item in startNextRound and used only by onSubmitAnswer.
     */
    private FuzzyMatch fuzzyMatch;

    private final EmphasizeSpannableFactory emphasizeFactory = EmphasizeSpannableFactory.INSTANCE;

    /**
     * Fetched once here; every tracking call in this class goes through it.
     */
    private CheckpointAnalyticsEvent event;

    /** caches the result of {@link PuzzleKeyboardRound#canBeSpoken(TtsSpeakWhat)}*/
    private boolean roundCanBeSpoken = false;

    /**
     * Private; instances come from create(). It registers this controller as the layout's input
     * listener and wires the layout's buttons. The correct, incorrect and reject buttons route to
     * the public handlers below, and the feedback-finished button ends the round through the
     * listener.
     */
    private KeyboardController(Activity context, KeyboardLayout keyboardLayout, KeyboardListener listener, PuzzleMode puzzleMode) {
        this.context = context;
        this.keyboardLayout = keyboardLayout;
        this.keyboardListener = listener;
        this.puzzleMode = puzzleMode;
        this.sessionIdValue = new SessionIdValue();
        LOG.v("ctor: " + this);
        keyboardLayout.setInputListener(this);

        event = CheckpointAnalyticsEvent.get();

        keyboardLayout.setOnTtsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i("user clicked tts");
                speak();
            }
        });

        keyboardLayout.setOnUserSelectedIncorrectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i("user clicked incorrect");
                onAnswerIncorrectClicked();
            }
        });

        keyboardLayout.setOnUserSelectedCorrectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i("user clicked correct");
                onAnswerCorrectClicked();
            }
        });

        keyboardLayout.setOnUserSelectedRejectIncorrectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i("user clicked reject incorrect");
                onRejectIncorrectClicked();
            }
        });

        keyboardLayout.setOnSendFeedbackClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // checkpointRound is read at click time, so the feedback refers to whatever round
                // is current when the button is pressed.
                Intent emailIntent = FeedbackIntentFactory.getFeedbackIntent(context, checkpointRound);
                context.startActivity(emailIntent);
            }
        });

        keyboardLayout.setOnFeedbackFinishedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardListener.onRoundFinished();
            }
        });

    }

    /**
     * canBeSpoken is cached before startRound so that speak() need not query the round again. The
     * layout gets the new KeyboardItem before the listener hears onRoundStarted.
     */
    private void applyNewRound(PuzzleKeyboardRound round) {
        LOG.v("applyNewRound()");
        this.checkpointRound = round;
        this.roundCanBeSpoken = round.canBeSpoken(TtsSpeakWhat.Answer);
        round.startRound();

        keyboardItem = new KeyboardItem(round.getVocabularyItem());
        keyboardLayout.attachNewItem(keyboardItem);
        keyboardListener.onRoundStarted(round);
    }

    /**
     * Opens the soft keyboard directly if any enabled subtype supports the answer language, or if
     * the user already confirmed the dialog for it. Otherwise it shows the settings dialog. When
     * the language is missing, it reports an exception and opens no keyboard: a positive id means
     * the database lacks the row, and an id of zero or below means the item carries no language.
     */
    private void checkForCorrectKeyboardLanguage(VocabularyItem vocabularyItem) {
        LOG.v("checkForCorrectKeyboardLanguage()");
        int answerLanguageId = vocabularyItem.getAnswerLanguageId();
        Language language = LanguageDao.getLanguageById(answerLanguageId);

        if(language != null) {
            if(isLanguageInstalled(language) || userAlreadySawDialogForLanguage(language))
            {
                focusAndOpenKeyboard();
            } else {
                LOG.i("No language found, show dialog");
                showKeyboardDialog(language);
            }
        } else if (answerLanguageId > 0){
            LOG.e("Language not found in Database!");
            ExceptionHandler.logAndSendException(new IllegalStateException("No language found for id: " + answerLanguageId));
        ///Error case, with answerLanguageId <= 0: Means we have a VocabularyItem that dont has an answerLanguageId.
        } else {
            LOG.e("VocabularyItem: " + vocabularyItem);
            ExceptionHandler.logAndSendException(new IllegalStateException("Item without language: " + vocabularyItem));
        }
    }

    public static KeyboardController create(Activity context, KeyboardLayout keyboardLayout, KeyboardListener listener, PuzzleMode puzzleMode) {
        return new KeyboardController(context, keyboardLayout, listener, puzzleMode);
    }

    /**
     * MisspellChecker compares the two strings, and the factory turns the misspell positions into
     * the styled user-input and correct-answer texts shown by the result views.
     */
    private EmphasizeHolder createEmphasizeStyles(String correctAnswer, String userInput) {
        MisspellChecker misspellChecker = new MisspellChecker(correctAnswer, userInput);
        return emphasizeFactory.createFrom(context.getResources(), misspellChecker.findMisspells());
    }

    private void focusAndOpenKeyboard() {
        LOG.v("focusAndOpenKeyboard");
        focusInputBox();
        forceShowKeyboard();
    }

    private void focusInputBox() {
        LOG.v("focusInputBox()");
        keyboardLayout.focusInputBox();
    }

    private void forceShowKeyboard() {
        LOG.v("forceShowKeyboard()");
        // ALWAYS_VISIBLE asks the window to show the soft keyboard whenever the focused input
        // gains focus, not only on tap.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Returns true at the first enabled subtype the language accepts, and false when no enabled
     * input method has one, including when none is enabled.
     */
    private boolean isLanguageInstalled(Language language) {
        LOG.v("isLanguageInstalled()");
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for(InputMethodInfo inputMethod : imm.getEnabledInputMethodList())
        {
            // Passing true also yields subtypes that are enabled implicitly, not just those the
            // user picked explicitly.
            for(InputMethodSubtype subtype : imm.getEnabledInputMethodSubtypeList(inputMethod, true))
            {
                if(language.supportedByInputMethod(subtype)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * "Got it" records the dismissal, opens the keyboard and stores the language id, so later
     * rounds in this language skip the dialog. "Keyboard settings" opens the system subtype
     * settings without storing anything, so the dialog returns next time unless a matching subtype
     * has been enabled by then.
     */
    private void showKeyboardDialog(final Language language) {
        LOG.v("showKeyboardDialog()");
        final KeyboardGameKeyboardSettingsDialog dialog = new KeyboardGameKeyboardSettingsDialog(context, language.getLanguage(), new KeyboardGameKeyboardSettingsDialog.CheckpointKeyboardDialogCallback() {
            @Override
            public void onDialogBtnClick(KeyboardGameKeyboardSettingsDialog.CheckpointKeyboardDialogButton button) {
                LOG.v("CheckpointKeyboardDialog.onDialogBtnClick( " + button + " )");
                switch(button) {

                    case got_it:
                        event.trackKeyboardDialogDismissed();

                        focusAndOpenKeyboard();
                        storeUserAlreadySawDialogForLanguage(language);
                        break;
                    case keyboard_settings:
                        event.trackKeyboardDialogOpened();

                        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
                        context.startActivity(intent);
                        break;
                }
            }


        });
        dialog.show();

        event.trackKeyboardDialogShown();
    }

    /**
     * Appends the id to a semicolon-separated preference. For example, an empty value plus id 3
     * gives "3", and then id 7 gives "3;7".
     */
    private void storeUserAlreadySawDialogForLanguage(Language language) {
        LOG.v("storeUserAlreadySawDialogForLanguage()");
        String languagesIds = ProxyPreferences.getPreferenceString(APP_PREFERENCE.CHECKPOINT_LANG_DIALOG_SEEN_FOR, "");

        if(!languagesIds.isEmpty()) {
            languagesIds += ";";
        }

        languagesIds += language.getId();

        ProxyPreferences.setPreferenceString(APP_PREFERENCE.CHECKPOINT_LANG_DIALOG_SEEN_FOR, languagesIds);
    }

    /**
     * Splits on ";" and compares whole strings, so id 1 does not match a stored "17". An empty
     * preference splits to a single empty token that no id string equals.
     */
    private boolean userAlreadySawDialogForLanguage(Language language) {
        LOG.v("userAlreadySawDialogForLanguage()");
        String ids = ProxyPreferences.getPreferenceString(APP_PREFERENCE.CHECKPOINT_LANG_DIALOG_SEEN_FOR, "");
        for(String id : ids.split(";")) {
            if(id.equals("" + language.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Shared by every path that settles a round, except the reject-incorrect override. It closes
     * input timing, copies the typed answer into the round, persists it, and only then tells the
     * listener.
     */
    private void writeRoundToDb() {
        LOG.v("writeRoundToDb()");
        checkpointRound.endUserInput();
        checkpointRound.updateDuration();
        checkpointRound.setUserSolution(keyboardItem.getUserAnswer());
        checkpointRound.writeToDb(context);

        keyboardListener.onWrittenToDb(checkpointRound);
    }

    public PuzzleKeyboardRound getCurrentRound() {
        return checkpointRound;
    }
    /**
     * The user's verdict after an INCONCLUSIVE match. The listener hears onRoundCorrect before the
     * round closes its decision phase, which onSubmitAnswer opened with startUserDecision.
     */
    public void onAnswerCorrectClicked() {
        event.trackUserDecisionCorrect(checkpointRound.getVocabularyItem().getId());
        keyboardListener.onRoundCorrect(checkpointRound);

        checkpointRound.endUserDecision();
        checkpointRound.userAnswerCorrect();

        keyboardLayout.showCorrectResult(keyboardItem.getUserAnswer());

        writeRoundToDb();
    }

    /**
     * The user's verdict after an INCONCLUSIVE match. Unlike the automatic INCORRECT path, it
     * passes true as the layout's third argument.
     */
    public void onAnswerIncorrectClicked() {

        event.trackUserDecisionIncorrect(checkpointRound.getVocabularyItem().getId());
        keyboardListener.onRoundIncorrect(checkpointRound);


        checkpointRound.endUserDecision();
        checkpointRound.userAnswerIncorrect();

        EmphasizeHolder holder = createEmphasizeStyles(keyboardItem.getCorrectAnswer(),  keyboardItem.getUserAnswer());
        keyboardLayout.showIncorrectResult(holder.userInputStyled, holder.correctAnswerStyled, true);

        writeRoundToDb();
    }

    @Override
    public void onEventMainThread(TtsQueueState event) {
        // The queue-full toast is skipped while the volume is invalid.
        if(!TtsVolumeLowEvent.isVolumeInvalid(context)) {
            //if the queue is only full and the volume is ok, tell it!
            ToastCreator.showLongToast(context, R.string.tts_speaker_toast_queue_full);
        }
    }

    @Override
    public void onEventMainThread(TtsSystemStateEvent event) {
        // Registration is sticky, so a TTS state event can arrive before any round exists.
        if(checkpointRound == null) {
            LOG.d("onEventMainThread ( TtsSystemStateEvent ) | will ignore, checkpointRound is not set yet");
            return;
        }
        // Only events for this round's answer locale matter. The speaker button is dimmed to 0.1
        // alpha when that language failed and restored to fully opaque on success.
        if (event.wasFor(checkpointRound.getTtsLocale(TtsSpeakWhat.Answer))) {
            View speakerButton = keyboardLayout.getTTsButton();

            if (speakerButton != null) {
                if (event.wasLanguageSuccess()) {
                    speakerButton.setAlpha(1.0F);
                } else {
                    speakerButton.setAlpha(0.1F);
                }
            } else {
                LOG.e("speakerbutton == null!");
            }
        }
    }


    //------------------------------------------------------
    // onXXX calls from KeyboardGameInputBoxView
    //------------------------------------------------------

    @Override
    public void onFocusInput() {
        LOG.v("onFocusInput()");
    }

    @Override
    public void onKeyboardBtnClicked() {
        LOG.v("onKeyboardBtnClicked()");

        event.trackKeyboardButton();

        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * Pairs with onResume: it announces the TTS client's destruction and stops event delivery
     * while the screen is paused.
     */
    public void onPause() {
        TtsClientState.raiseForDestroyOf(TtsClientIdentifier.KeyboardGame);
        UybEventBus.unregister(this);
    }

    /**
     * The user overrides the app's incorrect verdict. The round is marked overwritten and correct,
     * then updated through PuzzleKeyboardRound.update instead of writeRoundToDb, so the listener
     * receives no second callback.
     */
    public void onRejectIncorrectClicked() {

        event.trackUserDecisionRejectIncorrect(checkpointRound.getVocabularyItem().getId());

        checkpointRound.setOverwrittenByUser();
        checkpointRound.userAnswerCorrect();

        keyboardLayout.showCorrectResult(keyboardItem.getUserAnswer());

        PuzzleKeyboardRound.update(checkpointRound);
    }

    public void onResume() {
        TtsClientState.raiseForStartOf(TtsClientIdentifier.KeyboardGame);
        // Sticky registration lets the most recent TTS events be delivered right away, so the
        // speaker button can reflect a TTS state posted before resume.
        UybEventBus.registerSticky(this);
    }

    /**
     * Matches the typed answer against the answer with its prefix and postfix. ALMOST_CORRECT and
     * INCORRECT both count as incorrect for the listener and the round; they differ only in the
     * layout call. INCONCLUSIVE writes nothing and waits for the user's verdict buttons.
     */
    @Override
    public void onSubmitAnswer(String userAnswer) {
        LOG.i("onSubmitAnswer | " + userAnswer);
        checkpointRound.endUserInput();
        keyboardItem.setUserAnswer(userAnswer);

        String correctAnswer = checkpointRound.getAnswerWithPreAndPostfix();
        // fuzzyMatch is only set by startNextRound, so a submission requires a started round.
        KeyboardPuzzleResult result = fuzzyMatch.match(correctAnswer, userAnswer);

        switch (result) {
            case ALMOST_CORRECT:
                event.trackUserSolvedAlmostCorrect(checkpointRound.getVocabularyItem().getId());
                keyboardListener.onRoundIncorrect(checkpointRound);

                checkpointRound.appAnswerIncorrect();

                EmphasizeHolder holder = createEmphasizeStyles(keyboardItem.getCorrectAnswer(), keyboardItem.getUserAnswer());
                keyboardLayout.showAlmostCorrectResult(holder.userInputStyled, holder.correctAnswerStyled, false);

                writeRoundToDb();
                break;
            case CORRECT:

                event.trackUserSolvedCorrect(checkpointRound.getVocabularyItem().getId());
                keyboardListener.onRoundCorrect(checkpointRound);

                checkpointRound.appAnswerCorrect();

                keyboardLayout.showCorrectResult(keyboardItem.getUserAnswer());

                writeRoundToDb();
                break;
            case INCONCLUSIVE:

                // No listener call and no database write happen here. The round stays open in its
                // decision phase until onAnswerCorrectClicked or onAnswerIncorrectClicked runs.
                event.trackUserSolvedFuzzy(checkpointRound.getVocabularyItem().getId());
                checkpointRound.startUserDecision();

                EmphasizeHolder holder2 = createEmphasizeStyles(keyboardItem.getCorrectAnswer(), keyboardItem.getUserAnswer());
                keyboardLayout.showInconclusiveResult(holder2.userInputStyled, holder2.correctAnswerStyled);
                break;
            case INCORRECT:

                event.trackUserSolvedIncorrect(checkpointRound.getVocabularyItem().getId());
                keyboardListener.onRoundIncorrect(checkpointRound);

                checkpointRound.appAnswerIncorrect();

                EmphasizeHolder holder3 = createEmphasizeStyles(keyboardItem.getCorrectAnswer(), keyboardItem.getUserAnswer());
                keyboardLayout.showIncorrectResult(holder3.userInputStyled, holder3.correctAnswerStyled, false);

                writeRoundToDb();
                break;
            // An unhandled result is only reported; the UI and the round stay unchanged.
            default:
                ExceptionHandler.logAndSendException(new IllegalStateException("Unknown state: " + result));
        }
    }

    /**
     * The round is persisted as skipped before the listener is told, so onSkip sees a stored
     * round.
     */
    @Override
    public void onUserSkip() {
        LOG.v("onUserSkip()");
        checkpointRound.endUserInput();
        checkpointRound.userSkip();

        writeRoundToDb();
        keyboardListener.onSkip();
    }

    /**
     * Starts the round's input timing, which writeRoundToDb later closes and converts into a
     * duration.
     */
    @Override
    public void onUserStartsTyping() {
        LOG.v("onUserStartsTyping");
        event.trackUserStartsTyping(checkpointRound.getVocabularyItem().getId());
        checkpointRound.startUserInput();
    }

    /**
     * Relies on the flag cached in applyNewRound. The request is raised even when the volume is
     * low; the toast only warns the user. An unsupported language gets a toast and no request.
     */
    public void speak() {
        LOG.v("speak()");
        if(keyboardItem == null) {
            LOG.e("speak ( KeyboardItem ) | will ignore, keyboardItem is not set yet");
            return;
        }
        if(this.roundCanBeSpoken) {
            TtsSpeakRequest.raise(keyboardItem.getTtsArguments());

            if(TtsVolumeLowEvent.isVolumeInvalid(context)) {
                LOG.i("volume invalid, showing volumeInvalidText");
                ToastCreator.showLongToast(context, R.string.s776_media_volume_toast);
            }

        } else {
            LOG.w("checkpointRound.canBeSpoken(TtsSpeakWhat.Answer) == false");
            ToastCreator.showLongToast(context, R.string.tts_not_supported);
        }
    }

    /**
     * Order matters here. The language check may open a dialog first. The matcher must be set
     * before any submission, and the round count is incremented before the round is created with
     * the session id.
     */
    public void startNextRound(VocabularyItem vocabularyItem) {
        LOG.v("startNextRound()");
        // Rejects null with an explicit exception before any state changes.
        if(vocabularyItem == null) {
            // Next round should only be called with a non-null object
            throw new NullPointerException("item is null");
        }

        checkForCorrectKeyboardLanguage(vocabularyItem);

        event.trackItemShown(vocabularyItem.getId());
        this.fuzzyMatch = FuzzyMatchFactory.getFuzzyMatch(vocabularyItem);
        LOG.v("getFuzzyMatch()");

        this.focusInputBox();

        this.sessionIdValue.incCurrentRoundCount(puzzleMode);

        PuzzleKeyboardRound round = PuzzleKeyboardRound.newInstance(vocabularyItem, puzzleMode, sessionIdValue.getSessionId());
        applyNewRound(round);
    }

    /**
     * Used by the constructor's log line. It omits sessionIdValue and roundCanBeSpoken.
     */
    @Override
    public String toString() {

        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.append("context", context);
        sb.append("keyboardGameLayout", keyboardLayout);
        sb.append("keyboardListener", keyboardListener);
        sb.append("keyboardItem", keyboardItem);
        sb.append("checkpointRound", checkpointRound);
        sb.append("puzzleMode", puzzleMode);
        sb.append("fuzzyMatch", fuzzyMatch);
        sb.append("event", event);
        return sb.toString();
    }
}
