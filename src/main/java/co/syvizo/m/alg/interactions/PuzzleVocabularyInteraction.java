/*
 * Vocabulary-round variant of a puzzle interaction, stored in table puzzle_vocab_interactions and
 * linked to its round by an integer round id. Instances come from the round constructor, from the
 * no-arg constructor with setters, or from create, which reads test arguments and hands the shared
 * fields to PuzzleInteraction.fill. verifyObject adds a round-id check to the base checks.
 */
package co.syvizo.m.alg.interactions;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.core.PojoTest;
import co.syvizo.m.application.util.verify.VerifyBuilder;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "puzzle_vocab_interactions")
public class PuzzleVocabularyInteraction extends PuzzleInteraction
{
    private static final LLog LOG = LLogImpl.getLogger(PuzzleVocabularyInteraction.class);

    public final static String PUZZLE_VOCABULARY_ROUND_ID = "puzzleVocabularyRoundId";

    @JsonProperty(PUZZLE_VOCABULARY_ROUND_ID)
    @DatabaseField(columnName = PUZZLE_VOCABULARY_ROUND_ID)
    private int puzzleVocabularyRoundId;

    public PuzzleVocabularyInteraction() {
    }

    public PuzzleVocabularyInteraction(PuzzleVocabularyRound puzzleVocabularyRound) {
        this.puzzleVocabularyRoundId = puzzleVocabularyRound.getId();
    }


    /**
     * When the round id argument is absent, the method logs a warning and also sends a
     * WarnException through ExceptionHandler. The interaction keeps round id 0 before its shared
     * fields are filled.
     */
    public static PuzzleVocabularyInteraction create(PojoTest.Arguments arguments)
    {
        Integer puzzleVocabularyInteractionId = arguments.tryGetInt(PUZZLE_VOCABULARY_ROUND_ID);

        PuzzleVocabularyInteraction interactionToFill;

        if (puzzleVocabularyInteractionId != null)
        {
            interactionToFill = new PuzzleVocabularyInteraction();
            interactionToFill.setPuzzleVocabularyRoundId(puzzleVocabularyInteractionId);
        }
        else
        {
            LOG.w("Missing puzzleMathRoundId");
            ExceptionHandler.logAndSendException(new WarnException());
            interactionToFill = new PuzzleVocabularyInteraction();
        }

        PuzzleInteraction.fill(interactionToFill, arguments);
        return interactionToFill;
    }

    public int getPuzzleVocabularyRoundId()
    {
        return puzzleVocabularyRoundId;
    }

    public void setPuzzleVocabularyRoundId(int puzzleVocabularyRoundId)
    {
        this.puzzleVocabularyRoundId = puzzleVocabularyRoundId;
    }

    @Override
    public void verifyObject()
    {
        // The base checks and the round-id check each report through their own mechanism, so one
        // object can produce both reports.
        super.verifyObject();

        VerifyBuilder vb = VerifyBuilder.create(LOG, this);

        vb.appendIfNegative(PUZZLE_VOCABULARY_ROUND_ID, puzzleVocabularyRoundId);

        vb.hasProblem();
    }
}
