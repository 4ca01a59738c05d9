package co.syvizo.m.getpacks.data.api;

import co.syvizo.m.getpacks.data.api.json.Element;

public class JsonElementException extends RuntimeException {

    public JsonElementException(Element element, String url) {
        // The message names the element's runtime class, so the element passed in must not be
        // null.
        super("Element[" + element.getClass().getSimpleName() + "] is invalid for Url: " + url);
    }
}
