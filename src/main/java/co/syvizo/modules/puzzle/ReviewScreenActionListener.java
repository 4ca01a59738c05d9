/*
 * Callback notified when the review screen is dismissed.
 */
package co.syvizo.modules.puzzle;

public interface ReviewScreenActionListener {
  public void onReviewScreenDismiss();
}
