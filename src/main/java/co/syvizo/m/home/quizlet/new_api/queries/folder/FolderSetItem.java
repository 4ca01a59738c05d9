/*
 * One folder-to-set link used as an element of a request body, stamped with the current time when
 * it is built.
 */
package co.syvizo.m.home.quizlet.new_api.queries.folder;

import co.syvizo.m.home.quizlet.new_api.queries.AbstractBodyData;

public class FolderSetItem extends AbstractBodyData {

    private long folderId;
    private int setId;

    public FolderSetItem(long folderId, int setId) {
        this.folderId = folderId;
        this.setId = setId;
        // The creation time is stored in the base class so setIsDelete can reuse it later as the
        // modification time.
        super.setTimestamp(System.currentTimeMillis());
    }

    public long getFolderId() {
        return folderId;
    }

    public int getSetId() {
        return setId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    /* ****************************************************************************************** */
    /* ************************************** Json Data ***************************************** */
    /* ****************************************************************************************** */

    void setIsDelete() {
        // lastModified is set to the creation timestamp, not the time of deletion, before the item
        // is flagged deleted; RemoveSetFromFolder31Query calls this before it serializes the body.
        super.setLastModified(super.getTimestamp());
        super.setDeleted(true);
    }

    public void setSetId(int setId) {
        this.setId = setId;
    }
}
