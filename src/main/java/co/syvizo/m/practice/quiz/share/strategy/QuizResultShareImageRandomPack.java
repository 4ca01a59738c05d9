/*
 * Share strategy that titles the image with the name of the pack holding the solution item of one
 * randomly chosen round.
 */
package co.syvizo.m.practice.quiz.share.strategy;

import android.content.Context;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.practice.quiz.data.QuizResults;

import java.util.Random;

public class QuizResultShareImageRandomPack extends QuizResultShareImageStrategy {

    private static final LLog LOG = LLogImpl.getLogger(QuizResultShareImageRandomPack.class);

    public QuizResultShareImageRandomPack(Context context) {
        super(context);
    }

    @Override
    public Type getType() {
        return Type.ImageRandomPack;
    }

    @Nullable
    protected String getTitle(QuizResults.Vocab vocab) {
        LOG.i("Create title from random pack ");
        int maxVocabItemIndex = vocab.originRounds.size();
        // nextInt takes an exclusive bound, so the index runs from 0 to size minus 1: with 4
        // rounds it is 0 to 3. A size of zero would throw, which shareFor rules out by checking
        // for an empty list first.
        int randomIndex = new Random().nextInt(maxVocabItemIndex);

        VocabularyItem vocabItem = vocab.originRounds.get(randomIndex).getSolutionItem();
        return getPackTitle(vocabItem);
    }

    @Nullable
    private String getPackTitle(VocabularyItem vocabularyItem) {
        Pack pack = VocabularyPackItemDao.tryFindPackForItem(vocabularyItem);
        if (pack != null) {
            return pack.getTitle();
        } else {
            // A missing pack is reported and null is returned, so shareFor shows an error toast
            // rather than sharing.
            ExceptionHandler.logAndSendException(new IllegalStateException("No Pack was found for: " + vocabularyItem));
            return null;
        }
    }
}
