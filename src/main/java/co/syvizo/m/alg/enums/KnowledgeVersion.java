/*
 * Maps stored integer codes to knowledge versions: V1 is 0 and V2 is 2, and no version uses 1.
 */
package co.syvizo.m.alg.enums;

import co.syvizo.m.alg.exceptions.UnknownKnowledgeVersionException;
import co.syvizo.m.application.buckets.IntEnum;

public enum KnowledgeVersion implements IntEnum {

    V1(0),

    V2(2);

    private final int value;

    KnowledgeVersion(int id) {
        this.value = id;
    }

    @Override
    public int getEnumId() {
        return value;
    }

    /**
     * A null code falls back to V1. Any code other than 0 or 2, such as 1, throws
     * UnknownKnowledgeVersionException.
     */
    public static KnowledgeVersion fromInt(Integer integer) {
        if (integer == null) {
            return KnowledgeVersion.V1;
        }

        for (KnowledgeVersion type : values()) {
            if (type.getEnumId() == integer.intValue()) {
                return type;
            }
        }

        throw new UnknownKnowledgeVersionException(integer);
    }
}
