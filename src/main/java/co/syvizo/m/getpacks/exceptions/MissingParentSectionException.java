/*
 * Extends Throwable rather than Exception, so catch (Exception) handlers do not catch it; message
 * is "Pack: " plus the pack.
 */
package co.syvizo.m.getpacks.exceptions;

import co.syvizo.m.getpacks.data.core.Pack;

public class MissingParentSectionException extends Throwable {

    public MissingParentSectionException(Pack pack) {
        super("Pack: " + pack);
    }
}
