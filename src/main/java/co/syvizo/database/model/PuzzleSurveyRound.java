/*
 * Wraps a survey question as a puzzle round. Its options are built from the question's four answer
 * fields. Any chosen option counts as solved, and deactivation does nothing, so the round has no
 * wrong answers. The chosen index is kept in solutionIndex, which is -1 until set.
 */
package co.syvizo.database.model;

import co.syvizo.survey.SurveyQuestion;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.alg.rounds.PuzzleRound;

public class PuzzleSurveyRound extends PuzzleRound {
    private static final LLog LOG = LLogImpl.getLogger(PuzzleSurveyRound.class);

    public static final int MAX_OPTIONS = 4;

    private SurveyQuestion surveyQuestion;
    /**
     * -1 means no answer has been recorded yet.
     */
    private int solutionIndex = -1;

    public PuzzleSurveyRound(SurveyQuestion surveyQuestion) {
       this.surveyQuestion = surveyQuestion;
    }

    /**
     * Keeps answer1 to answer4 in order but skips null or empty ones, so a list index may differ
     * from the answer number; e.g. with answer2 empty, answer3 lands at index 1. Each call builds
     * new SurveyOption objects.
     */
    public List<SurveyOption> findOptionQuestions() {
        List<SurveyOption> options = new ArrayList<>();

        addQuestionToList(surveyQuestion.getAnswer1(), options);
        addQuestionToList(surveyQuestion.getAnswer2(), options);
        addQuestionToList(surveyQuestion.getAnswer3(), options);
        addQuestionToList(surveyQuestion.getAnswer4(), options);

        return options;
    }

    private void addQuestionToList(String question, List<SurveyOption> list) {
        if (question != null && !question.equals("")) {
            SurveyOption option = new SurveyOption(question);
            list.add(option);
        }
    }

    @Override
    public void deactivateOption(int optionId) {
        // DO nothing
    }

    @Override
    public boolean solved(int optionId) {
        // Any chosen option counts as solved
        return true;
    }

    /**
     * Identity equality; two rounds over the same question are still unequal.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    /**
     * A constant hash agrees with identity equality, though it puts every round in the same bucket
     * of a hash collection.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    public CharSequence getQuestion() {
        return surveyQuestion.getQuestion();
    }

    public SurveyQuestion getSurveyQuestionObject() {
        return surveyQuestion;
    }

    public int getSolutionIndex() {
        return solutionIndex;
    }

    public void setSolutionIndex(int solutionIndex) {
        this.solutionIndex = solutionIndex;
    }
}
