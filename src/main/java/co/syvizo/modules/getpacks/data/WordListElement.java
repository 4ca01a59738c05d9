/*
 * Wraps one vocabulary item with its selection row and values taken once from its
 * VocabularyKnowledge, for display in a word list. The constructor fixes the percentage, seen and
 * learned flags, so later knowledge changes are not reflected. getWord and getTranslation join
 * prefix, text and postfix, then strip HTML. setSelected writes the selection through
 * VocabularyItemSelectionDao. Equality and hash codes both use the item id.
 */
package co.syvizo.modules.getpacks.data;

import co.syvizo.m.alg.VocabularyItemSelectionDao;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemSelection;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.support.HtmlToStringUtil;
import co.syvizo.m.vocab.ProficiencyConverterUtil;

public class WordListElement {

    private static final LLog LOG = LLogImpl.getLogger(WordListElement.class);

    private VocabularyItem item;
    /**
     * May be null; the selection methods then report not selected and persist nothing.
     */
    private VocabularyItemSelection itemSelection;
    private int percent;
    private boolean alreadySeen;
    private boolean learned;

    public WordListElement(VocabularyItem item, VocabularyItemSelection itemSelection, VocabularyKnowledge vocabKnowledge) {
        this.item = item;
        this.itemSelection = itemSelection;

        // Get the percentage to display directly in the constructor
        this.percent =  ProficiencyConverterUtil.convertProficiencyIntoPercentageValue(vocabKnowledge.getProficiency());
        // A seen count of 0 gives false; 1 or more gives true.
        this.alreadySeen = (vocabKnowledge.getSeenCount() > 0);
        // A proficiency above 8.0 counts as learned
        this.learned = vocabKnowledge.getProficiency() > 8.0;
    }

    public VocabularyItem getItem() {
        return this.item;
    }

    /**
     * Returns -1 instead of throwing when no item is attached; getQuestionLanguageId follows the
     * same rule.
     */
    public int getAnswerLanguageId() {
        int answerLanguageId;

        if(item != null) {
            answerLanguageId = item.getAnswerLanguageId();
        } else {
            LOG.e("No item found, returning -1 for getAnswerLanguageId()");
            answerLanguageId = -1;
        }

        return answerLanguageId;
    }

    public int getQuestionLanguageId() {
        int questionLanguageId;

        if(item != null) {
            questionLanguageId = item.getQuestionLanguageId();
        } else {
            LOG.e("No item found, returning -1 for getQuestionLanguageId()");
            questionLanguageId = -1;
        }

        return questionLanguageId;
    }

    /**
     * An element without a selection row counts as not activated.
     */
    public boolean isActivated() {
        return itemSelection != null && itemSelection.isSelected();
    }

    /**
     * Changes the in-memory row first, then writes it through the DAO; with no row it only logs
     * and returns.
     */
    public void setSelected(boolean isSelected) {
        if (itemSelection == null) {
            LOG.e("setSelected, no selection row");
            return;
        }
        itemSelection.setSelected(isSelected);
        VocabularyItemSelectionDao.update(itemSelection);
    }

    @Override
    public boolean equals(Object anObject) {
        LOG.e("equals was called");
        boolean isEqual = true;

        if(this == anObject) {
            isEqual = true;
        } else if(anObject == null) {
            isEqual = false;
        } else if(this.getClass() != anObject.getClass()) {
            isEqual = false;
        } else {
            WordListElement anElement = (WordListElement) anObject;

            if(this.getId() != anElement.getId()) {
                isEqual = false;
            }
        }

        return isEqual;
    }

    public int getId() {
        return this.item.getId();
    }

    /**
     * Returns the item id, the same value equals compares, so equal elements share a hash code.
     */
    @Override
    public int hashCode() {
        LOG.e("hashCode was called");
        return this.getId();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        // Word and translation are joined by one space, for example "to run" and "laufen" give "to
        // run laufen".
        out.append(this.getWord()).append(" ").append(this.getTranslation());
        return out.toString();
    }

    public String getWord() {
        StringBuilder out = new StringBuilder();
        // Parts are appended with no separator, so prefix "to " and question "run" with no postfix
        // give "to run".
        out.append(this.getVocabularyPreFix()).append(item.getQuestion()).append(this.getVocabularyPostFix());

        String backupString = out.toString();

        // HTML is removed from the joined string, after the prefix and postfix are added.
        return HtmlToStringUtil.removeHtml(backupString);
    }

    public String getTranslation() {
        StringBuilder out = new StringBuilder();
        out.append(this.getTranslationPreFix()).append(item.getAnswer()).append(this.getTranslationPostFix());
        String backupString = out.toString();

        return HtmlToStringUtil.removeHtml(backupString);
    }

    /**
     * A null prefix becomes "", because StringBuilder would otherwise append the text "null"; the
     * other three fix getters do the same.
     */
    private String getVocabularyPreFix() {
        String preString = item.getQuestionPrefix();
        if (preString == null) {
            preString = "";
        }
        return preString;
    }

    private String getVocabularyPostFix() {
        String postString = item.getQuestionPostfix();
        if (postString == null) {
            postString = "";
        }
        return postString;
    }

    private String getTranslationPreFix() {
        String preString = item.getAnswerPrefix();
        if (preString == null) {
            preString = "";
        }
        return preString;
    }

    private String getTranslationPostFix() {
        String postString = item.getAnswerPostfix();
        if (postString == null) {
            postString = "";
        }
        return postString;
    }

    /**
     * Computed once in the constructor from the proficiency at that time.
     */
    public int getPercent() {
        return this.percent;
    }

    public boolean isAlreadySeen() {
        return alreadySeen;
    }

    public boolean isLearned() {
        return learned;
    }
}
