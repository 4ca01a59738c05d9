package co.syvizo.m.alg.knowledge;

import java.sql.SQLException;

/**
 * Api to read the database
 */
public interface VocabularyKnowledgeDbReader {

    ///////////////////////////////////////////////////////////////////////////
    // Search methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Searches the database for an item which satisfies ALL of the following criteria:
     * <ol>
     *   <li>The last time the item has been seen is at lowest among all possible items</li>
     * </ol>
     * @return The item which matches the criteria, null if no item met the criteria
     */
    public VocabularyKnowledge findItemWithLowestLastTimeSeen() throws SQLException;

    /**
     * Searches the database for an item which satisfies ALL of the following criteria:
     * <ol>
     *   <li>If [roundsToExclude] is given: The item wasn't seen in the last [roundsToExclude] rounds</li>
     *   <li>The item's display time is in the past</li>
     *   <li>The item has the lowest priority</li>
     * </ol>
     * @return The item which matches the criteria, null if no item met the criteria
     */
    public VocabularyKnowledge findItemWithLowestPriorityWithPassedDisplayTime(long roundsToExclude) throws SQLException;

    /**
     * Searches the database for am item which satisfies ALL of the following criteria:
     * <ol>
     *   <li>The item was seen already</li>
     *   <li>The item wasn't seen in the last [roundsToExclude] rounds</li>
     *   <li>The item has the lowest displayTime</li>
     * </ol>
     * @return The item which matches the criteria, null if no item met the criteria
     */
    public VocabularyKnowledge findSeenItemWithLowestDisplayTime(long roundsToExclude) throws SQLException;

    /**
     * Searches the database for an item which satisfies ALL of the following criteria:
     * <ol>
     *   <li>The item was seen already</li>
     *   <li>The item wasn't learned yet</li>
     *   <li>The item's display time is in the past</li>
     *   <li>If [roundsToExclude] is given: The item wasn't seen in the last [roundsToExclude] rounds</li>
     *   <li>The item has the lowest priority</li>
     * </ol>
     * @return The item which matches the criteria, null if no item met the criteria
     */
    public VocabularyKnowledge find_Seen_NotLearned_PassedDisplayTime_LowestPriority(long roundsToExclude) throws SQLException;

    /**
     * Searches the database for an item which satisfies ALL of the following criteria:
     * <ol>
     *   <li>The item was seen already</li>
     *   <li>The item's display time is in the past</li>
     *   <li>If [roundsToExclude] is given: The item wasn't seen in the last [roundsToExclude] rounds</li>
     *   <li>The item has the lowest priority</li>
     * </ol>
     * @return The item which matches the criteria, null if no item met the criteria
     */
    public VocabularyKnowledge find_Seen_PassedDisplayTime_LowestPriority(long roundsToExclude) throws SQLException;

    /**
     * Searches in the database if there is any item that was already seen, but wasn't seen within the
     * last [roundsToExclude] rounds
     */
    public boolean isSeenItemNotAmongLastRounds(long roundsToExclude) throws SQLException ;

}
