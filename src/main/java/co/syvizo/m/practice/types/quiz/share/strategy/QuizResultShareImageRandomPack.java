/*
 * Share strategy that titles the image with the pack name of a randomly chosen round's solution
 * item, so sharing the same results twice can give different titles. A missing pack is reported as
 * an IllegalStateException and yields null, which the base class turns into an error toast.
 */
package co.syvizo.m.practice.types.quiz.share.strategy;

import android.content.Context;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.practice.types.quiz.data.QuizResults;

import java.util.Random;

public class QuizResultShareImageRandomPack extends QuizResultShareImageStrategy {

    private static final LLog LOG = LLogImpl.getLogger(QuizResultShareImageRandomPack.class);

    public QuizResultShareImageRandomPack(Context context) {
        super(context);
    }

    @Nullable
    private String getPackTitle(VocabularyItem vocabularyItem) {
        Pack pack = VocabularyPackItemDao.tryFindPackForItem(vocabularyItem);
        if (pack != null) {
            return pack.getTitle();
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("No Pack was found for: " + vocabularyItem));
            return null;
        }
    }

    @Nullable
    @Override
    protected String getTitle(QuizResults.Vocab vocabResults) {
        LOG.i("Create title from random pack ");
        Random random = new Random();
        // nextInt returns 0 up to size minus one, so any round can be picked. It would throw on an
        // empty list, which shareFor rules out before calling getTitle.
        int randomPosition = random.nextInt(vocabResults.originRounds.size());
        return getPackTitle(vocabResults.originRounds.get(randomPosition).getSolutionItem());
    }

    @Override
    public Type getType() {
        return Type.ImageRandomPack;
    }

}
