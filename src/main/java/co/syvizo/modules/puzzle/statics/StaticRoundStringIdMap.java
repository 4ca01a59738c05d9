/*
 * Names the Android string resource ids that StaticVocabRoundProvider passes to
 * StaticRoundCreationResIdArg as question, correct answer and wrong answer of the production
 * static rounds.
 */
package co.syvizo.modules.puzzle.statics;

import co.syvizo.R;

public class StaticRoundStringIdMap {
    public static final int MIGRATION_ANSWER_NO = R.string.s609_vocab_item_static_migration_answer_no;
    public static final int MIGRATION_ANSWER_YES = R.string.s610_vocab_item_static_migration_answer_yes;
    public static final int MIGRATION_QUESTION = R.string.s611_vocab_item_static_migration_question;

    public static final int NO_CONTENT_ANSWER_NO = R.string.s612_vocab_item_static_nothing_no;
    public static final int NO_CONTENT_QUESTION = R.string.s613_vocab_item_static_nothing_question;
    public static final int NO_CONTENT_ANSWER_YES = R.string.s614_vocab_item_static_nothing_yes;

    public static final int PROD_NULL_ANSWER = R.string.s615_vocab_item_static_null_answer;
    public static final int PROD_NULL_QUESTION = R.string.s616_vocab_item_static_null_question;

    public static final int SYNC_ANSWER = R.string.s617_vocab_item_static_sync_answer;
    public static final int SYNC_QUESTION = R.string.s618_vocab_item_static_sync_question;

    /**
     * Both test ids point at the same null-question resource, so question and answer show the same
     * text.
     */
    public static final int TEST_NULL_ANSWER = R.string.s616_vocab_item_static_null_question;
    public static final int TEST_NULL_QUESTION = R.string.s616_vocab_item_static_null_question;

    /**
     * The developer null ids reuse the production null resources, the same ones as
     * PROD_NULL_ANSWER and PROD_NULL_QUESTION.
     */
    public static final int DEV_NULL_ANSWER = R.string.s615_vocab_item_static_null_answer;
    public static final int DEV_NULL_QUESTION = R.string.s616_vocab_item_static_null_question;
}
