/*
 * Base type for a bundle of developer switch settings that apply() sets in one call.
 */
package co.syvizo.m.application.dev.behavior.other;

public abstract class Preset {

    public abstract void apply();

}
