/*
 * An IllegalArgumentException whose message is the parent pack's string form after a fixed prefix.
 */
package co.syvizo.m.getpacks.data.section;

import co.syvizo.m.getpacks.data.core.Pack;

public class MissingSectionNameException extends IllegalArgumentException {
    public MissingSectionNameException(Pack parentPack) {
        super("parentPack: " + parentPack);
    }
}
