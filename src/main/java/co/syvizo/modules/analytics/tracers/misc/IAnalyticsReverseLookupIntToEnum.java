/*
 * Looks up enum constants by integer code and lists all known constants.
 */
package co.syvizo.modules.analytics.tracers.misc;

import java.util.List;

public interface IAnalyticsReverseLookupIntToEnum {

    Enum getEnum(int intRepresentation);

    List<Enum> getEnumList();

	List<IAnalyticsEnumToInt> getInterfaceList();
}
