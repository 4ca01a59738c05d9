/*
 * Builds one flashcard round from a single pack. It runs the vocabulary generator with the normal
 * option-amount calculator over a reader for just that pack's ID. If the generated round is not a
 * flashcard round, it is logged and a RoundGenerationException carrying it is thrown instead of
 * being returned.
 */
package co.syvizo.alg;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.exceptions.RoundGenerationException;
import co.syvizo.alg.options.amount.OptAmCalcVocab;

public class PuzzleGeneratorFlashcard {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleGeneratorFlashcard.class);

    public static PuzzleFlashcardRound generateRound(int packId, PuzzleMode mode) {
        VocabularyKnowledgeDbReader dbReader = VocabularyKnowledgeDbReader.Factory.getFor(PackIdList.forId(packId));
        OptAmCalcVocab optAmCalcVocab = OptAmCalcVocab.Factory.normal();

        PuzzleGeneratorVocab generator = PuzzleGeneratorVocab.forMode(mode, dbReader, optAmCalcVocab);

        PuzzleRound round = generator.generateRound();

        if (round.isFlashcardRound()) {
            return round.convertToFlashcardRound();
        } else {
            LOG.e("Round was not flashcard or could not generate round: " + round);
            throw new RoundGenerationException(round);
        }
    }

}
