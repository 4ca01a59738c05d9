/*
 * Holds the "/" divider and the doubled "//" prefix for section names.
 */
package co.syvizo.m.constants;

public final class ConstantsPackAndSections {

    public static final String SECTION_NAME_DIVIDER = "/";

    public static final String SECTION_NAME_PREFIX = "//";

}
