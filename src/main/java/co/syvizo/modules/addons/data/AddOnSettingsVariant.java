package co.syvizo.modules.addons.data;

/**
 * Contains all possible combinations of AddOns configuration for Settings construction
 */
public enum AddOnSettingsVariant {

    Default,
    App,
    Place,
    Act,
    App_Place,
    App_Act,
    /**
     * For Act_Place and Place_Act, the first name is the add-on holding priority.
     */
    Place_Act,
    Act_Place,
    Act_Place_App,
    Place_Act_App

}
