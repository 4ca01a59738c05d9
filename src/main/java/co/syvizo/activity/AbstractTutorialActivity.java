/*
 * Supplies fixed tutorial rounds for a puzzle activity and grades the answers given to them. init
 * fills one of two id-keyed round tables, depending on whether the puzzle type is vocabulary or
 * addition. Vocabulary rounds are built from six string tables keyed by item id.
 * getNextPuzzleRound or setCurrentRoundId selects the active round. handleSolution then checks a
 * chosen solution against that round and hands the outcome to abstract callbacks that subclasses
 * implement. The type field decides which round table every lookup uses, so init must run before
 * any round is fetched or graded.
 */
package co.syvizo.activity;

import android.os.Bundle;
import android.util.SparseArray;

import co.syvizo.controller.PuzzleController;
import co.syvizo.controller.PuzzleMathController;
import co.syvizo.database.dao.VocabularyLanguageDao;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.database.model.VocabularyLanguage;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TYPE;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.puzzle.PuzzleTypeAddition;
import co.syvizo.puzzle.PuzzleTypeVocabulary;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.VibrationHelper;

import java.sql.SQLException;
import java.util.Locale;
import co.syvizo.m.application.log.LLogImpl;

public abstract class AbstractTutorialActivity extends AbstractPuzzleActivity {

    private static final LLog LOG = LLogImpl.getLogger(AbstractTutorialActivity.class);
    /**
     * TODO vocabulary round and math round could be extracted from the sparse arrays
     */
    private SparseArray<PuzzleVocabularyRound> vocabularyRounds = new SparseArray<PuzzleVocabularyRound>();
    /**
     * Addition rounds keyed by id 0 to 5. init fills this only for an addition type in tutorial
     * mode; otherwise it stays empty.
     */
    private SparseArray<PuzzleMathRound> mathRounds = new SparseArray<PuzzleMathRound>();
    /**
     * Answer words keyed by vocabulary item id 1 to 5. The same id picks matching pieces from the
     * prefix, postfix and question tables below: id 4 gives "to " + "dance" for the answer and
     * "tanzen" + " zu" for the question.
     */
    private SparseArray<String> answerStrings = new SparseArray<String>();
    private SparseArray<String> answerPreStrings = new SparseArray<String>();
    private SparseArray<String> answerPostStrings = new SparseArray<String>();
    private SparseArray<String> questionStrings = new SparseArray<String>();
    private SparseArray<String> questionPreStrings = new SparseArray<String>();
    private SparseArray<String> questionPostStrings = new SparseArray<String>();
    /**
     * Created in onCreate; reset dereferences it, so reset must not run before onCreate.
     */
    protected PuzzleController controller;
    protected PuzzleType type;
    /**
     * Key of the round being played; handleSolution grades against the round stored under this
     * key.
     */
    private int currentRoundId;

    /**
     * Grades a choice against the current round. A correct id marks the round solved and reports a
     * finished round with puzzleFinished false. Any other id counts a wrong selection, notifies
     * the subclass and vibrates. Returns whether the choice was correct.
     */
    @Override
    public boolean handleSolution(int solutionId) {
        boolean correct;
        PuzzleRound puzzleRound = findTutorialRound();
        correct = puzzleRound.solved(solutionId);
        if (correct) {
            puzzleRound.setSolutionType(PUZZLE_SOLUTION_TYPE.SOLVED);
            onCorrectSolutionFinishedRound(false);
        } else {
            puzzleRound.addWrongSelection();
            onWrongSolution();

            VibrationHelper.wrongVibration();
        }
        return correct;
    }

    /**
     * Picks the round table by puzzle type; any type that is not vocabulary is looked up in the
     * addition table. Returns null if no round is stored under currentRoundId.
     */
    private PuzzleRound findTutorialRound() {
        return (type instanceof PuzzleTypeVocabulary) ?
                vocabularyRounds.get(currentRoundId) :
                mathRounds.get(currentRoundId);
    }

    /**
     * Stores mode and type before building rounds, because the round builders copy both fields
     * into every round. Vocabulary rounds are built in any mode, addition rounds only in tutorial
     * mode, and other types get no rounds.
     */
    @Override
    public void init(PUZZLE_MODE puzzleMode, PuzzleType type) {
        super.init(puzzleMode, type);
        this.mode = puzzleMode;
        this.type = type;

        if (type instanceof PuzzleTypeVocabulary) {
            // The string tables must be filled first, since the vocabulary round builder reads
            // them by item id.
            createDummyVocabularyArrays();
            createTutorialVocabularyRounds();
        } else if (type instanceof PuzzleTypeAddition) {
            if (mode == PUZZLE_MODE.TUTORIAL) {
                createTutorialMathRounds();
            }
        }
    }

    /**
     * Builds six addition rounds with ids 0 to 5. Each solution is operand1 plus operand2 and
     * appears among the first optionAmount options: round 0 is 2 + 3 = 5 with options 3 and 5, and
     * the last round is 184 + 216 = 400. id is used and then post-incremented, so setId and the
     * table key agree.
     */
    private void createTutorialMathRounds() {
        int id = 0;
        // first round
        PuzzleMathRound round0 = new PuzzleMathRound();
        round0.setId(id);
        round0.setOptionAmount(2);
        round0.setOption1(3);
        round0.setOption2(5);
        round0.setOperand1(2);
        round0.setOperand2(3);
        round0.setType(type);
        round0.setMode(mode);
        round0.setSolution(5);
        mathRounds.put(id++, round0);

        // second round
        PuzzleMathRound round1 = new PuzzleMathRound();
        round1.setId(id);
        round1.setOptionAmount(4);
        round1.setOption1(2);
        round1.setOption2(7);
        round1.setOption3(10);
        round1.setOption4(3);
        round1.setOperand1(2);
        round1.setOperand2(8);
        round1.setType(type);
        round1.setMode(mode);
        round1.setSolution(10);
        mathRounds.put(id++, round1);

        // third round
        PuzzleMathRound round2 = new PuzzleMathRound();
        round2.setId(id);
        round2.setOptionAmount(3);
        round2.setOption1(7);
        round2.setOption2(8);
        round2.setOption3(6);
        round2.setOperand1(4);
        round2.setOperand2(3);
        round2.setType(type);
        round2.setMode(mode);
        round2.setSolution(7);
        mathRounds.put(id++, round2);

        // fourth round
        PuzzleMathRound round3 = new PuzzleMathRound();
        round3.setId(id);
        round3.setOptionAmount(3);
        round3.setOption1(11);
        round3.setOption2(10);
        round3.setOption3(12);
        round3.setOperand1(3);
        round3.setOperand2(9);
        round3.setSolution(12);
        round3.setType(type);
        round3.setMode(mode);
        mathRounds.put(id++, round3);

        PuzzleMathRound round4 = new PuzzleMathRound();
        round4.setId(id);
        round4.setOptionAmount(4);
        round4.setOption1(16);
        round4.setOption2(13);
        round4.setOption3(14);
        round4.setOption4(11);
        round4.setOperand1(5);
        round4.setOperand2(11);
        round4.setSolution(16);
        round4.setType(type);
        round4.setMode(mode);
        mathRounds.put(id++, round4);

        PuzzleMathRound round5 = new PuzzleMathRound();
        round5.setId(id);
        round5.setOptionAmount(4);
        round5.setOption1(330);
        round5.setOption2(400);
        round5.setOption3(385);
        round5.setOption4(147);
        round5.setOperand1(184);
        round5.setOperand2(216);
        round5.setSolution(400);
        round5.setType(type);
        round5.setMode(mode);
        mathRounds.put(id++, round5);
    }

    /**
     * Both answer and question tables must exist before any round or option is built; they do not
     * depend on each other.
     */
    private void createDummyVocabularyArrays() {
        createAnswers();

        createQuestions();
    }

    /**
     * Question side of each item: word, optional leading article and optional postfix. Empty
     * strings mean no affix, so every id has an entry in all three tables.
     */
    private void createQuestions() {
        questionStrings.put(1, "Sonnenschein");
        questionStrings.put(2, "Hallo");
        questionStrings.put(3, "Auf Wiedersehen");
        questionStrings.put(4, "tanzen");
        questionStrings.put(5, "Blume");

        // pre strings
        questionPreStrings.put(1, "der ");
        questionPreStrings.put(2, "");
        questionPreStrings.put(3, "");
        questionPreStrings.put(4, "");
        questionPreStrings.put(5, "die ");

        // post strings
        questionPostStrings.put(1, "");
        questionPostStrings.put(2, "");
        questionPostStrings.put(3, "");
        questionPostStrings.put(4, " zu");
        questionPostStrings.put(5, "");
    }

    private void createAnswers() {
        answerStrings.put(1, "sunshine");
        answerStrings.put(2, "hi");
        answerStrings.put(3, "good bye");
        answerStrings.put(4, "dance");
        answerStrings.put(5, "flower");

        // pre strings
        answerPreStrings.put(1, "the ");
        answerPreStrings.put(2, "");
        answerPreStrings.put(3, "");
        answerPreStrings.put(4, "to ");
        answerPreStrings.put(5, "the ");

        // post strings
        answerPostStrings.put(1, "");
        answerPostStrings.put(2, "");
        answerPostStrings.put(3, "");
        answerPostStrings.put(4, "");
        answerPostStrings.put(5, "");
    }

    /**
     * Builds four vocabulary rounds with ids 0 to 3, offering one to four options. Each round's
     * solution item is also one of its options: round 2 solves item 4 and offers items 4, 5 and 2.
     * Every round gets the same knowledge instance and the same language pair.
     */
    private void createTutorialVocabularyRounds() {
        // prepare ids
        int srcLang = getLanguageIdFromLocale(Locale.GERMAN);
        int tarLang = getLanguageIdFromLocale(Locale.ENGLISH);
        int id = 0;
        // first round
        PuzzleVocabularyRound round = new PuzzleVocabularyRound();

        VocabularyKnowledge knowledge = new VocabularyKnowledge();
        knowledge.setSolvedCount(1);
        knowledge.setSeenCount(1);
        knowledge.setKnowledgeIndex(1);
        round.setKnowledge(knowledge);
        round.setId(id++);
        round.setType(type);
        round.setOptionAmount(1);
        // Option ids passed to getVocabularyOption start at 0, while the slot argument of
        // setOption starts at 1.
        round.setOption(getVocabularyOption(1, 0), 1);
        round.setSolution(getSolutionItem(1));
        round.setTargetLanguageId(tarLang);
        round.setSourceLanguageId(srcLang);

        vocabularyRounds.put(round.getId(), round);

        // second round
        PuzzleVocabularyRound round1 = new PuzzleVocabularyRound();
        round1.setKnowledge(knowledge);
        round1.setId(id++);
        round1.setType(type);
        round1.setOptionAmount(2);
        round1.setSolution(getSolutionItem(2));
        round1.setOption(getVocabularyOption(2, 0), 1);
        round1.setOption(getVocabularyOption(3, 1), 2);
        round1.setTargetLanguageId(tarLang);
        round1.setSourceLanguageId(srcLang);

        vocabularyRounds.put(round1.getId(), round1);

        // third round
        PuzzleVocabularyRound round2 = new PuzzleVocabularyRound();
        round2.setKnowledge(knowledge);
        round2.setId(id++);
        round2.setType(type);
        round2.setOptionAmount(3);
        round2.setSolution(getSolutionItem(4));
        round2.setOption(getVocabularyOption(4, 0), 1);
        round2.setOption(getVocabularyOption(5, 1), 2);
        round2.setOption(getVocabularyOption(2, 2), 3);
        round2.setTargetLanguageId(tarLang);
        round2.setSourceLanguageId(srcLang);

        vocabularyRounds.put(round2.getId(), round2);

        // 4. round
        PuzzleVocabularyRound round3 = new PuzzleVocabularyRound();
        round3.setKnowledge(knowledge);
        round3.setId(id++);
        round3.setType(type);
        round3.setOptionAmount(4);
        round3.setSolution(getSolutionItem(3));
        round3.setOption(getVocabularyOption(3, 0), 1);
        round3.setOption(getVocabularyOption(4, 1), 2);
        round3.setOption(getVocabularyOption(2, 2), 3);
        round3.setOption(getVocabularyOption(1, 3), 4);
        round3.setTargetLanguageId(tarLang);
        round3.setSourceLanguageId(srcLang);

        vocabularyRounds.put(round3.getId(), round3);
    }

    /**
     * Copies all six string parts for one item id; an id outside 1 to 5 yields null for every
     * part.
     */
    private VocabularyItem getSolutionItem(int id) {
        VocabularyItem vocabularyItem = new VocabularyItem();
        vocabularyItem.setId(id);
        vocabularyItem.setAnswer(answerStrings.get(id));
        vocabularyItem.setAnswerPrefix(answerPreStrings.get(id));
        vocabularyItem.setAnswerPostfix(answerPostStrings.get(id));
        vocabularyItem.setQuestion(questionStrings.get(id));
        vocabularyItem.setQuestionPrefix(questionPreStrings.get(id));
        vocabularyItem.setQuestionPostfix(questionPostStrings.get(id));
        return vocabularyItem;
    }


    /**
     * Passes the six strings for answerId in the order question, answer, question prefix, question
     * postfix, answer prefix, answer postfix; optionId only labels the option within its round.
     */
    private VocabularyOption getVocabularyOption(int answerId, int optionId) {
        VocabularyOption vocabularyOption = new VocabularyOption(
                questionStrings.get(answerId),
                answerStrings.get(answerId),
                questionPreStrings.get(answerId),
                questionPostStrings.get(answerId),
                answerPreStrings.get(answerId),
                answerPostStrings.get(answerId),
                -1);
        vocabularyOption.setId(optionId);
        return vocabularyOption;
    }

    /**
     * Records the index as current before the lookup, so a following handleSolution grades against
     * this same round. Returns null for an index with no stored round.
     */
    protected PuzzleRound getNextPuzzleRound(int currentTutorialRound) {
        PuzzleRound round;
        this.currentRoundId = currentTutorialRound;
        if (type instanceof PuzzleTypeVocabulary) {
            LOG.d("VOCAB:: get round : " + currentTutorialRound + " round::" + vocabularyRounds.get(currentTutorialRound));
            round = vocabularyRounds.get(currentTutorialRound);
        } else {
            LOG.d("MATH:: get round : " + currentTutorialRound + " round::" + mathRounds.get(currentTutorialRound));
            round = mathRounds.get(currentTutorialRound);
        }

        return round;
    }

    /**
     * handleSolution calls onCorrectSolutionFinishedRound and onWrongSolution, and skip calls
     * onFinishedGame with quit true and zero rounds.
     */
    public abstract void onFinishedGame(boolean quit, int numberOfRounds);

    public abstract void onCorrectSolutionFinishedRound(boolean puzzleFinished);

    public abstract void onWrongSolution();

    public abstract void updateToast();

    public abstract void onStartRound(PuzzleRound newRound);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // common initialization

        // The controller is a math controller whatever puzzle type init later receives.
        controller = new PuzzleMathController(this);
    }

    public void reset() {
        controller.resetRoundRepetitionAndPracticeId();
    }

    public void skip() {
        onFinishedGame(true, 0);
    }

    public int getCurrentRoundId() {
        return currentRoundId;
    }

    /**
     * Clamps the requested index to the last stored round of the active type: 9 becomes 5 with six
     * addition rounds. Values below zero pass through unchanged, and an empty table gives -1.
     */
    public void setCurrentRoundId(int currentTutorialRound) {
        // highest valid round index
        int maxRounds = (type instanceof PuzzleTypeVocabulary) ?
                vocabularyRounds.size() - 1 :
                mathRounds.size() - 1;
        int existingRound = Math.min(currentTutorialRound, maxRounds);
        this.currentRoundId = existingRound;
    }

    /**
     * @param locale whose id should be returned
     * @return language id
     */
    private int getLanguageIdFromLocale(Locale locale) {
        int languageId = -1;
        try {
            VocabularyLanguage language =
                    VocabularyLanguageDao.getLanguageByLocale(locale);
            if (language != null) {
                languageId = language.getId();
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return languageId;
    }

}
