/*
 * Single-constant enum of content switch commands, holding only UninstallAll.
 */
package co.syvizo.a.dev.misc;

public enum DevSwitchContentCommand {
    UninstallAll
}
