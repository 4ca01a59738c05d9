/*
 * User model that can be created with no data and given a name and image URL; QuizletSet does this
 * when it builds a creator from a name. The name starts null and the image URL starts empty.
 */
package co.syvizo.m.home.quizlet.old_api.model;

import co.syvizo.m.home.quizlet.creator.IQuizletUser;

public class QuizletUser implements IQuizletUser {

    private String username;
    private int id;

    private String imageUrl = "";

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return username;
    }

    public void setName(String name) {
        this.username = name;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }
}
