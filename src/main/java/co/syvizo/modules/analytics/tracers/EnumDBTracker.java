/*
 * Supplies the label that DBQueryTracker puts into its timing log lines.
 */
package co.syvizo.modules.analytics.tracers;

public interface EnumDBTracker {

    String getLogString();
}
