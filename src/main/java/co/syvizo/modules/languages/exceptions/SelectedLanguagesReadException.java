/*
 * Subclass of IOException, so any handler catching IOException also catches it; it can be built
 * with or without a message.
 */
package co.syvizo.modules.languages.exceptions;

import java.io.IOException;

public class SelectedLanguagesReadException extends IOException {

    public SelectedLanguagesReadException() {
        super();
    }

    public SelectedLanguagesReadException(String misc) {
        super(misc);
    }
}
