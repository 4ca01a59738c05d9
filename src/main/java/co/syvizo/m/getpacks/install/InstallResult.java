/*
 * Install outcome constants that carry a didSqlChange flag, which addSqlInfo sets.
 */
package co.syvizo.m.getpacks.install;

public enum InstallResult {

    EXECUTED_INSTALL, EXECUTED_UPDATE, ABORTED_UPDATE_ON_GSM;

    public boolean didSqlChange = false;

    /**
     * Writes the flag onto the enum constant itself and returns that same constant, so every
     * holder of the constant sees the latest value.
     */
    public InstallResult addSqlInfo(boolean didSqlChange) {
        this.didSqlChange = didSqlChange;
        return this;
    }



}
