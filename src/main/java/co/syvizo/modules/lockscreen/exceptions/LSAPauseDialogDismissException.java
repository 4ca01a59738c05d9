package co.syvizo.modules.lockscreen.exceptions;

/**
 * If somebody tries to pause UYB without success.
 *
 * As example: if The shortcuts will throw this exception
 * when onPause is executed call shortcutPivot.pauseUyb(...).
 * That is not allowed. onPause is kind of a dismiss.
 * If you dismiss a dialog the system just triggers onPause.
 */
public class LSAPauseDialogDismissException extends Exception {

}
