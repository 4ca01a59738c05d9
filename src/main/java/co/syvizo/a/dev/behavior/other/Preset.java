package co.syvizo.a.dev.behavior.other;

/**
 * Use a preset to encapsulate a certain important set of DevSettings.
 * Will set all necessary switches in the correct order.
 */
public abstract class Preset {

    /**
     * Applies all of the preset's settings.
     */
    public abstract void apply();

}
