/*
 * Describes one folder: its id, owner id, name, description, creation and modification times,
 * deleted and hidden flags, and web address. It has getters only, so it is filled by reflection
 * such as Gson's, and string fields without initializers stay null when absent.
 */
package co.syvizo.m.home.quizlet.new_api.model;

public class QuizletFolder
{

    private long id;
    private int personId;
    private String name;
    private String description;
    private long timestamp;
    private long lastModified;
    private boolean isDeleted;
    private boolean isHidden;
    /**
     * The leading underscore is part of the field name, and Gson uses the field name as the JSON
     * key by default, so renaming it changes which key is read.
     */
    private String _webUrl;

    public String getDescription()
    {
        return description;
    }

    public long getId()
    {
        return id;
    }

    public long getLastModified()
    {
        return lastModified;
    }

    public String getName()
    {
        return name;
    }

    public int getPersonId()
    {
        return personId;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public String get_webUrl()
    {
        return _webUrl;
    }

    public boolean isDeleted()
    {
        return isDeleted;
    }

    public boolean isHidden()
    {
        return isHidden;
    }

    @Override
    public String toString()
    {
        return "QuizletFolder{" +
                "id=" + id +
                ", personId=" + personId +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", timestamp=" + timestamp +
                ", lastModified=" + lastModified +
                ", isHidden=" + isHidden +
                ", _webUrl='" + _webUrl + '\'' +
                '}';
    }
}
