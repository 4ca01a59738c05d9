/*
 * ORMLite table of vocabulary puzzle settings. The abstract level, flow, restore-level and
 * solve-duration members are fixed at zero here, and the duration setter discards its value. What
 * this type does track is a seen-in-a-row counter, the last solution id and an average knowledge
 * index, on top of the inherited mode, type and target duration.
 */
package co.syvizo.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = PuzzleVocabularySettings.TABLE_NAME)
public class PuzzleVocabularySettings extends PuzzleSettings {

    /**
     * Column names for queries; each matches its field name.
     */
    public static final String SEEN_IN_A_ROW = "seenInARow";
    public static final String LAST_SOLUTION_ID = "lastSolutionId";
    public static final String AVERAGE_KNOWLEDGE_INDEX = "averageKnowledgeIndex";

    public static final String TABLE_NAME = "puzzle_vocabulary_settings";

    @DatabaseField
    private int seenInARow;
    @DatabaseField
    private int lastSolutionId;
    @DatabaseField
    private float averageKnowledgeIndex;

    @Override
    public int getFlowAmount() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getRestoreLevel() {
        return 0;
    }

    @Override
    public int getLastSolveDuration() {
        return 0;
    }

    @Override
    public void setLastSolveDuration(int lastSolveDuration) {
        // Empty, no implementation needed
    }

    public float getAverageKnowledgeIndex() {
        return averageKnowledgeIndex;
    }

    public int getLastSolutionId() {
        return lastSolutionId;
    }

    public int getSeenInARow() {
        return seenInARow;
    }

    public void setAverageKnowledgeIndex(float averageKnowledgeIndex) {
        this.averageKnowledgeIndex = averageKnowledgeIndex;
    }

    public void setLastSolutionId(int lastSolutionId) {
        this.lastSolutionId = lastSolutionId;
    }

    public void setSeenInARow(int seenInARow) {
        this.seenInARow = seenInARow;
    }

    /**
     * Adds one with no upper bound; resetSeenInARow is the only way back to zero apart from
     * setSeenInARow.
     */
    public void increaseSeenInARow() {
        this.seenInARow += 1;
    }

    public void resetSeenInARow() {
        this.seenInARow = 0;
    }

}
