/*
 * Moves an installed pack from one section to another, both locally and in the user's Quizlet
 * folders. doInBackground loads the old section, the optional new section and the pack. If both
 * the old section and the pack exist, it removes the set from the folder named after the old
 * section, starts a chain that finds or creates the target folder, confirms the set matches the
 * pack, and adds it. It also moves the pack locally. The online chain runs only for a logged-in
 * user, while the local move does not depend on login. Each callback starts the next step, so any
 * failure just logs and ends the chain.
 */
package co.syvizo.m.home.quizlet.creator.tasks;

import android.os.AsyncTask;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.QuizletConstants;
import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.creator.tasks.logic.RemoveSetFromFolderLogic;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.home.quizlet.new_api.model.QuizletFolder;
import co.syvizo.m.home.quizlet.new_api.model.QuizletUser;
import co.syvizo.m.home.quizlet.new_api.queries.BodyDataList;
import co.syvizo.m.home.quizlet.new_api.queries.folder.AddFolder31Query;
import co.syvizo.m.home.quizlet.new_api.queries.folder.AddSetToFolder31Query;
import co.syvizo.m.home.quizlet.new_api.queries.folder.FolderSetItem;
import co.syvizo.m.home.quizlet.new_api.queries.folder.GetFolders31Query;
import co.syvizo.m.home.quizlet.new_api.queries.sets.SetDetails31Query;

import java.util.List;

public class QuizletMoveSetTask extends AsyncTask<Void, Void, Void> {

    private static final LLog LOG= LLogImpl.getLogger(QuizletMoveSetTask.class, false);
    private final int packId;
    /**
     * A null value means the pack goes into a new section rather than an existing one.
     */
    private final Integer newSectionId;
    private final int oldSectionId;

    /**
     * Captured at construction. It is null when no one is logged in, which turns off every online
     * step.
     */
    private final QuizletUser theUser;
    private Section newSection;
    private Section oldSection;
    private Pack pack;

    public QuizletMoveSetTask(int packId, int oldSectionId, @Nullable Integer newSectionId) {
        this.packId = packId;
        this.newSectionId = newSectionId;
        this.oldSectionId = oldSectionId;

        if (QuizletAuthData.isLoggedIn()) {
            theUser = QuizletAuthData.get().getUser();
        } else {
            theUser = null;
        }

    }

    /**
     * Last step of the online chain. The pack id is sent as the set id.
     */
    private void addSetToFolder(long folderId) {
        LOG.d("addSetToFolder() folderId: " + folderId);

        FolderSetItem item = new FolderSetItem(folderId, packId);

        BodyDataList<FolderSetItem> body = new BodyDataList<FolderSetItem>();
        body.add(item);

        AddSetToFolder31Query query = new AddSetToFolder31Query(body);
        query.enqueue(false);

        query.execute(new QueryCallback<Void>() {
            @Override
            public void onFailure() {
                LOG.e("Could not add set to folder, finally.");
            }

            @Override
            public void onSuccess(Void voi) {
                LOG.i("Finally could add set to folder!!");

            }
        });
    }

    /**
     * Fetches the set whose id equals packId and compares its title, with "¨¨" removed, to the
     * installed pack's title. For example, "Verbs¨¨" matches a pack titled "Verbs". A null set or
     * a title mismatch is treated as a failure and nothing is added.
     */
    private void findAndAddSet(final long folderId) {
        LOG.d("findAndAddSet() id: " + packId);

        SetDetails31Query query = new SetDetails31Query(packId);
        query.enqueue(false);
        query.setPerPage(5);

        query.execute(new QueryCallback<IQuizletSet>() {
            @Override
            public void onFailure() {
                LOG.e("Could not find set, can't move");
            }

            @Override
            public void onSuccess(IQuizletSet set) {
                LOG.d("onSuccess()");

                if (set != null && set.getTitle().replace("¨¨", "").equals(pack.getTitle())) {
                    LOG.i("Set found!! Can move online, too!");
                    addSetToFolder(folderId);

                } else {
                    // Calls its own onFailure so that a mismatch is logged the same way as a
                    // failed query.
                    onFailure();
                }
            }
        });
    }

    /**
     * The first folder whose name matches exactly is used. tryToCreate is true from doInBackground
     * and false after a creation, so at most one folder is created. A null folder list ends the
     * chain without creating anything.
     */
    private void findAndAddToFolder(final String folderName, final boolean tryToCreate) {
        LOG.i("findAndAddToFolder() " + folderName);

        GetFolders31Query query = new GetFolders31Query();
        query.enqueue(false);

        query.execute(new QueryCallback<List<QuizletFolder>>() {
            @Override
            public void onFailure() {
                LOG.e("onFailure, could not addSetToFolder to new folder");
            }

            @Override
            public void onSuccess(List<QuizletFolder> data) {
                LOG.d("onSuccess()");
                if (data != null) {
                    for (QuizletFolder folder : data) {
                        if (folder.getName().equals(folderName)) {
                            LOG.i("Found new folder, try to addSetToFolder.");
                            findAndAddSet(folder.getId());
                            return;
                        }
                    }
                    LOG.e("Folder not found...can't addSetToFolder, try to create folder: " + tryToCreate);
                    if (tryToCreate) {
                        tryToCreateFolder(folderName);
                    }


                }

            }
        });

    }

    /**
     * Uses the new section's title when that section was loaded, and the pack title otherwise,
     * passed through removePackId. newSection is null both when no target id was given and when
     * the lookup failed.
     */
    private String getNewFolderName(Pack pack) {
        String title = pack.getTitle();
        return QuizletConstants.removePackId((newSection != null) ? newSection.getTitle() : title);
    }

    /**
     * theUser.getId() is needed here. It is non-null on this path because the chain only starts
     * inside the theUser != null branch.
     */
    private void tryToCreateFolder(final String folderName) {
        LOG.d("tryToCreateFolder() : " + folderName);

        AddFolder31Query.FolderData data = new AddFolder31Query.FolderData(
                folderName, "", false, theUser.getId());

        BodyDataList<AddFolder31Query.FolderData> body = new BodyDataList<AddFolder31Query.FolderData>();
        body.add(data);

        AddFolder31Query query = new AddFolder31Query(body);
        query.enqueue(false);

        query.execute(new QueryCallback<Boolean>() {

            @Override
            public void onFailure() {
                LOG.e("onFailure() Could not create new folder.");
            }

            @Override
            public void onSuccess(Boolean success) {

                if (success) {
                    LOG.i("onSuccess, could create new folder!");
                    // Searches again with tryToCreate false, so a folder that still cannot be
                    // found is not created a second time.
                    findAndAddToFolder(folderName, false);

                } else {
                    LOG.e("onSuccess returned from addFolderQuery, but result is failure!");
                }

            }
        });
    }

    @Override
    protected Void doInBackground(Void... params) {
        LOG.i("doInBackground()");

        oldSection = SectionDao.tryGetSectionById(oldSectionId);
        newSection = (newSectionId != null) ? SectionDao.tryGetSectionById(newSectionId) : null;
        pack = PackDao.tryGetInstalledPackById(packId);

        // If either lookup failed, nothing is moved, online or locally.
        if (oldSection != null && pack != null) {
            if (theUser != null) {
                LOG.i("User logged in, can move on quizlet.");

                // The set is removed from the old section's folder before the add chain starts.
                new RemoveSetFromFolderLogic(oldSection.getTitle(), packId).remove();
                findAndAddToFolder(getNewFolderName(pack), true);
            } else {
                LOG.e("User NOT logged in, can't move on quizlet.");
            }

            // The physical installation of the pack
            if (newSectionId == null) {
                pack.moveIntoNewSection(oldSection);
            } else {
                pack.moveIntoExistingSection(oldSection, newSection);
            }

        }

        return null;
    }
}
