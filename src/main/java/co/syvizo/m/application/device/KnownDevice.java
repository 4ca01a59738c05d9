/*
 * A fixed table that pairs ID strings with short names, with UNKNOWN as the fallback entry. from
 * checks the constants in declaration order and returns the first whose id equals the argument,
 * ignoring case, so each lookup is a linear scan over all constants.
 */
package co.syvizo.m.application.device;

public enum KnownDevice {

    UNKNOWN ("xxxxxxxxxxxxxxx", "XX"),



    MA ("43aac1b8429c8ad5", "MA"),
    AP("7ba79e1833e16646", "AP"),
    FB("88af4e3dd9f2ba27", "FB"),
    AG("ee1d7988745d6e2b", "AG"),
    BK("91d5c3e13b64cadf", "BK"),
    CR("3481b27ae958bb22", "CR"),
    FN("287af1b1e12f6df6", "FN"),
    JS("66c9c791d32936ab", "JS"),
    TG("c30b06d8c26d4212", "TG"),
    SB("e677ce7c3459e3d1", "SB"),
    SS("a5cbc285dbda7892", "SS"),
    KS("f3628eac0b35bc46", "KS"),
    TB("516b05e98db1d34a", "TB"),
    FE("KYV7N15B14002366", "FE"),


    TD001("ce5dedd3a531d67e", "TD001"),
    TD002("205d76e2e8ce2f1", "TD002"),
    TD003("d69d79c2e0d8477b", "TD003"),
    TD004("bda84b7d748e18ba", "TD004"),
    TD005("2b9d41938262412", "TD005"),

    TD006("f9f5bdfa34ef9e18", "TD006"),
    TD007("9849aff8375b3464", "TD007"),
    TD008("efc09efde79d2cbe", "TD008"),
    TD009("b75a7a0929f18ab", "TD009"),
    TD010("9b1fc377add5276e", "TD010"),
    TD011("ed09c2a62428bf3", "TD011"),
    TD012("b38cce6862d9655", "TD012"),
    TD013("57511966c3c39f10", "TD013"),
    TD014("a272962da0f9fe6a", "TD014"),
    TD015("f3cb83f2fdc0d1ad", "TD015"),
    TD016("1853d75efbdecf6", "TD016"),
    TD017("992c7cfc999155ce", "TD017");



    /**
     * from uses id as its lookup key. name is the short label that travels with it, and for
     * UNKNOWN it differs from the constant's identifier.
     */
    public final String id;
    public final String name;

    KnownDevice(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * A null or unmatched argument yields UNKNOWN, because equalsIgnoreCase returns false for null
     * instead of throwing. If two constants share an id, the earlier one wins.
     */
    public static KnownDevice from(String id) {
        for (KnownDevice knownDevice : values()) {
            if (knownDevice.id.equalsIgnoreCase(id))
                return knownDevice;
        }

        return KnownDevice.UNKNOWN;
    }
}
