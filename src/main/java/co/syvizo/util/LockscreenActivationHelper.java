/*
 * Broadcasts the deactivation flag to the lockscreen service on its message action under the
 * "noVocabularyExist" extra.
 */
package co.syvizo.util;

import android.content.Context;
import android.content.Intent;

public final class LockscreenActivationHelper {
  private LockscreenActivationHelper() {}

  public static void sendDeactivationToService(Context context, boolean deactivated) {
    Intent intent = new Intent("co.syvizo.service.messages");
    intent.putExtra("noVocabularyExist", deactivated);
    context.sendBroadcast(intent);
  }
}
