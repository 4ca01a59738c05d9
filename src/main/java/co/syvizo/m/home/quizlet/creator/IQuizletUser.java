package co.syvizo.m.home.quizlet.creator;

/**
 * The Quizlet user that created a set.
 */
public interface IQuizletUser
{
    int getId();

    String getName();

    String getImageUrl();
}
