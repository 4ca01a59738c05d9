package co.syvizo.constants;

/**
 * Constants for pack and section operations.
 */
public final class Constants_PackAndSections {

    ////////////////////////////////////////////////////////////////////////
    ///// Section related
    ////////////////////////////////////////////////////////////////////////

    /**
     * Prefix that identifies a section name.
     */
    public static final String SECTION_NAME_PREFIX = "//";
    /**
     * The section prefix is two dividers, so a check for the divider alone also matches the
     * prefix.
     */
    public static final String SECTION_NAME_DIVIDER = "/";
}
