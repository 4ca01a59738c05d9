/*
 * Builds a fluent pair of flags: create() returns an instance with both flags false, and each
 * setter turns its flag on and returns the same instance for chaining.
 */
package co.syvizo.m.application.test;

public class ManualTestConfiguration {

    public boolean changesStartup;
    public boolean ensuresPacks;

    public static ManualTestConfiguration create() {
        return new ManualTestConfiguration();
    }

    public ManualTestConfiguration changesStartup() {
        changesStartup = true;
        return this;
    }

    public ManualTestConfiguration ensuresPacks() {
        ensuresPacks = true;
        return this;
    }

}
