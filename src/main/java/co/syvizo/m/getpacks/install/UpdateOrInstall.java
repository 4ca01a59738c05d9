package co.syvizo.m.getpacks.install;

/**
 * Marks an operation as either an update or an install.
 */
public enum UpdateOrInstall {

    UPDATE,
    INSTALL

}
