/*
 * Creates a new set on the server through three chained queries. The empty set is created from the
 * upload data, its terms are added, and the set is then saved with the number of terms the server
 * returned. Each step starts only from the previous step's success callback. The listener hears
 * onSetPopulated as soon as the set exists, then one onFinished call: true after the save
 * succeeds, or false from whichever step fails first, including on a null or empty response.
 */
package co.syvizo.m.home.quizlet.creator.tasks.logic;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.creator.IQuizletTerm;
import co.syvizo.m.home.quizlet.creator.tasks.logic.data.TermData;
import co.syvizo.m.home.quizlet.creator.tasks.logic.data.UploadSetData;
import co.syvizo.m.home.quizlet.new_api.queries.sets.PopulateNewSet31Query;
import co.syvizo.m.home.quizlet.new_api.queries.sets.PopulateSetData;
import co.syvizo.m.home.quizlet.new_api.queries.sets.SavePoulatedSet31Query;
import co.syvizo.m.home.quizlet.new_api.queries.sets.SaveSetData;
import co.syvizo.m.home.quizlet.new_api.queries.terms.AddTermsToSet31Query;

import java.util.ArrayList;
import java.util.List;

/**
 * Logic to upload/populate a new set to the quizlet server.
 *
 */
public class UploadSetLogic {
  private static final LLog LOG = LLogImpl.getLogger(UploadSetLogic.class, false);
  private final UploadSetData uploadData;
  /**
   * Every path of the chain ends in a call on this listener, so it must not be null.
   */
  private final UploadSetLogic.OnUploadFinishedListener listener;

  public UploadSetLogic(UploadSetData uploadData, OnUploadFinishedListener listener) {
    this.uploadData = uploadData;
    this.listener = listener;
  }

  /**
   * Final step; size is the count of terms the server returned, passed into the save data along
   * with the set.
   */
  private void saveSet(IQuizletSet set, int size) {
    LOG.i("saveSet()");
    SaveSetData saveSetData = new SaveSetData(set, size);

    SavePoulatedSet31Query savePoulatedSet31Query = new SavePoulatedSet31Query(saveSetData);
    savePoulatedSet31Query.enqueue(false);
    savePoulatedSet31Query.execute(new QueryCallback<IQuizletSet>() {
      @Override
      public void onFailure() {
        LOG.e("onFailure could not save populated set!");
        listener.onFinished(false);
      }

      @Override
      public void onSuccess(IQuizletSet quizletSet) {
        if (quizletSet != null) {
          LOG.i("onSuccess(): populated set saved!");
          listener.onFinished(true);
        } else {
          LOG.e("saved set == null");
          onFailure();
        }
      }
    });
  }

  /**
   * Sends all terms of the upload data in one request, each tagged with the new set's id and its
   * zero-based position. For terms A, B and C, the positions are 0, 1 and 2 in list order.
   */
  private void storeTerms(final IQuizletSet set) {
    LOG.i("storeTerms() for new set id: " + set.getId());
    LOG.i("Going to store: " + uploadData.terms.size());
    List<AddTermsToSet31Query.PopulateTerm> populate = new ArrayList<>();
    for (int i = 0; i < uploadData.terms.size(); i++) {
      TermData termData = uploadData.terms.get(i);
      AddTermsToSet31Query.PopulateTerm pt = new AddTermsToSet31Query.PopulateTerm(set.getId(), i, termData.word, termData.def);
      populate.add(pt);
    }

    AddTermsToSet31Query addTermsToSet31Query = new AddTermsToSet31Query(populate, false);
    addTermsToSet31Query.enqueue(false);
    addTermsToSet31Query.execute(new QueryCallback<List<IQuizletTerm>>() {
      @Override
      public void onFailure() {
        LOG.e("onFailure() could not populate terms!");
        listener.onFinished(false);
      }

      @Override
      public void onSuccess(List<IQuizletTerm> terms) {
        // A null or empty term list from the server counts as failure, so saveSet runs only when
        // at least one term came back.
        if (terms != null && !terms.isEmpty()) {
          LOG.i("onSuccess: Terms populated! Size: " + terms.size());
          saveSet(set, terms.size());
        } else {
          onFailure();
        }
      }
    });
  }

  /**
   * Starts the chain with the set metadata and the term count taken from the local upload data.
   */
  public void upload() {
    PopulateSetData setData = new PopulateSetData(uploadData.title, uploadData.descr, uploadData.wordLang, uploadData.defLang,
        uploadData.terms.size());

    PopulateNewSet31Query query = new PopulateNewSet31Query(setData);
    query.enqueue(false);
    query.execute(new QueryCallback<IQuizletSet>() {

      @Override
      public void onFailure() {
        LOG.e("Could not populate set!");
        listener.onFinished(false);
      }

      @Override
      public void onSuccess(IQuizletSet set) {
        if (set != null) {
          LOG.i("onSuccess..set populated!");
          // Reported before the terms are stored, so the listener gets the new set even when a
          // later step fails and onFinished(false) follows.
          listener.onSetPopulated(set);
          storeTerms(set);
        } else {
          LOG.e("Poulated set == null!");
          onFailure();
        }
      }
    });
  }


  public interface OnUploadFinishedListener {
    public void onSetPopulated(IQuizletSet set);

    public void onFinished(boolean success);
  }
}
