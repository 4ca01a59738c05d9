/*
 * Enum of pack kinds with the fixed integers (Vocab 1, Legacy 2) stored in packType columns;
 * fromInt maps a stored integer back and throws IllegalArgumentException for any other value, such
 * as 3.
 */
package co.syvizo.database.dao;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

import java.util.Random;

public enum PackType implements IAnalyticsEnumToInt {

    Vocab(1),
    Legacy(2),
    ;


    private static final LLog LOG = LLog.getLogger(PackType.class);

    private final int value;

    PackType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }


    public static PackType fromInt(int actionEnumId) {
        for (PackType action : values()) {
            if (action.getValue() == actionEnumId) {
                return action;
            }
        }

        throw new IllegalArgumentException("Unmapped index: " + actionEnumId);
    }

    public static PackType getRandomPackType() {
        // Picks uniformly among all constants, using a new Random on each call.
        int rndNum = new Random().nextInt(PackType.values().length);
        return PackType.values()[rndNum];
    }

}
