/*
 * Unchecked argument error for when neither a pack id nor a section id can be read from a
 * PackOrSectionId; the message includes that object's string form.
 */
package co.syvizo.m.home.exceptions;

import co.syvizo.m.home.misc.PackOrSectionId;

public class NoPackOrSectionProvidedException extends IllegalArgumentException {

    public NoPackOrSectionProvidedException(PackOrSectionId idObject) {
        super("Can't parse pack or section id from PackOrSectionId Object: " + idObject);
    }
}
