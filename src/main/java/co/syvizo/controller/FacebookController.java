/*
 * Opens Facebook web dialogs from an activity: a feed dialog that shares a fixed picture, link and
 * resource strings, and a requests dialog whose chosen recipients are saved as invitations.
 * activateApp is static and reports app activation with the app id resource. Each invitation saved
 * after a request also starts the synchronization service.
 */
package co.syvizo.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.database.dao.InvitationDao;
import co.syvizo.database.model.Invitation;
import co.syvizo.m.application.log.loggers.LLog;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.util.Set;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Helper class to handle facebook dialogs
 * 
 */
public class FacebookController extends AbstractController {

  private static final LLog LOG = LLogImpl.getLogger(FacebookController.class);

  private static final String UNLOCK_YOUR_BRAIN_URL = "http://www.app-host.example";
  private static final String FACEBOOK_SHARE_IMAGE_URL = "http://www.app-host.example/img/ic_launcher.png";

  public FacebookController(Activity context) {
    super(context);
  }

  /**
   * this activates the app
   */
  public static void activateApp(Context context) {
    AppEventsLogger.activateApp(context, context.getString(R.string.facebook_app_id));
  }

  public void feedDialog() {

    // Unlike requestDialog, this method has no fallback to a cached session.
    Session facebookSession = getFacebookSession();
    WebDialog.FeedDialogBuilder builder = new WebDialog.FeedDialogBuilder(context, facebookSession);
    builder.setPicture(FACEBOOK_SHARE_IMAGE_URL);
    builder.setLink(UNLOCK_YOUR_BRAIN_URL);
    builder.setName(context.getString(R.string.facebook_share_graph_title));
    builder.setDescription(context.getString(R.string.facebook_share_graph_description));

    // The outcome is only logged; nothing is stored for a share.
    builder.setOnCompleteListener(new WebDialog.OnCompleteListener() {

      @Override
      public void onComplete(Bundle values, FacebookException error) {
        LOG.d("values=" + values + " error=" + error);
      }
    });
    WebDialog feedDialog = builder.build();
    feedDialog.show();
  }

  public void requestDialog() {
    Session activeSession = Session.getActiveSession();
    if (activeSession == null) {
      // With no active session, one is opened from the cache before the dialog is built.
      activeSession = Session.openActiveSessionFromCache(context);
    }
    WebDialog.RequestsDialogBuilder builder = new WebDialog.RequestsDialogBuilder(context, activeSession);
    builder.setTitle(context.getString(R.string.facebook_request_title));
    builder.setMessage(context.getString(R.string.facebook_request_message));
    builder.setOnCompleteListener(new WebDialog.OnCompleteListener() {

      @Override
      public void onComplete(Bundle values, FacebookException error) {
        LOG.d("bundles: " + values + " error: " + error);
        // A null bundle is treated as failure, and only the error is logged.
        if (values != null) {
          Set<String> keySet = values.keySet();
          for (String key : keySet) {
            // Each recipient arrives under a key starting with to, so each selected friend yields
            // one Invitation row and one call that starts the synchronization service.
            if (key.startsWith("to")) {
              String facebookIdString = values.getString(key);
              Invitation invitation = new Invitation();
              invitation.setFacebookId(facebookIdString);
              InvitationDao.create(invitation);
              UYBApplication.startSynchronizationService(context, true, false);
            }
          }
        } else {
          LOG.d(error);
        }
      }
    });

    WebDialog requestDialog = builder.build();
    requestDialog.show();
  }

}
