/*
 * Eagerly created singleton that returns fixed test account values. getEmail varies only the
 * plus-tag of the address by id, so each id gives a distinct email, while the password and names
 * stay constant.
 */
package co.syvizo.m.application.dev.misc;

import co.syvizo.m.application.test.core.TestData;

public class AccountTestData implements TestData {

    /** Singleton */
    private static final AccountTestData instance = new AccountTestData();
    public static AccountTestData get() { return instance; }

    public String getEmail(long id) {
        return "alex.tester+" + id + "@mail.example";
    }

    public String getPassword() {
        return "TEST_PASSWORD_PLACEHOLDER";
    }

    public String getFirstName() {
        return "Alex";
    }

    public String getLastName() {
        return "Tester";
    }
}
