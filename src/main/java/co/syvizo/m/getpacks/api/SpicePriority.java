/*
 * Two priority levels, High and Low; nothing in this enum acts on them.
 */
package co.syvizo.m.getpacks.api;

public enum SpicePriority {
    High, Low
}
