/*
 * Lists the boarding flows, and getIdentifier maps each constant to a string equal to its constant
 * name.
 */
package co.syvizo.a.intents.simple;

public enum BoardingType {
    Vocab,
    LoadingScreens,
    Bubbles;

    public String getIdentifier() {
        // ERROR is returned only for a constant that has no case below; every current constant has
        // one.
        String identifier = "ERROR";

        switch (this) {
            case Vocab:         identifier = "Vocab";          break;
            case LoadingScreens: identifier = "LoadingScreens"; break;
            case Bubbles:       identifier = "Bubbles";        break;
        }

        return identifier;
    }
}
