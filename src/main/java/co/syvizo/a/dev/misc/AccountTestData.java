/*
 * Singleton of fixed account details for tests; getEmail puts the seed after a plus sign in the
 * local part, so each seed gives a distinct address.
 */
package co.syvizo.a.dev.misc;

import co.syvizo.test.core.TestData;

public class AccountTestData implements TestData {
    private static final AccountTestData instance = new AccountTestData();

    public static AccountTestData get() {
        return instance;
    }

    public String getFirstName() {
        return "Alex";
    }

    public String getLastName() {
        return "TD";
    }

    public String getPassword() {
        return "NotSoSecret";
    }

    public String getEmail(long uniqueSeed) {
        return "alex.td+" + uniqueSeed +"@mail.example";
    }

}
