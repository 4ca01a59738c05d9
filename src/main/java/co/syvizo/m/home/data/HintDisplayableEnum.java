package co.syvizo.m.home.data;

/**
 * Interface for enums that can be displayed easy
 */
public interface HintDisplayableEnum {

    /**
     * Returns the text used when the constant is displayed.
     */
    String getSimpleDisplayAsString();

}
