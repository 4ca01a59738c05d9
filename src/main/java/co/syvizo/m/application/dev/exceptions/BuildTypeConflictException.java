/*
 * Checked exception raised when a build type is set while another one is already set. Its message
 * names both the new and the old type.
 */
package co.syvizo.m.application.dev.exceptions;

import co.syvizo.m.application.dev.BuildType;

public class BuildTypeConflictException extends Exception {

    public BuildTypeConflictException(BuildType buildTypeAlreadySet, BuildType buildTypeNew) {
        super("Try to set to: " + buildTypeNew + " but was already " + buildTypeAlreadySet);
    }
}
