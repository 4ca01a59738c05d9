/*
 * Wraps a VocabularyItem with the per-row state a word list needs: learning progress, an
 * activation flag and a teaching order. The text getters delegate to the item and turn null
 * prefixes and postfixes into empty strings, while three nested comparators sort by question,
 * answer or teaching order. Equality and hashing rest on the item's id, so methods that read the
 * item need it to be set, which the no-argument constructor does not do.
 */
package co.syvizo.database.model;

import java.util.Comparator;

/**
 * Item represents a row inside the word list view.
 */

public class WordListElement
{

    // --------------------------------------------------
    // Fields
    // --------------------------------------------------

    private VocabularyItem item;
    private int progress;
    private boolean isActivated;
    /**
     * Defaults to 0 and changes only through setTeachingOrder; the teaching-order comparator reads
     * it.
     */
    private int teachingOrder;

    // --------------------------------------------------
    // Constructor
    // --------------------------------------------------

    public void setTeachingOrder(int teachingOrder) {
        this.teachingOrder = teachingOrder;
    }

    public int getTeachingOrder() {
        return teachingOrder;
    }

    public WordListElement()
    {
    }

    public WordListElement(VocabularyItem item)
    {
        this.item = item;
    }

    public WordListElement(VocabularyItem item, boolean isActivated)
    {
        this.item = item;
        this.isActivated = isActivated;
    }

    // --------------------------------------------------
    // Getter / Setter - VocabularyItem and Wrapper
    // --------------------------------------------------

    public VocabularyItem getItem()
    {
        return item;
    }

    public int getId()
    {
        // Throws NullPointerException when no item was given, as do the other getters that
        // delegate to the item.
        return item.getId();
    }

    /**
     * @return Source Lang
     */
    public String getVocabulary()
    {
       return item.getQuestion();
    }

    /**
     * @return Target Lang
     */
    public String getTranslation()
    {
        return item.getAnswer();
    }

    public String getVocabularyPreFix()
    {
        String preString = item.getQuestionPrefix();
        // Null becomes an empty string so callers can join prefix, word and postfix without
        // getting a literal "null"; the three getters below follow the same rule.
        if (preString == null)
        {
            preString = "";
        }

        return preString;
    }

    public String getVocabularyPostFix()
    {
        String postString = item.getQuestionPostfix();
        if (postString == null)
        {
            postString = "";
        }

        return postString;
    }

    public String getTranslationPreFix()
    {
        String preString = item.getAnswerPrefix();
        if (preString == null)
        {
            preString = "";
        }

        return preString;
    }

    public String getTranslationPostFix()
    {
        String postString = item.getAnswerPostfix();
        if (postString == null)
        {
            postString = "";
        }

        return postString;
    }

    // --------------------------------------------------
    // Getter / Setter - Other
    // --------------------------------------------------

    public int getProgress()
    {
        return progress;
    }
    public void setProgress(int progress)
    {
        this.progress = progress;
    }

    public boolean isActivated()
    {
        return isActivated;
    }
    public void setActivated(boolean isActivated)
    {
        this.isActivated = isActivated;
    }

    // --------------------------------------------------
    // Inner Classes - Comparator
    // --------------------------------------------------

    /**
     * Helper Class to sort alphabetically
     */
    public static class WordListVocabularyComparator implements Comparator<WordListElement> {

        @Override
        public int compare(WordListElement first, WordListElement second) {

            // Case is ignored, so "apple" sorts before "Banana"; if either question is null, the
            // pair counts as equal and the sort decides their relative order.
            if(first.getVocabulary() != null && second.getVocabulary() != null) {
                return first.getVocabulary().compareToIgnoreCase(second.getVocabulary());
            }

            return 0;
        }
    }

    public static class WordListTranslationComparator implements Comparator<WordListElement> {

        @Override
        public int compare(WordListElement first, WordListElement second) {
            // Same rule as the vocabulary comparator, applied to the answer text.
            if(first.getTranslation() != null && second.getTranslation() != null) {
                return first.getTranslation().compareToIgnoreCase(second.getTranslation());
            }

            return 0;
        }
    }

    public static class WordListTeachingOrderComparator implements Comparator<WordListElement> {

        @Override
        public int compare(WordListElement first, WordListElement second) {
            // An explicit three-way comparison rather than subtraction, e.g. orders 3 and 7 give
            // -1, 7 and 3 give 1, and equal orders give 0.
            return first.getTeachingOrder() < second.getTeachingOrder() ? -1 : first.getTeachingOrder() > second.getTeachingOrder() ? 1 : 0;
        }
    }


    @Override
    public String toString()
    {
        StringBuilder out = new StringBuilder();
        // Reads the item directly, so the item must be set before toString is called.
        out.append("ID: ").append(item.getId())                       .append('\n');
        out.append("Vocabulary: ").append(item.getQuestion())       .append('\n');
        out.append("Translation: ").append(item.getAnswer())     .append('\n');
        out.append("Progress: ").append(progress)                   .append('\n');
        out.append("isActivated: ").append(isActivated);
        return out.toString();
    }

    @Override
    public boolean equals(Object anObject) {
        // Starts as true and is cleared only on a mismatch; two elements of exactly the same class
        // are equal when their item ids match, whatever their progress, activation or teaching
        // order.
        boolean equal = true;

        if (this == anObject)
        {
            equal = true;
        }
        else if (anObject == null)
        {
            equal = false;
        }
        else if (getClass() != anObject.getClass())
        {
            equal = false;
        }
        else
        {
            WordListElement another = (WordListElement) anObject;

            if(getId() != another.getId())
            {
                equal = false;
            }
        }

        return equal;
    }

    @Override
    public int hashCode() {
        // Uses the same id as equals, so equal elements always share a hash code.
        return getId();
    }
}
