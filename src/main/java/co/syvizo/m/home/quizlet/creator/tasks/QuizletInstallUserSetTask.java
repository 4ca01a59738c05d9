/*
 * Installs a set known only by its id. doInBackground downloads the set details, stamps the
 * logged-in user as the set's creator, and swaps the downloaded set in for the empty placeholder
 * given to the parent. It then runs the parent's folder-and-store install. If the download fails
 * or returns no terms, the parent install is skipped and success is reported as false.
 */
package co.syvizo.m.home.quizlet.creator.tasks;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.QueryFactory;
import co.syvizo.m.home.quizlet.QuizletQuery;
import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.home.quizlet.new_api.model.QuizletSet;
import co.syvizo.m.home.quizlet.new_api.model.QuizletUser;

/**
 * Downloads the details of a set by its id first and then installs it like a foreign set.
 */
public class QuizletInstallUserSetTask extends QuizletInstallForeignSetTask {

    private final static LLog LOG = LLogImpl.getLogger(QuizletInstallUserSetTask.class, false);

    private int setId;
    private final QuizletUser user;
    private boolean successDetailDownload;

    public QuizletInstallUserSetTask(int setId, QuizletInstallForeignSetTask.WeakOnInstallFinishedListener listener) {
        // The empty QuizletSet only fills the parent's constructor. setSetToInstall later replaces
        // the set but not the folder name the parent derived from it.
        super(new QuizletSet(), listener);
        this.setId = setId;

        // The user is read once at construction, and its name and image are stamped onto the
        // downloaded set.
        user = QuizletAuthData.get().getUser();

    }

    @Override
    protected Void doInBackground(Void... params) {
        LOG.i("doInBackground(), download details.");

        final QuizletQuery<IQuizletSet> setQuery = QueryFactory.getSetDetails(setId);

        setQuery.enqueue(false);
        setQuery.execute(new QueryCallback<IQuizletSet>() {
            @Override
            public void onFailure() {
                LOG.e("onFailure()");
                successDetailDownload = false;
            }

            @Override
            public void onSuccess(IQuizletSet theSet) {
                // A null set, or a set with no terms, counts as a failed download.
                if (theSet == null || theSet.getTerms().isEmpty()) {
                    LOG.e("failed due data corruption.");
                    successDetailDownload = false;
                    return;
                }

                LOG.i("onSuccess()");
                theSet.setCreator(user.getName(), user.getImageUrl());
                QuizletInstallUserSetTask.this.setSetToInstall(theSet);
                successDetailDownload = true;
            }
        });

        // The flag is read right after execute returns. The install starts only if the callback
        // has already set it to true; otherwise the flag keeps its false default.
        if (successDetailDownload) {
            LOG.i("Begin with install.");
            return super.doInBackground(params);
        } else {
            setSuccess(false);
        }

        return null;
    }

    /**
     * This only gets to overwrite the setId for upload tasks.
     *
     * @param setId
     */
    protected void setSetId(int setId) {
        this.setId = setId;
    }
}
