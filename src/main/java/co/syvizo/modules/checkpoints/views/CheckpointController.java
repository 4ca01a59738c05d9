/*
 * Runs a checkpoint session by taking items one at a time from the given list, turning each into a
 * round for the view, and answering the view's callbacks. A typed answer goes through FuzzyMatch.
 * A correct or incorrect result ends the round at once. An inconclusive result waits for the user
 * to judge the answer through onAnswerCorrectClicked or onAnswerIncorrectClicked. Ending a round,
 * which a skip also does, adjusts the stored knowledge and the global proficiency preference,
 * saves the round and deletes its checkpoint item. The callbacks read checkpointRound, timer and
 * checkPointItem, which stay null until startNextRound has applied a round.
 */
package co.syvizo.modules.checkpoints.views;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import co.syvizo.constants.ConstantsAlgorithm;
import co.syvizo.database.dao.CheckPointItemDao;
import co.syvizo.database.dao.PuzzleCheckpointRoundDao;
import co.syvizo.database.dao.VocabularyKnowledgeDao;
import co.syvizo.database.dao.VocabularyLanguageDao;
import co.syvizo.database.model.CheckPointItem;
import co.syvizo.database.model.Language;
import co.syvizo.database.model.PuzzleCheckpointRound;
import co.syvizo.database.model.VocabularyItem;
import co.syvizo.database.model.VocabularyKnowledge;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.analytics.events.CheckpointEvent;
import co.syvizo.modules.ccc.intents.FeedbackIntentFactory;
import co.syvizo.modules.checkpoints.data.CheckpointState;
import co.syvizo.modules.checkpoints.data.CheckpointViewDataItem;
import co.syvizo.modules.checkpoints.util.FuzzyMatch;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.puzzle.SkipListener;
import co.syvizo.modules.puzzle.algorithm.DisplayTimeUpdater;
import co.syvizo.modules.puzzle.algorithm.DisplayTimeUpdaterVocab;
import co.syvizo.modules.puzzle.enums.PUZZLE_SOLUTION_TYPE;

import java.sql.SQLException;
import java.util.List;

public class CheckpointController implements CheckpointCallback {

    private static final LLog LOG = LLog.getLogger(CheckpointController.class);

    /**
     * Null until the first answer is judged. Inconclusive while the user still has to decide. Set
     * to finished by onRoundFinished, and it keeps that value until the next answer.
     */
    private CheckpointState state;
    private CheckpointViewDataItem checkPointViewDataItem;
    /**
     * A new timer is made for each round in applyNewRound, so the times stored with a round cover
     * only that round.
     */
    private CheckpointTimer timer;
    private PuzzleCheckpointRound checkpointRound;

    private final Context context;
    private final CheckpointView checkpointView;
    private final CheckpointGameListener checkpointGameListener;
    /**
     * The same list object the caller passed in. startNextRound removes from its front, so the
     * caller's list shrinks as well.
     */
    private List<CheckPointItem> items;
    /**
     * The item behind the current round. onRoundFinished deletes it from the database.
     */
    private CheckPointItem checkPointItem;
    private final CheckpointSkipManager skipManager;
    private CheckpointEvent event;

    public CheckpointController(Context context, CheckpointView checkpointView, SkipListener skipListener, CheckpointGameListener checkpointGameFinishListener, List<CheckPointItem> items) {
        this.context = context;
        this.checkpointView = checkpointView;
        this.checkpointGameListener = checkpointGameFinishListener;
        this.items = items;
        this.skipManager = new CheckpointSkipManager(context, skipListener);
        event = new CheckpointEvent();
    }

    /**
     * noItemsLeft is computed after startNextRound has already removed the current item, so it is
     * true only for the last one. With two items, the first round leaves one (false) and the
     * second leaves none (true). The feedback view uses this to choose between finish and do
     * another.
     */
    private void applyNewRound(PuzzleCheckpointRound checkpointRound) {
        this.checkpointRound = checkpointRound;
        this.timer = new CheckpointTimer();
        boolean noItemsLeft = this.items.size() == 0;
        checkPointViewDataItem = new CheckpointViewDataItem(checkpointRound.getVocabularyItem(), noItemsLeft);
        checkpointView.attachNewItem(checkPointViewDataItem, this);
    }

    public CheckpointState getState() {
        return state;
    }

    @Override
    public void onKeyboardBtnClicked() {
        event.trackKeyboardButton();
        // Opens the system screen for input method subtypes, where the user can enable a keyboard
        // language.
        Intent i = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
        context.startActivity(i);
    }

    @Override
    public void onUserStartsTyping() {
        event.trackUserStartsTyping(checkpointRound.getVocabularyItem().getId());
    }

    @Override
    public void onFocusInput() {
        // Input time is measured from the moment the answer box gains focus until endUserInput
        // runs on submit or skip.
        timer.startUserInput();
    }

    @Override
    public void onFeedbackClicked() {
        Intent chooser = FeedbackIntentFactory.getFeedbackIntent(context);
        context.startActivity(chooser);
    }

    @Override
    public void onFinishClicked() {
        event.trackFinish();
        checkpointGameListener.onGamerFinish();
    }

    @Override
    public void onDoAnotherClicked() {
        // The order matters: timers are logged before startNextRound replaces the timer, and the
        // keyboard check needs the checkPointItem that startNextRound has just set.
        event.trackDoAnother();
        logLastTimers();
        startNextRound();
        checkForCorrectKeyboardLanguage();
        focusInputBox();
    }

    @Override
    public void onAnswerIncorrectClicked() {
        event.trackUserDecisionIncorrect(checkpointRound.getVocabularyItem().getId());
        timer.endUserDecision();
        this.state = CheckpointState.incorrect;
        // The view receives incorrect, and onRoundFinished then changes the controller's own state
        // to finished.
        checkpointView.updateState(state, checkPointViewDataItem, CheckpointController.this);
        checkpointRound.userAnswerInCorrect();
        onRoundFinished();
    }

    @Override
    public void onAnswerCorrectClicked() {
        event.trackUserDecisionCorrect(checkpointRound.getVocabularyItem().getId());
        timer.endUserDecision();
        this.state = CheckpointState.correct;
        checkpointView.updateState(state, checkPointViewDataItem, CheckpointController.this);
        // This is the user's verdict, in contrast to appAnswerCorrect, which records the matcher's
        // verdict.
        checkpointRound.userAnswerCorrect();
        onRoundFinished();
    }

    @Override
    public void onSubmitAnswer(String answer) {
        timer.endUserInput();
        // Stored before matching, because the feedback views show it and onRoundFinished saves it
        // as the user solution.
        checkPointViewDataItem.setUserAnswer(answer);
        int languageId = checkpointRound.getAnswerLanguageId();
        String correctAnswer = checkpointRound.getAnswer();
        this.state = FuzzyMatch.match(languageId, correctAnswer, answer);

        checkpointView.updateState(state, checkPointViewDataItem, CheckpointController.this);
        // Set before branching, so that onRoundFinished applies the proficiency change for correct
        // and incorrect results, and for an inconclusive one once the user decides.
        checkpointRound.setSolutionType(PUZZLE_SOLUTION_TYPE.SOLVED);

        if (this.state == CheckpointState.correct) {
            event.trackUserSolvedCorrect(checkpointRound.getVocabularyItem().getId());
            checkpointRound.appAnswerCorrect();
            onRoundFinished();
        } else if (this.state == CheckpointState.incorrect) {
            event.trackUserSolvedInorrect(checkpointRound.getVocabularyItem().getId());
            checkpointRound.appAnswerInCorrect();
            onRoundFinished();
        } else {
            event.trackUserSolvedFuzzy(checkpointRound.getVocabularyItem().getId());
            timer.startUserDecision();
        }
    }

    @Override
    public void onUserSkip() {
        // The skip manager gets the round before its state changes.
        skipManager.manageSkipForRound(checkpointRound);

        timer.endUserInput();
        // With SKIPPED, onRoundFinished leaves both proficiencies unchanged. It still adds the log
        // of proficiency to the global value, recomputes the display time and deletes the
        // checkpoint item.
        checkpointRound.setSolutionType(PUZZLE_SOLUTION_TYPE.SKIPPED);
        onRoundFinished();

        try {
            // onRoundFinished has just deleted the current checkpoint item, so a new one is pushed
            // for the same vocabulary item to bring it back later. A failed push is only logged
            // and sent.
            CheckPointItem reScheduledItem = new CheckPointItem(checkpointRound.getVocabularyItem());
            CheckPointItemDao.push(reScheduledItem);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }


    /** Updates the knowledge of the item, stores the round and removes the finished checkpoint item */
    private void onRoundFinished() {
        state = CheckpointState.finished;
        // Values are read from the timer of the current round. The decision time comes from the
        // phase that only an inconclusive answer starts.
        checkpointRound.setDecisionTime(timer.getUserDecisionTime());
        checkpointRound.setDuration(timer.getUserInputTime());
        checkpointRound.setUserSolution(checkPointViewDataItem.getUserAnswer());

        try {
            VocabularyKnowledge knowledge = VocabularyKnowledgeDao.findKnowledgeForItemById(checkpointRound.getVocabularyItem().getId());

            double ltp = knowledge.getLongTermProficiency();
            double proficiency = knowledge.getProficiency();

            if(checkpointRound.getSolutionType() == PUZZLE_SOLUTION_TYPE.SOLVED) {
                if(checkpointRound.isCorrect()) {
                    ltp += 2.5;
                    proficiency += 2.5;
                } else {
                    proficiency = Math.pow(proficiency, ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT);
                    ltp = Math.pow(ltp, ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT);
                }
            }

            knowledge.setLongTermProficiency(ltp);
            knowledge.setProficiency(proficiency);

            checkpointRound.setEndLongTermProficiency(ltp);
            checkpointRound.setEndProficiency(proficiency);

            double globalProficiency = ProxyPreferences.getPreferenceDouble(APP_PREFERENCE.VOCABULARY_GLOBAL_PROFICIENCY, 0.0);
            // The global value accumulates the natural log of each new proficiency. A proficiency
            // of 6.5 adds about 1.87, a proficiency of 1 adds nothing, and a value below 1 lowers
            // the total.
            globalProficiency += Math.log(proficiency);

            ProxyPreferences.setPreferenceDouble(APP_PREFERENCE.VOCABULARY_GLOBAL_PROFICIENCY, globalProficiency);
            DisplayTimeUpdater displayTimeUpdater = new DisplayTimeUpdaterVocab();

            // The display time is derived from the already updated knowledge and the new global
            // value, before anything is saved.
            long newDisplayTime = displayTimeUpdater.updateDisplayTime(knowledge, globalProficiency);
            knowledge.setDisplayTime(newDisplayTime);

            // The writes do not run as a unit. The first SQLException skips the remaining writes,
            // and it is logged and sent rather than rethrown.
            VocabularyKnowledgeDao.updateKnowledge(knowledge);
            PuzzleCheckpointRoundDao.create(checkpointRound);
            CheckPointItemDao.delete(checkPointItem);

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }


    public void focusInputBox() {
        checkpointView.requestInputFocus();
    }

    /**
     * The timer is null before the first round, so nothing is logged then. Both times are divided
     * by 1000 so they print as seconds.
     */
    public void logLastTimers() {
        if(timer != null) {
            LOG.i("Playtime = " + timer.getUserInputTime() / 1000 + "s");
            LOG.i("InConclusionTime = " + timer.getUserDecisionTime() / 1000 + "s");
        }
    }

    public void startNextRound() {

        // An empty list cannot start a round, so the error is reported and the listener ends the
        // game.
        if (this.items.size() == 0) {
            ExceptionHandler.logAndSendException(new IllegalStateException("items.size() == 0, can't start a round."));
            checkpointGameListener.onGameFinishWhileError();
        } else {
            CheckPointItem item = this.items.remove(0);
            // A null entry is removed from the list, but no round is applied, so the previous
            // round's objects stay in place.
            if (item != null) {
                event.trackItemShown(item.getId());
                this.checkPointItem = item;
                applyNewRound(PuzzleCheckpointRound.newInstance(item.getItem()));
            }
        }
    }

    /**
     * Checks the question language of the current item. The dialog appears only when no enabled
     * keyboard matches that language and the dialog has not been confirmed for it before.
     * Otherwise the keyboard opens directly. When the language is missing, neither happens.
     */
    public void checkForCorrectKeyboardLanguage() {
        // check if keyboard for the language is installed
        VocabularyItem vi = checkPointItem.getItem();
        Language language = VocabularyLanguageDao.tryGetLanguageById(vi.getQuestionLanguageId());

        // the language may be missing from the database
        if (language != null) {
            if (!isLanguageInstalled(language) &&
                    !userAlreadySawDialogForLanguage(language)) {
                LOG.i("No language found, show dialog");
                showKeyboardDialog(language);
            } else {
                focusAndOpenKeyboard();
            }
        } else {
            LOG.e("Language not found in Database!");
            ExceptionHandler.logAndSendException(new IllegalStateException("§No language found for id: " + vi.getQuestionLanguageId()));
        }
    }

    /* Checkpoint Keyboard Dialog stores saved languages in Prefs
     *
     *  key: CHECKPOINT_LANG_DIALOG_SEEN_FOR
     *
     *  1;2;5;7
     */
    private boolean userAlreadySawDialogForLanguage(Language language) {
        boolean alreadySeen = false;
        String[] languageArray = ProxyPreferences.getPreferenceString(APP_PREFERENCE.CHECKPOINT_LANG_DIALOG_SEEN_FOR, "").split(";");

        // Tokens are compared as whole strings, so id 1 does not match a stored 12.
        for (String s : languageArray) {
            if (s.equals("" + language.getId())) {
                alreadySeen = true;
                break;
            }
        }
        return alreadySeen;
    }

    /**
     * Appends the id to the ';'-separated list, adding a separator only when the list is not
     * empty. For example, "1;2" becomes "1;2;5".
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
        LOG.i("openKeyboard");
        focusInputBox();
        checkpointGameListener.forceShowKeyboard();
    }

    /**
     * Scans the enabled keyboards and their enabled subtypes, with implicitly selected subtypes
     * included. It returns true at the first subtype whose locale starts with the language's ISO
     * 639-1 code, so "de" matches "de_DE".
     */
    private boolean isLanguageInstalled(Language language) {
        boolean installed = true;

        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> inputMethodInfoList = manager.getEnabledInputMethodList(); // all enabled keyboards

        for (InputMethodInfo i : inputMethodInfoList) {
            List<InputMethodSubtype> inputMethodSubtypes =
                    manager.getEnabledInputMethodSubtypeList(i, true);
            for (InputMethodSubtype s : inputMethodSubtypes) {
                LOG.i("Check for Keyboard: " + language.getIso639_1() + ". Found in list: " + s.getLocale());
                if (s.getLocale().startsWith(language.getIso639_1())) {
                    return installed; // a keyboard matches the question language
                }
            }
        }
        installed = false; // none of the subtypes match the question language
        return installed;
    }

    private void showKeyboardDialog(final Language language) {
        event.trackKeyboardDialogShown();
        CheckpointKeyboardDialog keyboardDialog = new CheckpointKeyboardDialog(context, language.getLanguage(), new CheckpointKeyboardDialog.CheckpointKeyboardDialogCallback() {
            @Override
            public void onDialogBtnClick(CheckpointKeyboardDialog.CheckpointKeyboardDialogButton dialogButton) {
                switch (dialogButton) {
                    // Opening the settings does not record the language as seen, so the dialog can
                    // appear again on a later round.
                    case keyboard_settings:
                        event.trackKeyboardDialogOpened();
                        Intent i = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
                        context.startActivity(i);
                        break;
                    case got_it:
                        event.trackKeyboardDialogDismissed();
                        focusAndOpenKeyboard();
                        // Only got_it records the language, which stops the dialog for it from
                        // then on.
                        storeUserAlreadySawDialogForLanguage(language);
                        break;
                }
            }
        });

        keyboardDialog.show();
    }

}
