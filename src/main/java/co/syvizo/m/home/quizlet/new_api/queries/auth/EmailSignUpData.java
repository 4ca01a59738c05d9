/*
 * Holds sign-up form values for Gson serialization. The birth date parts are stored as strings and
 * converted to int on read, the password setter fills both password fields, and isValid checks
 * that every text field is non-empty.
 */
package co.syvizo.m.home.quizlet.new_api.queries.auth;

import java.util.UUID;

public class EmailSignUpData {

    private String password1 = "";
    private String username = "";
    private String password2 = "";
    private String email = "";
    private String birthDay;
    private String birthMonth;
    private String birthYear;
    private final int isFreeTeacher = 2;
    /**
     * Generated once per instance, so each new sign-up object carries a different value.
     */
    private final String state = UUID.randomUUID().toString();

    /**
     * Parses the stored string; because it is only set through the int setter, it parses back to
     * the same number once set.
     */
    public int getBirthDay() {
        return Integer.valueOf(birthDay);
    }

    public int getBirthMonth() {
        return Integer.valueOf(birthMonth);
    }

    public int getBirthYear() {
        return Integer.valueOf(birthYear);
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password1;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Multiplies the lengths of all seven text fields, so a single empty field makes the product
     * zero and the result false; for example, an empty username gives 0. Once set, the birth
     * fields hold the decimal text of an int and are never empty.
     */
    public boolean isValid() {
        int sum = birthDay.length() * birthMonth.length() * birthYear.length() * username.length();
        sum *= password1.length() * password2.length() * email.length();
        return sum > 0;
    }

    public void setBirthDay(int birthDay) {
        this.birthDay = String.valueOf(birthDay);
    }

    public void setBirthMonth(int birthMonth) {
        this.birthMonth = String.valueOf(birthMonth);
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = String.valueOf(birthYear);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Both password fields get the same value, so the serialized confirmation always matches.
     */
    public void setPassword(String password) {
        this.password1 = password;
        this.password2 = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "EmailSignUpData{" +
                "password1='" + password1 + '\'' +
                ", username='" + username + '\'' +
                ", password2='" + password2 + '\'' +
                ", email='" + email + '\'' +
                ", birthDay=" + birthDay +
                ", birthMonth=" + birthMonth +
                ", birthYear=" + birthYear +
                ", isFreeTeacher=" + isFreeTeacher +
                ", state='" + state + '\'' +
                '}';
    }
}
