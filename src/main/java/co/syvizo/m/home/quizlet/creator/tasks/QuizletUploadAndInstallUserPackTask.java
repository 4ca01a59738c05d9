/*
 * Uploads a new set built from UploadSetData and, if requested, installs it through the parent
 * tasks. The upload listener records whether the upload succeeded and hands over the populated set
 * and its id. The inherited doInBackground then downloads the set's details by that id and runs
 * the folder-and-store install. Both flags are read right after upload() returns.
 */
package co.syvizo.m.home.quizlet.creator.tasks;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.creator.tasks.logic.UploadSetLogic;
import co.syvizo.m.home.quizlet.creator.tasks.logic.data.UploadSetData;

public class QuizletUploadAndInstallUserPackTask extends QuizletInstallUserSetTask {

    private final static LLog LOG = LLogImpl.getLogger(QuizletUploadAndInstallUserPackTask.class, false);
    private final UploadSetData uploadData;
    private boolean successUpload;
    private final boolean installAfterwards;

    public QuizletUploadAndInstallUserPackTask(UploadSetData uploadData,
                                               QuizletInstallForeignSetTask.WeakOnInstallFinishedListener listener, boolean installAfterwards) {
        // The id 0 is replaced by onSetPopulated through setSetId before the parent's download
        // uses it.
        super(0, listener);
        this.uploadData = uploadData;
        this.installAfterwards = installAfterwards;

    }

    @Override
    protected Void doInBackground(Void... voi) {
        LOG.i("doInBackground..upload set");
        new UploadSetLogic(uploadData, new UploadSetLogic.OnUploadFinishedListener() {
            @Override
            public void onFinished(boolean success) {
                QuizletUploadAndInstallUserPackTask.this.successUpload = success;
            }

            @Override
            public void onSetPopulated(IQuizletSet set) {
                QuizletUploadAndInstallUserPackTask.this.setSetId(set.getId());
                QuizletUploadAndInstallUserPackTask.this.setSetToInstall(set);
            }
        }).upload();

        // The install runs only when the upload succeeded and installAfterwards is true. The
        // folder becomes the upload title with "¨¨" removed, as a visible folder. Otherwise the
        // reported success is just the upload result.
        if (successUpload && installAfterwards) {
            setFolderToFind(uploadData.title.replace("¨¨", ""));
            setHiddenFolder(false);
            return super.doInBackground(voi);
        } else {
            setSuccess(successUpload);
        }

        return null;
    }
}
