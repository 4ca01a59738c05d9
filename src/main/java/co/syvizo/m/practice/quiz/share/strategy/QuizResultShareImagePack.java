/*
 * Share strategy that titles the image with the name of the pack holding the first round's
 * solution item.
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

public class QuizResultShareImagePack extends QuizResultShareImageStrategy {

    private static final LLog LOG = LLogImpl.getLogger(QuizResultShareImagePack.class);

    public QuizResultShareImagePack(Context context) {
        super(context);
    }

    @Override
    public Type getType() {
        return Type.ImagePack;
    }

    @Nullable
    protected String getTitle(QuizResults.Vocab vocab) {
        LOG.i("Create title from pack");
        // Reads index 0 without a check; shareFor calls getTitle only after confirming that the
        // round list is not empty.
        VocabularyItem vocabItem = vocab.originRounds.get(0).getSolutionItem();
        return getPackTitle(vocabItem);
    }

    @Nullable
    private String getPackTitle(VocabularyItem vocabularyItem) {

        Pack pack = VocabularyPackItemDao.tryFindPackForItem(vocabularyItem);
        if (pack != null) {
            return pack.getTitle();
        } else {
            // A missing pack is reported and null is returned, which makes shareFor show an error
            // toast instead of sharing.
            ExceptionHandler.logAndSendException(new IllegalStateException("No Pack was found for: " + vocabularyItem));
            return null;
        }
    }
}
