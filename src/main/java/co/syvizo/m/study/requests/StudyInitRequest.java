/*
 * Background request that fills the study mode item table once. If the table already has rows it
 * reports NotRequired; otherwise it copies every vocabulary pack item into study mode items and
 * reports Success. It runs through the app's AsyncRequest base with timing tracking switched off.
 */
package co.syvizo.m.study.requests;

import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.study.dao.StudyModeItemDao;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

import java.util.ArrayList;

public class StudyInitRequest extends AsyncRequest<StudyInitResponse> {

    private static final LLog LOG = LLogImpl.getLogger(StudyInitRequest.class, true);

    public StudyInitRequest() {
        super(StudyInitResponse.class, TrackAsyncTimingDetails.OFF);
    }

    @Override
    protected StudyInitResponse executeRequest() throws Exception {
        LOG.d("executeRequest()");

        StudyInitResponse response;

        // A single existing row counts as initialised, so a partly filled table is not topped up
        // on later runs.
        if (StudyModeItemDao.count() > 0) {
            response = StudyInitResponse.forNotRequired();
        } else {

            final ArrayList<VocabularyPackItem> allItems =
                    new ArrayList<VocabularyPackItem>(VocabularyPackItemDao.getAll());
            StudyModeItemDao.createStudyModeItems(allItems);

            response = StudyInitResponse.forSuccess();
        }

        return response;
    }


    @Override
    public long getExpectedDuration() {
        // Fixed estimate of 10 * 1000 = 10000, whatever the number of items copied.
        return 10 * 1000;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
