/*
 * Checked exception whose message names the build type already set and the attempted one.
 */
package co.syvizo.a.dev.exceptions;

import co.syvizo.a.dev.builds.BuildType;

public class BuildTypeConflictException extends Exception {

    public BuildTypeConflictException(BuildType howItIs, BuildType howItShouldBe) {
        super("Try to set to: " + howItShouldBe + " but was already " + howItIs);
    }
}
