/*
 * Checked exception whose message is the string form of the given Element, or "null".
 */
package co.syvizo.m.getpacks.exceptions;

import co.syvizo.m.getpacks.data.api.json.Element;

public class InvalidContentResponse extends Exception {

    public InvalidContentResponse(Element element) {
        super(element + "");
    }

}
