/*
 * Checked exception that reports an inconsistent activeSince/activeTime pair; the message always
 * ends with the fixed text "isInstalled true".
 */
package co.syvizo.m.addons.impl.loading_screen.exceptions;

public class WeirdLoadingScreenSettingException extends Exception {

    public WeirdLoadingScreenSettingException(long activeSince, long activeTime) {
        super("activeSince = " + activeSince + " | activeTime " + activeTime + " |isInstalled true");
    }
}
