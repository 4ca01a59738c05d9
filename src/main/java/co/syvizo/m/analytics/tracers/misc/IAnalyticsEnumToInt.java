package co.syvizo.m.analytics.tracers.misc;

import co.syvizo.m.application.buckets.IntEnum;

/**
 * Values to save Int values in Analytics database.
 */
public interface IAnalyticsEnumToInt extends IntEnum {

    int getValue();

    @Override
    default int getEnumId() {
        return getValue();
    }

}
