/*
 * An async request that fills the study-mode item table from vocabulary pack items, but only when
 * that table is empty. executeRequest counts the existing study items. If there are any, it
 * answers NotRequired. Otherwise it loads every VocabularyPackItem, creates study items from them
 * and answers Success. Exceptions from the DAO calls propagate out of executeRequest.
 */
package co.syvizo.m.practice.study.requests;

import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.study.dao.StudyModeItemDao;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

import java.util.ArrayList;

public class StudyInitRequest extends AsyncRequest<StudyInitResponse> {

    private final static LLog LOG = LLogImpl.getLogger(StudyInitRequest.class, true);

    public StudyInitRequest() {
        super(StudyInitResponse.class, TrackAsyncTimingDetails.OFF);
    }

    @Override
    protected StudyInitResponse executeRequest() throws Exception {
        LOG.d("executeRequest()");
        StudyInitResponse response;

        long total = StudyModeItemDao.count();

        // Even one existing row means the table counts as initialised, so nothing is rebuilt or
        // merged.
        if (total > 0) {
            response = StudyInitResponse.forNotRequired();
        } else {

            // All vocabulary items are read at once and passed to StudyModeItemDao in a single
            // call.
            ArrayList<VocabularyPackItem> vocabData = new ArrayList<VocabularyPackItem>(VocabularyPackItemDao.getAll());
            StudyModeItemDao.createStudyModeItems(vocabData);

            response = StudyInitResponse.forSuccess();
        }

        return response;
    }

    @Override
    public long getExpectedDuration() {
        // Reports 10 * 1000 = 10000 as the expected duration.
        return 10 * 1000;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
