/*
 * Holds three item counts for a word list statistics view, which are only stored and returned.
 * Learned items is a long while the other two are int, and all three start at 0.
 */
package co.syvizo.modules.statistics.data;

public class WordListFragmentArguments {
    private int learningItems;
    private long learnedItems;
    private int notLearnedItems;

    public int getLearningItems() {
        return learningItems;
    }

    public void setLearningItems(int learningItems) {
        this.learningItems = learningItems;
    }

    public long getLearnedItems() {
        return learnedItems;
    }

    public void setLearnedItems(long learnedItems) {
        this.learnedItems = learnedItems;
    }

    public int getNotLearnedItems() {
        return notLearnedItems;
    }

    public void setNotLearnedItems(int notLearnedItems) {
        this.notLearnedItems = notLearnedItems;
    }
}
