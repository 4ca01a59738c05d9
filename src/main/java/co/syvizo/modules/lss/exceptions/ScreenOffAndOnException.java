package co.syvizo.modules.lss.exceptions;

/**
 * Screen update very uncommonly reporting both ACTION_SCREEN_OFF and ACTION_SCREEN_ON
 */
public class ScreenOffAndOnException extends Exception {
}
