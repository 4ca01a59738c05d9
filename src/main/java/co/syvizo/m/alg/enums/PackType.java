/*
 * Numbers the two pack kinds, Vocab as 1 and Math as 2. fromInt maps a number back and throws
 * IllegalArgumentException for any other value, such as 0.
 */
package co.syvizo.m.alg.enums;

import co.syvizo.m.application.buckets.IntEnum;

public enum PackType implements IntEnum {
    Vocab(1),
    Math(2)
    ;

    private final int value;

    PackType(int id) {  this.value = id;    }

    @Override
    public int getEnumId() { return value;  }

    public static PackType fromInt(int value) {
        for (PackType type : values()) {
            if (type.getEnumId() == value) {
                return type;
            }
        }

        throw new IllegalArgumentException("Unmapped index: " + value);
    }
}
