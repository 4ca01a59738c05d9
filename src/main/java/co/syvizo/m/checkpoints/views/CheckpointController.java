/*
 * Drives one checkpoint quiz round at a time between a CheckpointView and the database.
 * startNextRound checks for a keyboard in the item's question language, builds a fuzzy matcher for
 * the item and attaches a fresh PuzzleCheckpointRound and view data item; the view then reports
 * typing, submission, skip and keyboard events back through the UserInputListener callbacks. A
 * submitted answer is scored as correct, incorrect or inconclusive, and an inconclusive one waits
 * for the user to judge it with the correct/incorrect buttons. Each finished outcome goes through
 * writeRoundToDb, where the game listener updates the item's knowledge and both knowledge and
 * round are stored. All callbacks read the round, data item and matcher fields, so startNextRound
 * must run before any of them.
 */
package co.syvizo.m.checkpoints.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.rounds.PuzzleCheckpointRound;
import co.syvizo.m.analytics.events.puzzle.CheckpointAnalyticsEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.data.CheckpointState;
import co.syvizo.m.checkpoints.data.CheckpointViewDataItem;
import co.syvizo.m.checkpoints.model.PuzzleCheckpointRoundDao;
import co.syvizo.m.checkpoints.util.FuzzyMatch;
import co.syvizo.m.checkpoints.util.FuzzyMatchFactory;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.List;

/**
 * Used to link data from the DB with the CheckPointView and display it
 */
public class CheckpointController implements CheckpointInputBoxView.UserInputListener {

    private static final LLog LOG = LLogImpl.getLogger(CheckpointController.class, true);

    private final CheckpointView checkpointView;
    private final CheckpointGameListener checkpointGameListener;
    private final Activity context;
    /**
     * Current round, replaced by each startNextRound and null before the first one; every callback
     * dereferences it.
     */
    private PuzzleCheckpointRound checkpointRound;
    /**
     * Holds the user's answer once submitted and the correct answer shown in incorrect and
     * inconclusive feedback; rebuilt per round in applyNewRound.
     */
    private CheckpointViewDataItem checkPointViewDataItem;
    /**
     * Built for the current item in startNextRound, so each item can be matched with its own
     * rules.
     */
    private FuzzyMatch fuzzyMatch;
    private CheckpointAnalyticsEvent event;

    public static CheckpointController create(
            Activity context,
            CheckpointView checkpointView,
            CheckpointGameListener checkpointGameFinishListener) {
        return new CheckpointController(context, checkpointView, checkpointGameFinishListener);
    }

    /**
     * Registers itself as the input listener and wires the four feedback buttons. The
     * send-feedback handler reads checkpointRound when clicked, so it reports whichever round is
     * current at that moment.
     */
    private CheckpointController(
            final Activity context,
            CheckpointView checkpointView,
            final CheckpointGameListener checkpointGameFinishListener) {
        this.context = context;
        this.checkpointView = checkpointView;
        this.checkpointGameListener = checkpointGameFinishListener;
        checkpointView.setInputListener(this);
        event = CheckpointAnalyticsEvent.get();

        checkpointView.setOnUserSelectedIncorrectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i("user clicked incorrect");
                CheckpointController.this.onAnswerIncorrectClicked();
            }
        });

        checkpointView.setOnUserSelectedCorrectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i("user clicked correct");
                CheckpointController.this.onAnswerCorrectClicked();
            }
        });

        checkpointView.setOnSendFeedbackClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chooser = FeedbackIntentFactory.getFeedbackIntent(context, checkpointRound);
                context.startActivity(chooser);
            }
        });

        checkpointView.setOnFeedbackFinishedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkpointGameFinishListener.onRoundFinished();
            }
        });
    }

    /**
     * Used after an inconclusive match when the user rules the answer wrong: ends the decision
     * timing, marks the round incorrect, shows the correct answer and persists. Unlike
     * onAnswerCorrectClicked, the game listener is not told.
     */
    public void onAnswerIncorrectClicked() {
        event.trackUserDecisionIncorrect(checkpointRound.getVocabularyItem().getId());
        checkpointRound.endUserDecision();
        checkpointRound.userAnswerIncorrect();
        checkpointView.showIncorrectFeedback(checkPointViewDataItem.getUserAnswer(), checkPointViewDataItem.getCorrectAnswer());
        writeRoundToDb();
    }

    /**
     * The listener's onRoundCorrect runs before the round is marked and stored.
     */
    public void onAnswerCorrectClicked() {
        event.trackUserDecisionCorrect(checkpointRound.getVocabularyItem().getId());
        checkpointGameListener.onRoundCorrect();
        checkpointRound.endUserDecision();
        checkpointRound.userAnswerCorrect();
        checkpointView.showCorrectFeedback(checkPointViewDataItem.getUserAnswer());
        writeRoundToDb();
    }

    @Override
    public void onSubmitAnswer(String userAnswer) {
        LOG.i("onSubmitAnswer | " + userAnswer);
        checkpointRound.endUserInput();
        checkPointViewDataItem.setUserAnswer(userAnswer);
        String correctAnswer = checkpointRound.getAnswerWithPreAndPostfix();
        CheckpointState checkpointState = fuzzyMatch.match(correctAnswer, userAnswer);

        switch (checkpointState) {
            case CORRECT:
                event.trackUserSolvedCorrect(checkpointRound.getVocabularyItem().getId());
                checkpointGameListener.onRoundCorrect();
                checkpointRound.appAnswerCorrect();
                checkpointView.showCorrectFeedback(checkPointViewDataItem.getUserAnswer());
                writeRoundToDb();
                break;
            case INCORRECT:
                event.trackUserSolvedIncorrect(checkpointRound.getVocabularyItem().getId());
                checkpointRound.appAnswerIncorrect();
                checkpointView.showIncorrectFeedback(checkPointViewDataItem.getUserAnswer(), checkPointViewDataItem.getCorrectAnswer());
                writeRoundToDb();
                break;
            case INCONCLUSIVE:
                event.trackUserSolvedFuzzy(checkpointRound.getVocabularyItem().getId());
                checkpointRound.startUserDecision();
                checkpointView.showInconclusiveFeedback(checkPointViewDataItem.getUserAnswer(), checkPointViewDataItem.getCorrectAnswer());
                break;
            // Any other state is only logged, so the round is neither shown nor stored.
            default:
                LOG.e("Illegal state " + checkpointState);
                break;
        }
    }

    /**
     * Order matters: duration and solution are set first, the stored knowledge is attached to the
     * round before the listener changes it, and the end proficiencies are read from the knowledge
     * the listener returns, which may be a different object. Only then are the knowledge updated
     * and the round inserted.
     */
    private void writeRoundToDb() {
        checkpointRound.updateDuration();
        checkpointRound.setUserSolution(checkPointViewDataItem.getUserAnswer());

        VocabularyKnowledge currentKnowledgeForItem =
                VocabularyKnowledgeDao.tryFindKnowledgeForItemById(this.checkpointRound.getVocabularyItem().getId());
        this.checkpointRound.setKnowledge(currentKnowledgeForItem);
        currentKnowledgeForItem = this.checkpointGameListener.updateKnowledgeForRound(this.checkpointRound, currentKnowledgeForItem);

        this.checkpointRound.setEndLongTermProficiency(currentKnowledgeForItem.getLongTermProficiency());
        this.checkpointRound.setEndProficiency(currentKnowledgeForItem.getProficiency());

        VocabularyKnowledgeDao.updateKnowledge(currentKnowledgeForItem);
        PuzzleCheckpointRoundDao.create(checkpointRound);
    }

    @Override
    public void onUserSkip() {
        checkpointRound.endUserInput();
        checkpointRound.userSkip();
        writeRoundToDb();
        checkpointGameListener.onSkip();
    }

    @Override
    public void onKeyboardBtnClicked() {
        event.trackKeyboardButton();
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * The keyboard check runs before the round exists; when it shows the dialog, the input box is
     * still focused here but the keyboard is not forced open.
     */
    public void startNextRound(VocabularyItem item, PuzzleMode mode) {
        if (item == null) {
            throw new NullPointerException("item is null");
        }

        checkForCorrectKeyboardLanguage(item);

        event.trackItemShown(item.getId());
        fuzzyMatch = FuzzyMatchFactory.getFuzzyMatch(item);
        focusInputBox();
        applyNewRound(PuzzleCheckpointRound.newInstance(item, mode, RoundDao.getCurrentSessionId()));
    }

    /**
     * startRound is called before the view receives the new data item, and a new data item per
     * round keeps the previous answer from carrying over.
     */
    private void applyNewRound(PuzzleCheckpointRound checkpointRound) {
        this.checkpointRound = checkpointRound;
        this.checkpointRound.startRound();
        checkPointViewDataItem = new CheckpointViewDataItem(checkpointRound.getVocabularyItem(), context);
        checkpointView.attachNewItem(checkPointViewDataItem);
    }

    @Override
    public void onUserStartsTyping() {
        event.trackUserStartsTyping(checkpointRound.getVocabularyItem().getId());
        checkpointRound.startUserInput();
    }

    @Override
    public void onFocusInput() {
    }

    public PuzzleCheckpointRound getCurrentRound() {
        return checkpointRound;
    }

    /**
     * A found language opens the keyboard when an enabled subtype supports it or its dialog was
     * already dismissed, else shows the dialog. A missing language is only reported: a positive id
     * means the id is absent from the database, zero or below means the item has no language.
     */
    private void checkForCorrectKeyboardLanguage(VocabularyItem vocabularyItem) {
        final int languageId = vocabularyItem.getQuestionLanguageId();
        final Language language = LanguageDao.getLanguageById(languageId);
        if (language != null) {
            if (isLanguageInstalled(language) || userAlreadySawDialogForLanguage(language)) {
                focusAndOpenKeyboard();
            } else {
                LOG.i("No language found, show dialog");
                showKeyboardDialog(language);
            }
        } else {
            if(languageId > 0) {
                LOG.e("Language not found in Database!");
                ExceptionHandler.logAndSendException(new IllegalStateException("No language found for id: " + languageId));
            } else {
                LOG.e("VocabularyItem: " + vocabularyItem);
                ExceptionHandler.logAndSendException(new IllegalStateException("Item without language: " + vocabularyItem));
            }
        }
    }

    /**
     * The preference holds language ids joined by semicolons, e.g. "3;17"; for id 17 the second
     * entry matches. An empty preference splits into one empty entry, which never equals an id
     * string.
     */
    private boolean userAlreadySawDialogForLanguage(Language language) {
        boolean result = false;

        final String prefString = ProxyPreferences.getPreferenceString(APP_PREFERENCE.CHECKPOINT_LANG_DIALOG_SEEN_FOR, "");
        String [] languageArray = prefString.split(";");
        for(String oldLanguage : languageArray) {
            if(oldLanguage.equals("" + language.getId())) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Walks each enabled input method and its enabled subtypes (implicitly selected ones included,
     * per the true argument) and stops at the first subtype the language accepts.
     */
    private boolean isLanguageInstalled(Language language) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean result = false;

        for (InputMethodInfo inputMethodInfo : imm.getEnabledInputMethodList()) {
            List<InputMethodSubtype> inputMethodSubTypes = imm.getEnabledInputMethodSubtypeList(inputMethodInfo, true);
            for (InputMethodSubtype inputMethodSubtype : inputMethodSubTypes) {
                if (language.supportedByInputMethod(inputMethodSubtype)) {
                    result = true;
                    break;
                }
            }

            if (result) {
                break;
            }
        }

        return result;
    }

    /**
     * Opening settings does not record the language, so the dialog appears again for later items
     * until the user presses got it, which opens the keyboard and stores the language id.
     */
    private void showKeyboardDialog(final Language language) {
        CheckpointKeyboardDialog keyboardDialog = new CheckpointKeyboardDialog(context, language.getLanguage(),
                new CheckpointKeyboardDialog.CheckpointKeyboardDialogCallback() {

                    @Override
                    public void onDialogBtnClick(CheckpointKeyboardDialog.CheckpointKeyboardDialogButton dialogButton) {
                        switch (dialogButton) {
                            case keyboard_settings:
                                event.trackKeyboardDialogOpened();
                                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
                                CheckpointController.this.context.startActivity(intent);
                                break;
                            case got_it:
                                event.trackKeyboardDialogDismissed();
                                focusAndOpenKeyboard();
                                storeUserAlreadySawDialogForLanguage(language);
                                break;
                        }
                    }
                });

        keyboardDialog.show();
        event.trackKeyboardDialogShown();
    }

    /**
     * Appends the id with a semicolon separator, e.g. "" becomes "5" and "5" becomes "5;9"; no
     * duplicate check is made here.
     */
    private void storeUserAlreadySawDialogForLanguage(Language language) {

        String languages = ProxyPreferences.getPreferenceString(APP_PREFERENCE.CHECKPOINT_LANG_DIALOG_SEEN_FOR, "");
        if (!languages.isEmpty()) {
            languages += ";";
        }

        languages += language.getId();

        ProxyPreferences.setPreferenceString(APP_PREFERENCE.CHECKPOINT_LANG_DIALOG_SEEN_FOR, languages);
    }

    private void focusAndOpenKeyboard() {
        LOG.v("focusAndOpenKeyboard");
        focusInputBox();
        forceShowKeyboard();
    }

    private void focusInputBox() {
        checkpointView.requestInputFocus();
    }

    private void forceShowKeyboard() {
        // Sets the soft input mode for the whole activity window so the on-screen keyboard is
        // shown when the window has focus.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
