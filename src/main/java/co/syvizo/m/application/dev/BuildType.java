/*
 * Build variants, each with a one-letter code, and a lookup of the active variant. getBuildType
 * always yields Release. verifyNull reports a BuildTypeConflictException without throwing when a
 * type was already set.
 */
package co.syvizo.m.application.dev;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.dev.exceptions.BuildTypeConflictException;

public enum BuildType {

    Develop("D"), Test("T"), Release("P");

    public final String shortString;

    private BuildType(String shortString) {
        this.shortString = shortString;
    }


    public static BuildType getBuildType() {
        BuildType type = Release;

        if (type == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Build type should be set at this point"));
            return BuildType.Release;
        }

        return type;
    }




    /**
     * A null previous type passes silently. Any other value is only logged and sent, and the new
     * type is not rejected.
     */
    private static void verifyNull(BuildType previousType, BuildType newType) {
        if (previousType != null) {
            ExceptionHandler.logAndSendException(new BuildTypeConflictException(previousType, newType));
        }
    }
}
