/*
 * Tells whether a section kind accepts a pack type. Math and Vocab accept only their own PackType,
 * while Empty and Mixed accept none.
 */
package co.syvizo.m.getpacks.data.section;

import co.syvizo.m.alg.enums.PackType;

public enum SectionType {

    Math,
    Vocab,
    Empty,
    Mixed;

    /**
     * Plain negation of matches, so it is true for every pack type when the section is Empty or
     * Mixed.
     */
    public boolean doesNotMatch(PackType packType) {
        return !this.matches(packType);
    }

    public boolean matches(PackType packType) {

        boolean result;

        switch (this) {
            case Math:
                result = packType == PackType.Math;
                break;
            case Vocab:
                result = packType == PackType.Vocab;
                break;
            case Mixed: // Mixed never matches a single pack type
                result = false;
                break;
            case Empty:
                result = false;
                break;
            default:
                result = false;
        }

        return result;
    }
}
