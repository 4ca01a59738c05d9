/*
 * Checked exception whose message names an activity class and a parent fragment class, both passed
 * as strings.
 */
package co.syvizo.modules.home.exceptions;

public class NoParentFragmentException extends Exception {

    public NoParentFragmentException(String separateActivityClassName, String packDownloadPreviewFragmentClassName) {
        super("Could not find my packs controller: Activity: " + separateActivityClassName  + " parent fragment: " + packDownloadPreviewFragmentClassName);
    }
}
