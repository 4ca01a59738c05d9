/*
 * Maps knowledge versions to stored integer codes and back; fromInt treats null as V1 and throws
 * for any other unmatched code.
 */
package co.syvizo.alg.enums;

import co.syvizo.alg.exceptions.UnknownKnowledgeVersionException;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

public enum KnowledgeVersion implements IAnalyticsEnumToInt
{
    V1(0),
    /**
     * Codes are not ordinals: V2 is 2, so 1 matches nothing and throws.
     */
    V2(2);

    private final int value;

    private KnowledgeVersion(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Linear search over values, e.g. 2 gives V2 and 0 gives V1.
     */
    public static KnowledgeVersion fromInt(Integer intValue)
    {
        if (intValue != null)
        {
            for (KnowledgeVersion k : KnowledgeVersion.values())
            {
                if (k.getValue() == intValue.intValue())
                {
                    return k;
                }
            }

            throw new UnknownKnowledgeVersionException(intValue);
        }
        else
        {
            // no version given, fall back to the first one
            return V1;
        }
    }
}
