package co.syvizo.m.migration.exceptions;

/**
 * This exception is reported if logic fails in {@link co.syvizo.m.migration.activity.A50_LoadingActivity}
 * and app starts without having any migration executed
 */
public class MigrationCallLogicException extends Exception {
}
