/*
 * Reverse lookup from an int to an enum constant, with the full constant set offered both as raw
 * Enum values and as IntEnum values.
 */
package co.syvizo.m.analytics.tracers.misc;

import co.syvizo.m.application.buckets.IntEnum;

import java.util.List;

// decodes from int
public interface IAnalyticsReverseLookupIntToEnum {
    Enum getEnum(int i);

    List<Enum> getEnumList();

    List<IntEnum> getInterfaceList();
}
