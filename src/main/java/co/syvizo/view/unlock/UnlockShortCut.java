/*
 * Lists the unlock shortcuts; only SKIP is defined.
 */
package co.syvizo.view.unlock;

public enum UnlockShortCut {
  SKIP;
}
