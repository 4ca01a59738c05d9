/*
 * Holds one boolean switch, FEATURE_IS_DISABLED, currently set to false.
 */
package co.syvizo.m.constants;

@Deprecated
public class ConstantsLocationBased {

    public static final boolean FEATURE_IS_DISABLED = false;

}
