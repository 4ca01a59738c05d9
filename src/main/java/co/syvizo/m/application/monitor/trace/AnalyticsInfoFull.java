/*
 * Generic analytics slots (five strings, four longs and two booleans) whose meaning each
 * implementer defines, plus a validity check.
 */
package co.syvizo.m.application.monitor.trace;

public interface AnalyticsInfoFull
{

    String tryGetStringA();

    String tryGetStringB();

    String tryGetStringC();

    String tryGetStringD();

    String tryGetStringE();

    Long tryGetLongA();

    Long tryGetLongB();

    Long tryGetLongC();

    Long tryGetLongD();

    Boolean tryGetBoolA();

    Boolean tryGetBoolB();

    boolean isValidAnalyticsData();
}
