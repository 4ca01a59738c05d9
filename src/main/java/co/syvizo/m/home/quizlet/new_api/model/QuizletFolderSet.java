/*
 * Links one set to one folder by their ids, with creation and modification times. folderId and
 * setId are int, while QuizletFolder.getId returns long.
 */
package co.syvizo.m.home.quizlet.new_api.model;

public class QuizletFolderSet
{
    private int folderId;
    private int setId;
    private long timestamp;
    private long lastModified;

    public int getFolderId()
    {
        return folderId;
    }

    public long getLastModified()
    {
        return lastModified;
    }

    public int getSetId()
    {
        return setId;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public String toString()
    {
        return "QuizletFolderSet{" +
                "folderId=" + folderId +
                ", setId=" + setId +
                ", timestamp=" + timestamp +
                ", lastModified=" + lastModified +
                '}';
    }
}
