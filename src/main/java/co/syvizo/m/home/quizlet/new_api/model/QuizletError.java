/*
 * Holds an error's message, numeric code and identifier. Unset strings stay empty and the code
 * stays zero, and toString labels the object QuizletAuthError.
 */
package co.syvizo.m.home.quizlet.new_api.model;

public class QuizletError
{

    private String message = "";
    private int code;
    private String identifier = "";

    public int getCode()
    {
        return code;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public String getMessage()
    {
        return message;
    }

    @Override
    public String toString()
    {
        return "QuizletAuthError{" +
                "message='" + message + '\'' +
                ", code=" + code +
                ", identifier='" + identifier + '\'' +
                '}';
    }
}
