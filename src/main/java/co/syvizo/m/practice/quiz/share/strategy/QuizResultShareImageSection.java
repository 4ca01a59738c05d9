/*
 * Share strategy that titles the image with the name of the section above the pack holding the
 * first round's solution item.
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
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.practice.quiz.data.QuizResults;

public class QuizResultShareImageSection extends QuizResultShareImageStrategy {
    private static final LLog LOG = LLogImpl.getLogger(QuizResultShareImageSection.class);

    public QuizResultShareImageSection(Context context) {
        super(context);
    }

    @Override
    public Type getType() {
        return Type.ImageSection;
    }

    @Nullable
    protected String getTitle(QuizResults.Vocab vocab) {
        LOG.i("Create title from pack section");
        // Index 0 is read unchecked; shareFor reaches here only with a non-empty round list.
        VocabularyItem vocabItem = vocab.originRounds.get(0).getSolutionItem();
        return getSectionTitle(vocabItem);
    }


    @Nullable
    private String getSectionTitle(VocabularyItem vocabItem) {
        // title stays null unless both lookups succeed. Each missing link, pack or section, is
        // reported separately, and the null return makes shareFor show an error toast.
        String title = null;
        Pack parentPack = VocabularyPackItemDao.tryFindPackForItem(vocabItem);

        if (parentPack != null) {
            Section parentSection = parentPack.tryGetParentSection();
            if (parentSection != null) {
                title = parentSection.getTitle();
            } else {
                ExceptionHandler.logAndSendException(new IllegalStateException("No section was found for: " + parentPack));
            }

        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("No Pack was found for: " + vocabItem));
        }

        return title;
    }
}
