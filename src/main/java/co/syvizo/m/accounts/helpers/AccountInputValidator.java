package co.syvizo.m.accounts.helpers;

import java.util.regex.Pattern;

/**
 * Checks what a user types into the register, login and reset forms before a request is sent.
 */
public final class AccountInputValidator {

    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}");

    public static final int MIN_PASSWORD_LENGTH = 6;

    private AccountInputValidator() {}

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isValidName(String name) {
        return name != null && !name.trim().isEmpty();
    }

    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }
}
