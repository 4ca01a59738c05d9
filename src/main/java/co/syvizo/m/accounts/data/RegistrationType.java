/*
 * Lists the registration kinds. A static block fills a list with the three non-anonymous ones when
 * the enum class initializes.
 */
package co.syvizo.m.accounts.data;

import java.util.ArrayList;
import java.util.Collection;

public enum RegistrationType {

    ANON,

    GOOGLE,
    FACEBOOK,
    CUSTOM,

    ;

    private static final ArrayList<RegistrationType> KNOWN_TYPES = new ArrayList<RegistrationType>();

    static {
        KNOWN_TYPES.add(GOOGLE);
        KNOWN_TYPES.add(FACEBOOK);
        KNOWN_TYPES.add(CUSTOM);
    }


    /**
     * Returns that shared list itself, not a copy.
     */
    public static Collection<RegistrationType> getAllKnowUserTypes() {
        return KNOWN_TYPES;
    }
}
