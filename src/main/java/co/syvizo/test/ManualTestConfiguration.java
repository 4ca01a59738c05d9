/*
 * Mutable flag holder for a manual test setup; create starts with both flags false, and each
 * chained method switches one flag on.
 */
package co.syvizo.test;

public class ManualTestConfiguration {

    public boolean changesStartup;
    public boolean ensuresPacks;

    public static ManualTestConfiguration create() {
        return new ManualTestConfiguration();
    }

    public ManualTestConfiguration changesStartup() {
        this.changesStartup = true;
        return this;
    }

    public ManualTestConfiguration ensuresPacks() {
        this.ensuresPacks = true;
        return this;
    }

}
