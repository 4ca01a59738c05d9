package co.syvizo.modules.puzzle.data.access;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;

import java.sql.SQLException;

/**
 * Every finder returns at most one item, or null when nothing matches, so callers can try them one
 * after another from the narrowest to the widest. Proficiency, seen count and display time bounds
 * are strict, so an item at exactly 1 or 8 proficiency, or with a display time equal to now, is
 * left out. Display times are compared as epoch milliseconds. The pack filter applies only to
 * items that have a section entry in one of the packs and a selected item selection.
 */
public interface GeneratorDataAccess {

    /**
     * Finds an item according to the following criteria:
     * 1. Proficiency > 1
     * 2. Proficiency < 8
     * 3. Seen count > 0
     * 4. Item is a item of one of the given packs
     * 5. Item has a displaytime that is < the current time ("Can be displayed now")
     * 6. Item is not the solution of one of the last rounds
     *
     * If there are multiple items passing these criteria, the one with the lowest priority is returned
     * @param numberOfRoundsBack  the number of most recent rounds whose solution items are excluded
     * @return the item or null if there is none
     * @throws SQLException
     */
    VocabularyKnowledge findSeenNotLearnedItemWithPassedDisplayTimeWithLowestPriority(long numberOfRoundsBack) throws SQLException;

    /**
     * Finds an item according to the following criteria:
     * 1. Seen count > 0
     * 2. Item is a item of one of the given packs
     * 3. Item has a displaytime that is < the current time ("Can be displayed now")
     * 4. Item is not the solution of one of the last rounds
     *
     * If there are multiple items passing these criteria, the one with the lowest priority is returned
     * @param numberOfRoundsBack  the number of most recent rounds whose solution items are excluded
     * @return the item or null if there is none
     * @throws SQLException
     */
    VocabularyKnowledge findSeenItemWithPassedDisplayTimeWithLowestPriority(long numberOfRoundsBack) throws SQLException;

    /**
     * Finds an item according to the following criteria:
     * 1. Seen count > 0
     * 2. Item is a item of one of the given packs
     * 3. Item is not the solution of one of the last rounds
     *
     * If there are multiple items passing these criteria the one with the lowest displaytime is returned
     * @param numberOfRoundsBack  the number of most recent rounds whose solution items are excluded
     * @return the item or null if there is none
     * @throws SQLException
     */
    VocabularyKnowledge findSeenItemWithLowestDisplayTime(long numberOfRoundsBack) throws SQLException;

    /**
     * Finds an item according to the following criteria:
     * 1. Item has a displaytime that is < the current time ("Can be displayed now")
     * 2. Item is not the solution of one of the last rounds
     *
     * If there are multiple items passing these criteria, the one with the lowest priority is returned
     * @param numberOfRoundsBack  the number of most recent rounds whose solution items are excluded
     * @return the item or null if there is none
     * @throws SQLException
     */
    VocabularyKnowledge findItemWithLowestPriorityWithPassedDisplayTime(long numberOfRoundsBack) throws SQLException;

    /**
     * Finds an item with the lowest lasttimeseen, independent of scheduling or previous learning
     * @return the item or null if there is none
     * @throws SQLException
     */
    VocabularyKnowledge findItemWithLowestLastTimeSeen() throws SQLException;

    /**
     * Checks if there are seen items that are not part of the last n rounds of Vocabulary Puzzles
     * @param n  see above
     * @return true if there is such an item, false if not
     * @throws SQLException
     */
    boolean isSeenItemNotAmongLastRounds(long n) throws SQLException;
}
