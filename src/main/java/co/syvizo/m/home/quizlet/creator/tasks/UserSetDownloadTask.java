/*
 * Fetches the logged-in user's sets from the server and installs each one as a local pack.
 * doInBackground starts two query chains. One lists the user's folders and, for every folder not
 * marked deleted, lists that folder's sets. The other lists the sets created by the user. Both
 * feed downloadAndInstallSet, which skips sets PackDao reports as installed, fetches the full set
 * details, fills in the creator and hands the result to installSet for storage. findFolder and
 * addFolder form a separate chain that looks up a folder named after a set's title and creates it
 * at most once when it is missing.
 */
package co.syvizo.m.home.quizlet.creator.tasks;

import android.os.AsyncTask;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.creator.CreatorStoreResult;
import co.syvizo.m.getpacks.events.bus.SectionChangeEvent;
import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.QueryFactory;
import co.syvizo.m.home.quizlet.QuizletConstants;
import co.syvizo.m.home.quizlet.QuizletQuery;
import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.creator.IQuizletUser;
import co.syvizo.m.home.quizlet.creator.QuizletPackCreator;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.home.quizlet.new_api.model.QuizletFolder;
import co.syvizo.m.home.quizlet.new_api.queries.BodyDataList;
import co.syvizo.m.home.quizlet.new_api.queries.folder.AddFolder31Query;
import co.syvizo.m.home.quizlet.new_api.queries.folder.GetFolders31Query;
import co.syvizo.m.home.quizlet.new_api.queries.folder.GetSetsOfFolder31Query;

import java.util.List;

/**
 * Downloads and installs all sets of the logged in user, including the sets contained in the user's folders.
 *
 */
public class UserSetDownloadTask extends AsyncTask<Void, Void, Void> {
  private static final LLog LOG = LLogImpl.getLogger(UserSetDownloadTask.class, false);
  private static final String USER_SECTION_NAME = "Your packs";
  /**
   * User whose sets are listed; its name and image also serve as the fallback creator when a
   * listed set carries none.
   */
  private final IQuizletUser theUser;

  /**
   * Private, so instances come only from start, which runs each one on the thread pool executor.
   */
  private UserSetDownloadTask(IQuizletUser theUser) {
    this.theUser = theUser;
  }

  /**
   * Creates a folder named after the set title with its pack id removed. On a true response it
   * looks the folder up again through findFolder with retries disabled, so one missing folder
   * leads to at most one creation attempt.
   */
  private void addFolder(final IQuizletSet set, boolean isRetry) {
    LOG.d("addFolder");
    QuizletAuthData authData = QuizletAuthData.get();
    BodyDataList<AddFolder31Query.FolderData> list = new BodyDataList<>();
    String name = QuizletConstants.removePackId(set.getTitle());

    // The owner id comes from the stored login data, not from theUser, and isRetry is passed into
    // the folder data unchanged.
    list.add(new AddFolder31Query.FolderData(name, "", isRetry, authData.getUser().getId()));
    AddFolder31Query query = new AddFolder31Query(list);
    query.enqueue(false);

    query.execute(new QueryCallback<Boolean>() {
      @Override
      public void onFailure() {
        LOG.e("Could not create hidden semper folder! onFailure() called!");
      }

      @Override
      public void onSuccess(Boolean aBoolean) {
        // A false result ends the chain with only a log entry; no further lookup follows.
        if (aBoolean) {
          LOG.i("Folder " + set.getTitle() + " created!");
          findFolder(set, false);
        } else {
          LOG.e("Could not create hidden semper folder (onSuccess = false)!");
        }
      }
    });
  }

  /**
   * The listed entry only supplies the id, title and creator, so the full set is fetched again
   * before it is stored under sectionName.
   */
  private void downloadAndInstallSet(final IQuizletSet set, final String sectionName) {
    LOG.d("downloadAndInstallSet(), id: " + set.getId() + ", title: " + set.getTitle() + ", sectionName: " + sectionName);

    // The check runs when this method is called. A set listed both in a folder and among the
    // user's sets is skipped if the other path has already stored it.
    if (PackDao.isPackInstalled(set.getId())) {
      LOG.i("Set with id: " + set.getId() + " is already installed!");
    } else {
      LOG.d("load terms for set " + set.getTitle());
      QuizletQuery<IQuizletSet> query = QueryFactory.getSetDetails(set.getId());
      query.enqueue(false);
      query.execute(new QueryCallback<IQuizletSet>() {
        @Override
        public void onFailure() {
          LOG.e("Terms for set with id: " + set.getId() + " could not be downloaded!");
        }

        @Override
        public void onSuccess(IQuizletSet complete) {
          LOG.d("Details for Set " + set.getTitle() + " downloaded.");
          IQuizletUser creator = set.getCreator();

          // take the creator from the listed set, fall back to the current user
          if (creator != null) {
            complete.setCreator(creator.getName(), creator.getImageUrl());
          } else {
            complete.setCreator(theUser.getName(), theUser.getImageUrl());
          }

          installSet(complete, sectionName);
        }
      });
    }
  }

  /**
   * Lists the sets of one folder and installs each set not marked deleted, using the folder's name
   * to choose the section.
   */
  private void downloadSetsOfFolder(final QuizletFolder folder) {
    LOG.d("downloadSetsOfFolder() : " + folder.getName());

    GetSetsOfFolder31Query query = new GetSetsOfFolder31Query(folder.getId());
    query.enqueue(false);
    query.execute(new QueryCallback<List<IQuizletSet>>() {
      @Override
      public void onFailure() {
        LOG.e("Could not download sets of folder: " + folder.getName());
      }

      @Override
      public void onSuccess(List<IQuizletSet> sets) {
        LOG.i("Got all sets of folder " + folder.getName() + ", size: " + sets.size());
        String sectionName;
        // Only a folder whose name equals this literal exactly is filed under USER_SECTION_NAME;
        // every other folder becomes a section with its own name.
        if (folder.getName().equals("H_SMP_R")) {
          sectionName = USER_SECTION_NAME;
        } else {
          sectionName = folder.getName();
        }
        LOG.d("Will use sectionName: " + sectionName);
        for (IQuizletSet set : sets) {
          if (!set.isDeleted()) {
            downloadAndInstallSet(set, sectionName);
          } else {
            LOG.d("Found deleted set: " + set.getId());
          }

          LOG.d("set installed.!");
        }
      }
    });
  }

  /**
   * Looks up the folder whose name equals the set title with its pack id removed. If it is found,
   * the set is installed under its full title. If not, a folder is created when retryAllowed is
   * true; otherwise the lookup is logged as failed.
   */
  private void findFolder(final IQuizletSet set, final boolean retryAllowed) {
    LOG.d("findFolder(), retry: " + retryAllowed);

    GetFolders31Query getFolders31Query = new GetFolders31Query();
    getFolders31Query.enqueue(false);
    getFolders31Query.execute(new QueryCallback<List<QuizletFolder>>() {
      @Override
      public void onFailure() {
        LOG.e("Could finally not find folder.");
      }

      @Override
      public void onSuccess(List<QuizletFolder> quizletFolders) {
        LOG.d("Got folders!, size: " + quizletFolders.size());
        String stripedTitle = QuizletConstants.removePackId(set.getTitle());
        QuizletFolder target = null;
        for (QuizletFolder quizletFolder : quizletFolders) {
          // The comparison is exact and case-sensitive, and the break keeps the first folder with
          // that name when several match.
          if (quizletFolder.getName().equals(stripedTitle)) {
            target = quizletFolder;
            LOG.i("Folder found!");
            break;
          }
        }

        if (target == null) {
          LOG.d("Could not find a folder that has the name of the section! Try create");
          if (retryAllowed) {
            addFolder(set, false);
          } else {
            // Calls this callback's own onFailure, so a missing folder with no retry left is
            // logged like a failed query.
            onFailure();
          }
        } else {
          downloadAndInstallSet(set, set.getTitle());
        }
      }
    });
  }

  /**
   * Stores the set as a pack under sectionName. Only a Done result raises SectionChangeEvent; any
   * other result is only logged.
   */
  private void installSet(IQuizletSet set, String sectionName) {
    LOG.d("install set: " + set.getTitle() + " with sectionName: " + sectionName);
    QuizletPackCreator creator = new QuizletPackCreator(set, sectionName);

    if (creator.store().result.equals(CreatorStoreResult.Done)) {
      LOG.i("Set " + set.getTitle() + " successfully downloaded and stored!");
      SectionChangeEvent.raise();
    } else {
      LOG.e("Set with id: " + set.getId() + " could not be stored!!");
    }
  }

  /**
   * Lists the sets created by theUser and installs every one not marked deleted under
   * USER_SECTION_NAME.
   */
  private void installSetsFromUser() {
    LOG.d("installSetsFromUser()");

    QuizletQuery<List<IQuizletSet>> query = QueryFactory.getUserSets(theUser.getId());
    query.enqueue(false);
    query.execute(new QueryCallback<List<IQuizletSet>>() {
      @Override
      public void onFailure() {
        LOG.e("onFailure! Could not download users sets!");
      }

      @Override
      public void onSuccess(List<IQuizletSet> quizletSets) {
        // A null list is treated as a failed query, not as an empty one.
        if (quizletSets != null) {
          LOG.i("onSuccess(), sets: " + quizletSets.size());
          for (IQuizletSet quizletSet : quizletSets) {
            if (!quizletSet.isDeleted()) {
              downloadAndInstallSet(quizletSet, USER_SECTION_NAME);
            } else {
              LOG.d("Found deleted set: " + quizletSet.getId());
            }
          }
        } else {
          onFailure();
        }
      }
    });
    LOG.d("All done! Sets download finished!");
  }

  /**
   * Loads all folders of the user and downloads the sets of every folder that is not deleted.
   */
  private void installSetsFromUserFolders() {
    LOG.d("installSetsFromUserFolders()");
    GetFolders31Query downloadUsersFolders = new GetFolders31Query();
    downloadUsersFolders.enqueue(false);
    downloadUsersFolders.execute(new QueryCallback<List<QuizletFolder>>() {
      @Override
      public void onFailure() {

      }

      @Override
      public void onSuccess(List<QuizletFolder> quizletFolders) {
        LOG.d("Got folders!, size: " + quizletFolders.size());

        for (final QuizletFolder folder : quizletFolders) {
          // Folders marked deleted are skipped entirely, so none of their sets are queried.
          if (!folder.isDeleted()) {
            downloadSetsOfFolder(folder);
          }
        }
      }
    });
  }

  /**
   * Uses the shared thread pool executor, so this task does not wait behind other AsyncTasks
   * queued on the default serial executor.
   */
  public static void start(IQuizletUser user) {
    new UserSetDownloadTask(user).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Starts the folder chain before the user-set chain. Each call here only issues its first query;
   * the rest of each chain runs in its query callbacks, and null is returned because the task
   * produces no result.
   */
  @Override
  protected Void doInBackground(Void... params) {
    LOG.i("doInBackground..");
    installSetsFromUserFolders();
    installSetsFromUser();

    return null;
  }
}
