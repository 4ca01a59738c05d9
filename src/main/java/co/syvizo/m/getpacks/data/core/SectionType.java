/*
 * Kinds of section, derived in Section from its packs, with a check of whether a pack type fits:
 * Math matches only PackType.Math and Vocab only PackType.Vocab.
 */
package co.syvizo.m.getpacks.data.core;

import co.syvizo.m.alg.enums.PackType;

public enum SectionType {
    Math,
    Vocab,
    Mixed;

    public boolean doesNotMatch(PackType packType) {
        return !this.matches(packType);
    }

    public boolean matches(PackType packType) {
        boolean matches = true;

        switch (this) {
            case Math:
                if(packType != PackType.Math)
                    matches = false;
                break;
            case Vocab:
                if(packType != PackType.Vocab)
                    matches = false;
                break;
            // Mixed, and any constant without a case, match no pack type, so doesNotMatch is true
            // for all of them.
            case Mixed:
                matches = false;
                break;
            default:
                matches = false;
                break;
        }

        return matches;
    }
}
