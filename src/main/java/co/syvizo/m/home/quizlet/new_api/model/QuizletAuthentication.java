/*
 * Carries the state and access token of one sign-in. Both start as empty strings, and
 * QuizletAuthData treats an empty token as not signed in.
 */
package co.syvizo.m.home.quizlet.new_api.model;

public class QuizletAuthentication
{
    private String state = "";
    private String accessToken = "";


    public String getAccessToken()
    {
        return accessToken;
    }

    public String getState()
    {
        return state;
    }

    @Override
    public String toString()
    {
        return "QuizletAuthentication{" +
                "state='" + state + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }
}
