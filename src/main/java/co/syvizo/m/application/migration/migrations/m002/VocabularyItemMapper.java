/*
 * Turns each row of QUERY over the old vocabulary_items table into a VocabularyItemWrapper that
 * holds the row's old _id and a new VocabularyItem. The new item's id comes from
 * VocabularyItem.createHash over the answer and question texts, their prefixes and postfixes, and
 * both language ids. Author kind and content kind go to the constructor, and the remaining values
 * are copied in through setters.
 */
package co.syvizo.m.application.migration.migrations.m002;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.application.util.RawMapperSimple;

class VocabularyItemMapper extends RawMapperSimple<VocabularyItemWrapper> {

    // Wrapping sql query
    // -------------------------------------------------------------------------------------

    static final String QUERY = "SELECT _id, answerLanguageId, questionLanguageId, " +
            "      answer, answerPrefix, answerPostfix, " +
            "      question, questionPrefix, questionPostfix, " +
            "      isFlippable, authorKind, contentKind FROM vocabulary_items";

    // Logical column numbers
    // -------------------------------------------------------------------------------------

    private static final int _ID = 0;
    /**
     * Each index is a position in QUERY's select list and must change together with it; for
     * example, answerLanguageId is the second selected column, so its index is 1.
     */
    private static final int ANSWER_LANGUAGE_ID = 1;
    private static final int QUESTION_LANGUAGE_ID = 2;
    private static final int ANSWER = 3;
    private static final int ANSWER_PREFIX = 4;
    private static final int ANSWER_POSTFIX = 5;
    private static final int QUESTION = 6;
    private static final int QUESTION_PREFIX = 7;
    private static final int QUESTION_POSTFIX = 8;
    private static final int IS_FLIPPABLE = 9;
    private static final int AUTHOR_KIND = 10;
    private static final int CONTENT_KIND = 11;

    @Override
    protected VocabularyItemWrapper mapObject() {

        final int oldId = this.getInt(_ID);
        final int answerLanguageId = this.getInt(ANSWER_LANGUAGE_ID);
        final int questionLanguageId = this.getInt(QUESTION_LANGUAGE_ID);

        final String answer = this.getString(ANSWER);
        final String answerPrefix = this.getString(ANSWER_PREFIX);
        final String answerPostfix = this.getString(ANSWER_POSTFIX);

        final String question = this.getString(QUESTION);
        final String questionPrefix = this.getString(QUESTION_PREFIX);
        final String questionPostfix = this.getString(QUESTION_POSTFIX);

        // isFlippable is read only for the setter below and, like authorKind and contentKind, is
        // not passed to createHash.
        final boolean isFlippable = this.getBoolean(IS_FLIPPABLE);

        final int authorKind = this.getInt(AUTHOR_KIND);
        final int contentKind = this.getInt(CONTENT_KIND);

        // The argument order is answer prefix, text and postfix, then the question parts, then the
        // question language before the answer language, which differs from the column order.
        final String idHash = VocabularyItem.createHash(answerPrefix, answer, answerPostfix, questionPrefix, question, questionPostfix, questionLanguageId, answerLanguageId);

        // save to newItem
        VocabularyItem newItem = new VocabularyItem(idHash, authorKind, contentKind);

        newItem.setAnswerPrefix(answerPrefix);
        newItem.setAnswer(answer);
        newItem.setAnswerPostfix(answerPostfix);
        newItem.setQuestionPrefix(questionPrefix);
        newItem.setQuestion(question);
        newItem.setQuestionPostfix(questionPostfix);

        newItem.setIsFlippable(isFlippable);
        newItem.setAnswerLanguageId(answerLanguageId);
        newItem.setQuestionLanguageId(questionLanguageId);

        // The old _id travels beside the new item so the caller can record which old id became
        // which new id.
        return new VocabularyItemWrapper(oldId, newItem);
    }
}
