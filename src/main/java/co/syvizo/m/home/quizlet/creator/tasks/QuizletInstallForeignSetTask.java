/*
 * Runs a set install off the UI thread. doInBackground builds a QuizletPackCreator for the set and
 * starts a folder lookup. The lookup's callback either adds the set to the matching folder or
 * creates that folder and looks once more. Only after the set is added to a folder does the
 * creator store the pack, and the store result and its manner are what onPostExecute reports to
 * the listener. success and manner are written inside query callbacks, so the reported values
 * depend on those callbacks having run before onPostExecute.
 */
package co.syvizo.m.home.quizlet.creator.tasks;

import android.os.AsyncTask;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.creator.CreatorStoreResult;
import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.creator.QuizCreatorStatics;
import co.syvizo.m.home.quizlet.creator.QuizletPackCreator;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.home.quizlet.new_api.model.QuizletFolder;
import co.syvizo.m.home.quizlet.new_api.queries.BodyDataList;
import co.syvizo.m.home.quizlet.new_api.queries.folder.AddFolder31Query;
import co.syvizo.m.home.quizlet.new_api.queries.folder.AddSetToFolder31Query;
import co.syvizo.m.home.quizlet.new_api.queries.folder.FolderSetItem;
import co.syvizo.m.home.quizlet.new_api.queries.folder.GetFolders31Query;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Installs a set: a quizlet pack creator is instantiated for it, the set is added to the matching
 * quizlet folder (which is created if it does not exist yet) and then the pack is stored.
 */
public class QuizletInstallForeignSetTask extends AsyncTask<Void, Void, Void> {

    /**
     * Name of the folder that is created, as hidden, when isHiddenFolder is true. It is also the
     * starting value of folderToFind.
     */
    public static final String HIDDEN_SEMPER_FOLDER = "H_SMP_R";
    private final static LLog LOG = LLogImpl.getLogger(QuizletInstallForeignSetTask.class, false);

    /**
     * The constructor always replaces this default, with either the set title or INSTALL_SECTION.
     */
    private String folderToFind = HIDDEN_SEMPER_FOLDER;
    private boolean success;
    /**
     * Only setHiddenFolder can make this true. When it is true, a missing folder is created under
     * HIDDEN_SEMPER_FOLDER instead of under folderToFind.
     */
    private boolean isHiddenFolder = false;
    private Manner manner;

    private QuizletPackCreator creator;
    private IQuizletSet setToInstall; // Override with quizlet set
    /**
     * The listener is held weakly so the task does not keep it alive. onPostExecute skips the call
     * once the listener has been collected.
     */
    private final WeakReference<WeakOnInstallFinishedListener> weakListener;


    /**
     * A non-null, non-empty INSTALL_SECTION overrides the set title as the folder name. For
     * example, title "French" with INSTALL_SECTION "Languages" makes the task search for
     * "Languages".
     */
    public QuizletInstallForeignSetTask(IQuizletSet setToInstall, WeakOnInstallFinishedListener listener) {
        this.weakListener = new WeakReference<WeakOnInstallFinishedListener>(listener);
        this.setToInstall = setToInstall;
        this.folderToFind = setToInstall.getTitle();

        if (QuizCreatorStatics.INSTALL_SECTION != null && (!QuizCreatorStatics.INSTALL_SECTION.isEmpty())) {
            this.folderToFind = QuizCreatorStatics.INSTALL_SECTION;
            this.isHiddenFolder = false;
        }
    }

    /**
     * Without a user in QuizletAuthData this logs and returns, and no folder is created. On a true
     * result it calls findFolder(false), so the new folder is looked up once more without another
     * create, which ends the create-and-find cycle.
     */
    private void addFolder(final String folderName, final boolean isHidden) {
        LOG.d("addFolder");

        // For example, "Verbs¨¨" becomes "Verbs". findFolder also accepts the stripped form, so
        // the created folder can still be matched.
        final String folderNameEsc = folderName.replace("¨¨", "");
        QuizletAuthData data = QuizletAuthData.get();

        BodyDataList<AddFolder31Query.FolderData> body = new BodyDataList<AddFolder31Query.FolderData>();
        if (data.getUser() == null) {
            LOG.e("Could not create folder, no user in auth data!");
            return;
        }
        body.add(new AddFolder31Query.FolderData(folderNameEsc, "", isHidden, data.getUser().getId()));

        final AddFolder31Query query = new AddFolder31Query(body);
        query.enqueue(false);

        query.execute(new QueryCallback<Boolean>() {
            @Override
            public void onFailure() {
                LOG.e("Could not create hidden semper folder! onFailure() called!");
            }

            @Override
            public void onSuccess(Boolean done) {
                if (done) {
                    LOG.i("Folder " + folderNameEsc + " created!");
                    findFolder(false);
                } else {
                    LOG.e("Could not create hidden semper folder (onSuccess = false)!");
                }
            }
        });

    }

    /**
     * Sends a single item pairing the folder id with the set id. Only on success is the pack
     * stored, using the creator that doInBackground built earlier.
     */
    private void addSetToFolder(long folderId) {
        LOG.d("addSetToFolder()");

        BodyDataList<FolderSetItem> body = new BodyDataList<FolderSetItem>();
        body.add(new FolderSetItem(folderId, setToInstall.getId()));

        AddSetToFolder31Query query = new AddSetToFolder31Query(body);
        query.enqueue(false);

        query.execute(new QueryCallback<Void>() {
            @Override
            public void onFailure() {
                LOG.e("Could not add set to folder!");
            }

            @Override
            public void onSuccess(Void voi) {
                LOG.i("Set successfully added to folder!");
                success = true;

                // This overwrites the true set just above, so the final success means store()
                // returned Done. Any failure before this point leaves success at its false
                // default.
                QuizletPackCreator.CreatorResult result = creator.store();
                success = result.result.equals(CreatorStoreResult.Done);
                manner = result.creatorSetManner;
                LOG.i("Install of pack finished!!!");
            }
        });

    }

    /**
     * tryToAddIfNotFound is true on the first call from doInBackground and false on the call made
     * after addFolder. This allows at most one folder creation per install.
     */
    private void findFolder(final boolean tryToAddIfNotFound) {
        LOG.d("findFolder(), retry: " + tryToAddIfNotFound);

        GetFolders31Query query = new GetFolders31Query();

        query.enqueue(false);

        query.execute(new QueryCallback<List<QuizletFolder>>() {

            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(List<QuizletFolder> data) {
                LOG.d("Got folders!, size: " + data.size());
                // -1 means no folder matched. The first folder whose name equals folderToFind,
                // as given or without the "¨¨" marker, is used.
                long folderId = -1;
                for (QuizletFolder folder : data) {
                    if (folder.getName().equals(folderToFind) || folder.getName().equals(folderToFind.replace("¨¨", ""))) {
                        folderId = folder.getId();
                        LOG.i("Folder found!");
                        break;
                    }
                }

                // Folder not found: create it once, then give up
                if (folderId == -1) {
                    LOG.i("Folder NOT found!");
                    // In the visible case folderToFind is passed on as it is, and addFolder strips
                    // "¨¨" from it before creating the folder.
                    if (isHiddenFolder) {
                        if (tryToAddIfNotFound) {
                            addFolder(HIDDEN_SEMPER_FOLDER, true);
                        } else {
                            LOG.i("Folder not found, but won't retry...fail.");
                        }

                    } else {
                        LOG.d("Could not find a folder that has the name of the section! Try create");
                        if (tryToAddIfNotFound) {
                            addFolder(folderToFind, false);
                        } else {
                            LOG.i("Folder not found, but won't retry...fail.");
                        }
                    }

                } else {
                    // success found the folder!
                    addSetToFolder(folderId);
                }
            }
        });

    }

    @Override
    protected Void doInBackground(Void... params) {
        // The creator must exist before the lookup starts, because the callback in addSetToFolder
        // calls creator.store().
        creator = new QuizletPackCreator(setToInstall);
        this.findFolder(true);
        return null;
    }

    public QuizletPackCreator getCreator() {
        return creator;
    }

    public IQuizletSet getSetToInstall() {
        return setToInstall;
    }

    /**
     * If no folder was found, a query failed, or the store did not return Done, this reports
     * false. In the first two cases manner is also null.
     */
    @Override
    protected void onPostExecute(Void voi) {
        WeakOnInstallFinishedListener listener = weakListener.get();
        if (listener != null) {
            listener.onInstallFinished(success, manner, setToInstall.getId());
        }
    }

    public void setCreator(QuizletPackCreator creator) {
        this.creator = creator;
    }

    /**
     * Subclasses call these setters before super.doInBackground to swap in the set and the folder
     * rules. Setting the folder here replaces whatever the constructor chose, including
     * INSTALL_SECTION.
     */
    public void setFolderToFind(String folderToFind) {
        this.folderToFind = folderToFind;
    }

    public void setHiddenFolder(boolean isHiddenFolder) {
        this.isHiddenFolder = isHiddenFolder;
    }

    public void setSetToInstall(IQuizletSet setToInstall) {
        this.setToInstall = setToInstall;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Called on the UI thread with the outcome and the id of the set that was being installed.
     */
    public interface WeakOnInstallFinishedListener {
        public void onInstallFinished(final boolean success, @Nullable final Manner manner, final int setId);
    }
}
