package co.syvizo.modules.lockscreen.exceptions;

/**
 * If the activity was pasued and somebody calls "onNewIntent(...)"
 * -> but onResume has not yet been called.
 * In onResume is the new Intent read, ok.
 * But if you handle the new intent immidiatly then you get liek an exception.
 */
public class LSShowIntentNULLException extends Exception {

}
