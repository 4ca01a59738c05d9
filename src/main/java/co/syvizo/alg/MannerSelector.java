/*
 * Decides whether the next round uses math or vocabulary content by querying the active sections
 * of both pack types for a puzzle mode and choosing at random, weighted by the number of vocab
 * sections. The outcome is a Result holding a Manner and a PackListCreator; any exception during
 * selection is caught and ends in the empty result, whose manner is VOCABULARY with an empty pack
 * list.
 */
package co.syvizo.alg;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.getpacks.data.core.Section;

import java.util.List;
import java.util.Random;

public interface MannerSelector {
    
    public static class Result {
        
        public final Manner manner;
        public final PackListCreator packs;
        
        public static Result emptyResult() {
            return new Result();
        }

        public static Result forMathSections(List<Section> mathSections) {
            PackListCreator packList = PackListCreator.fromSections(mathSections);
            return new Result(Manner.MATH, packList);
        }
        
        private Result(Manner manner, PackListCreator packs) {
            this.manner = manner;
            this.packs = packs;
        }
        
        /**
         * An empty result reports VOCABULARY with no packs, so its manner alone does not show that
         * nothing was found; hasPacks returns false for it.
         */
        private Result() {
            this.manner = Manner.VOCABULARY;
            this.packs = PackListCreator.emptyList();
        }

        public boolean hasPacks() {
            return packs.size() > 0;
        }

        public static Result forVocabSections(List<Section> mathSections) {
            return null;
        }

        public static Result forException(Exception e) {
            ExceptionHandler.logAndSendException(e);
            return emptyResult();
        }

    }
    
    public static class Select {
        
        private static final LLog LOG = LLogImpl.getLogger(Select.class);
        
        /**
         * Math vs vocab selection algorithm. Math sections are used with probability 1 / (num of vocab sections + 1).
         */
        public static Result selectController(PuzzleMode puzzleMode) {

            try {

                List<Section> vocabSections = SectionDao.queryForActiveSections(puzzleMode, PackType.Vocab);
                List<Section> mathSections  = SectionDao.queryForActiveSections(puzzleMode, PackType.Legacy);

                LOG.d("active vocab sections: " + vocabSections);
                LOG.d("active math sections: " + mathSections);

                // Math is considered only when at least one math section is active; otherwise the
                // vocab branch below decides.
                if(mathSections.size() > 0) {
                    // With 3 vocab sections math is chosen when nextDouble is below 0.25. With no
                    // vocab sections the probability is 1.0, and since nextDouble is always below
                    // 1.0, math is always chosen.
                    double mathProbability = 1.0 / (vocabSections.size() + 1);
                    Random random = new Random();

                    if(random.nextDouble() < mathProbability) {
                        return Result.forMathSections(mathSections);
                    }

                }

                // Reached when math was not drawn or no math section exists; with no vocab
                // sections either, the empty result is returned.
                if(vocabSections.size() > 0) {
                    return Result.forVocabSections(mathSections);
                } else {
                    return Result.emptyResult();
                }

            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
                return Result.forException(e);
            }
        }
        
        
    }
    
}
