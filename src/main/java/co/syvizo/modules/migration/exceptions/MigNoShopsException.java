package co.syvizo.modules.migration.exceptions;

/**
 * Should not be thrown, but better safe than sorry. We don't want to crash here.
 */
public class MigNoShopsException extends Exception {}
