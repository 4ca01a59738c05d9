/*
 * Unchecked exception whose message is the current build type and a fixed tag.
 */
package co.syvizo.a.dev.exceptions;

import co.syvizo.a.dev.builds.BuildHelper;

public class FabricTestException extends RuntimeException {
    public FabricTestException() {
        super(BuildHelper.getBuildType() + " | 770");
    }
}
