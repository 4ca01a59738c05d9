package co.syvizo.modules.lockscreen.exceptions;

/**
 * Thrown by LSAPauseDialog when somebody tries to show more than once pause dialog
 */
public class LSAPauseDialogDuplicationException extends Exception {
}
