package co.syvizo.m.application.dev.exceptions;

import co.syvizo.m.application.dev.BuildType;

/**
 * Used to check if fabric does get any exceptions
 */
public class FabricTestException extends RuntimeException {

    /**
     * The message is the current build type followed by a fixed marker number.
     */
    public FabricTestException() {
        super(BuildType.getBuildType() + " | 2031");
    }
}
