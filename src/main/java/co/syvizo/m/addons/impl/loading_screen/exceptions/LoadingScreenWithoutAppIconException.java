/*
 * Checked exception whose message is "PackageName: " followed by the given name.
 */
package co.syvizo.m.addons.impl.loading_screen.exceptions;

public class LoadingScreenWithoutAppIconException extends Exception {
    public LoadingScreenWithoutAppIconException(String packageName) {
        super("PackageName: " + packageName);
    }
}
