/*
 * Removes one set from a server-side folder identified by name. The constructor strips the pack id
 * from the given folder name. remove() then checks for a login, lists the user's folders and, for
 * each folder whose name matches exactly, sends a query that removes the set from that folder by
 * id. Outcomes are only logged; nothing is reported back to the caller.
 */
package co.syvizo.m.home.quizlet.creator.tasks.logic;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.QuizletConstants;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.home.quizlet.new_api.model.QuizletFolder;
import co.syvizo.m.home.quizlet.new_api.queries.BodyDataList;
import co.syvizo.m.home.quizlet.new_api.queries.folder.FolderSetItem;
import co.syvizo.m.home.quizlet.new_api.queries.folder.GetFolders31Query;
import co.syvizo.m.home.quizlet.new_api.queries.folder.RemoveSetFromFolder31Query;

import java.util.List;

/**
 * Has the job to remove a set which was previously added to a folder
 *
 */
public class RemoveSetFromFolderLogic {
  private static final LLog LOG = LLogImpl.getLogger(RemoveSetFromFolderLogic.class, false);
  /**
   * Folder name with its pack id already stripped, ready to compare against the names the server
   * returns.
   */
  private final String folderName;
  private final int setId;


  /**
   * Create a new task to remove set from his old folder!
   *
   * @param oldFolderName name of the old folder, the pack id is stripped from it
   * @param setId         the id of the set to remove
   */
  public RemoveSetFromFolderLogic(String oldFolderName, int setId) {
    folderName = QuizletConstants.removePackId(oldFolderName);
    this.setId = setId;
  }

  /**
   * Sends one removal request that pairs the folder id with setId; success and failure are only
   * logged.
   */
  private void remove(long folderId) {
    LOG.d("remove() id: " + folderId);
    BodyDataList<FolderSetItem> items = new BodyDataList<>();
    FolderSetItem setItem = new FolderSetItem(folderId, setId);
    items.add(setItem);
    RemoveSetFromFolder31Query query = new RemoveSetFromFolder31Query(items);
    query.enqueue(false);
    query.execute(new QueryCallback<Void>() {

      @Override
      public void onFailure() {
        LOG.i("Old folder found, but could not finally remove set from folder.");
      }

      @Override
      public void onSuccess(Void aVoid) {
        LOG.i("Set removed from folder.");
      }
    });
  }

  public void remove() {
    LOG.i("startRemove()");

    // Without login data no query is sent, and the call returns with only a log entry.
    if (!QuizletAuthData.isLoggedIn()) {
      LOG.e("Won't execute, not logged in!");
      return;
    }

    GetFolders31Query query = new GetFolders31Query();
    query.enqueue(false);
    query.execute(new QueryCallback<List<QuizletFolder>>() {
      @Override
      public void onFailure() {
        LOG.e("onFailure, could not remove from old folder");
      }

      @Override
      public void onSuccess(List<QuizletFolder> quizletFolders) {
        LOG.d("onSuccess()");


        // A null list ends the callback without any log entry.
        if (quizletFolders != null) {
          boolean found = false;
          // There is no break, so every folder with the matching name gets its own removal
          // request. If two folders share the name, the set is removed from both.
          for (QuizletFolder folder : quizletFolders) {
            if (folder.getName().equals(folderName)) {
              LOG.i("Found old folder, try to remove from!");
              found = true;
              remove(folder.getId());
            }
          }

          if (!found) {
            LOG.e("Folder not found...can't remove.");
          }
        }
      }
    });
  }
}
