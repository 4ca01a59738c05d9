/*
 * Checked exception whose message is a short prefix plus the section id.
 */
package co.syvizo.modules.home.exceptions;

public class NullSectionException extends Exception {

    public NullSectionException(int sectionId) {

        super("EX " + sectionId);
    }
}
