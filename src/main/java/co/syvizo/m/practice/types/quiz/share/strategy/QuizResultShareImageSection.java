/*
 * Share strategy that titles the image with the section found for the pack holding the first
 * round's solution item. The lookup goes from item to pack to section. A miss at either step
 * reports an IllegalStateException naming what was not found and falls through to return null,
 * which the base class answers with an error toast.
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
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.practice.types.quiz.data.QuizResults;

public class QuizResultShareImageSection extends QuizResultShareImageStrategy {

    private static final LLog LOG = LLogImpl.getLogger(QuizResultShareImageSection.class);


    public QuizResultShareImageSection(Context context) {
        super(context);
    }

    @Nullable
    private String getSectionTitle(VocabularyItem vocabularyItem) {
        Pack pack = VocabularyPackItemDao.tryFindPackForItem(vocabularyItem);
        if (pack != null) {
            Section section = Pack_SectionDao.tryFindFirstSectionFor(pack);
            if (section != null) {
                return section.getTitle();
            } else {
                ExceptionHandler.logAndSendException(new IllegalStateException("No section was found for: " + pack));
            }
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("No Pack was found for: " + vocabularyItem));
        }
        // Both failure paths reach this line after their report.
        return null;
    }

    @Nullable
    @Override
    protected String getTitle(QuizResults.Vocab vocabResults) {
        LOG.i("Create title from pack section");
        return getSectionTitle(vocabResults.originRounds.get(0).getSolutionItem());
    }

    @Override
    public Type getType() {
        return Type.ImageSection;
    }
}
