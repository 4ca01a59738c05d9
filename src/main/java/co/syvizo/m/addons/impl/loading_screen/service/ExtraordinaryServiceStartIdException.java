/*
 * IllegalArgumentException subtype that only passes a detail message to its parent.
 */
package co.syvizo.m.addons.impl.loading_screen.service;

public class ExtraordinaryServiceStartIdException extends IllegalArgumentException{

    public ExtraordinaryServiceStartIdException(String detailMessage) {
        super(detailMessage);
    }
}
