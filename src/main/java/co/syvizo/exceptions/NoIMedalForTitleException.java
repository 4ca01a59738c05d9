/*
 * Checked exception naming the title for which no IMedal was found.
 */
package co.syvizo.exceptions;

public class NoIMedalForTitleException extends Exception {

    public NoIMedalForTitleException(String title) {
        super("Could not find any IMedal with title = \"" + title + "\"");
    }
}
