/*
 * Puzzle interaction tied to a vocabulary round, stored in the puzzle_vocab_interactions table
 * with an extra round id column. create sets the round id from test arguments and then the shared
 * fields through PuzzleInteraction.fill. verifyObject runs the base checks and then flags a
 * negative round id.
 */
package co.syvizo.alg.interactions;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.verify.VerifyBuilder;
import co.syvizo.test.core.PojoTest;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "puzzle_vocab_interactions")
public class PuzzleVocabularyInteraction extends PuzzleInteraction {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleVocabularyInteraction.class);

    /**
     * Used as the column name, the JSON key and the argument key, and also named in the raw delete
     * query in PuzzleVocabularyInteractionDao.
     */
    public static final String PUZZLE_VOCABULARY_ROUND_ID = "puzzleVocabularyRoundId";

    @JsonProperty(PUZZLE_VOCABULARY_ROUND_ID)
    @DatabaseField(columnName = PUZZLE_VOCABULARY_ROUND_ID)
    private int puzzleVocabularyRoundId;

//region Getter / Setter
//##################################################################################################
// Getter / Setter
//##################################################################################################
    public void setPuzzleVocabularyRoundId(int puzzleVocabularyRoundId) {
        this.puzzleVocabularyRoundId = puzzleVocabularyRoundId;
    }
//endregion Getter / Setter


//region Overrides
//##################################################################################################
// Overrides
//##################################################################################################

    @Override
    public void verifyObject() {
        super.verifyObject();
        VerifyBuilder verifyBuilder = VerifyBuilder.create(LOG, this);
        // Only negative ids are reported, so the default 0 of an unset round id passes.
        verifyBuilder.appendIfNegative(PUZZLE_VOCABULARY_ROUND_ID, puzzleVocabularyRoundId);
        verifyBuilder.execute();
    }

    public static PuzzleVocabularyInteraction create(PojoTest.Arguments arguments) {
        PuzzleVocabularyInteraction interaction = new PuzzleVocabularyInteraction();
        // Follows the same steps as PuzzleMathInteraction.create, reading the vocabulary round id
        // key.
        Integer puzzleVocabRoundId = arguments.tryGetInt(PuzzleVocabularyInteraction.PUZZLE_VOCABULARY_ROUND_ID);

        if (puzzleVocabRoundId != null) {
            interaction.setPuzzleVocabularyRoundId(puzzleVocabRoundId);
        } else {
            LOG.w("Missing puzzleMathRoundId");
        }

        // The shared item, time and type are filled after the round id, and each missing one is
        // warned about on its own.
        PuzzleInteraction.fill(interaction, arguments);

        return interaction;
    }
//endregion Overrides
}
