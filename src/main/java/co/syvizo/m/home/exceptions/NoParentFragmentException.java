/*
 * Checked exception whose message names the given activity and parent fragment, so every caller
 * must catch or declare it.
 */
package co.syvizo.m.home.exceptions;

public class NoParentFragmentException extends Exception {

    public NoParentFragmentException(String activityName, String parentFragmentName) {
        super("Could not find my packs controller: Activity: " + activityName +
                " parent fragment: " + parentFragmentName);
    }

}
