package co.syvizo.m.home.quizlet.new_api.queries.auth;

/**
 * Login request body. Gson writes every field under its own name.
 */
public class EmailLoginData {

    private String username = "";
    private String password = "";

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * True when both username and password are non-empty.
     */
    public boolean isValid() {
        return username.length() * password.length() > 0;
    }
}
