/*
 * Common contract for pack move commands, each run through execute.
 */
package co.syvizo.m.section.packsoverview.edit;

public interface MoveToSectionAction {
    void execute();
}
