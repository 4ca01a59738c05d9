/*
 * Models a user and serves as a set's creator through IQuizletUser, where getName returns username
 * and getImageUrl returns _imageUrl. QuizletSet.setCreator builds one through the two setters.
 * username starts empty, and the other string fields stay null until set.
 */
package co.syvizo.m.home.quizlet.new_api.model;

import co.syvizo.m.home.quizlet.creator.IQuizletUser;

public class QuizletUser implements IQuizletUser
{

    private int id;
    private String username = "";
    private long timestamp;
    private long lastModified;
    private boolean isLocked;
    private String _imageUrl;
    private String firstName;
    private String lastName;

    public String getFirstName()
    {
        return firstName;
    }

    @Override
    public int getId()
    {
        return id;
    }

    @Override
    public String getImageUrl()
    {
        // Goes through the underscore getter, so both getters return the same field.
        return this.get_imageUrl();
    }

    public long getLastModified()
    {
        return lastModified;
    }

    public String getLastName()
    {
        return lastName;
    }

    @Override
    public String getName()
    {
        // The interface's name is the username, not firstName or lastName, and toString also
        // labels username as name.
        return this.username;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public String get_imageUrl()
    {
        return _imageUrl;
    }

    public boolean isLocked()
    {
        return isLocked;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public void set_imageUrl(String imageUrl)
    {
        this._imageUrl = imageUrl;
    }

    @Override
    public String toString()
    {
        return "QuizletUser{" +
                "id=" + id +
                ", name='" + username + '\'' +
                ", timestamp=" + timestamp +
                ", lastModified=" + lastModified +
                ", isLocked=" + isLocked +
                ", _imageUrl='" + _imageUrl + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                '}';
    }


}
