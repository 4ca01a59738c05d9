/*
 * Lets the user share a bitmap on Facebook. openShareDialog shows a dialog with the picture and a
 * default text, and its share button passes the dialog's current text to publishPhoto.
 * publishPhoto needs an open session that holds the publish permission; without it, it asks for
 * the permission and returns without uploading. The upload runs as an async Graph request whose
 * callback tracks the result, retries on an empty response and closes both dialogs on success. The
 * callback uses shareDialog, so openShareDialog must run before any upload.
 */
package co.syvizo.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.Tracker;
import co.syvizo.view.FacebookShareDialog;
import co.syvizo.view.ResourceHelper;
import co.syvizo.view.ShareGraphViewTypeHolder;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;
import co.syvizo.m.application.log.LLogImpl;

public class FacebookPhotoShareController extends AbstractController {

    /**
     * Every name here must be in the session's permissions before an upload starts; isSubsetOf
     * checks this.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    private static final LLog LOG = LLogImpl.getLogger(FacebookPhotoShareController.class);

    private final String EVENT_UPLOADED = "/SHARE-UPLOADED/";
    private final String EVENT_ERROR = "/SHARE-FAILED/";
    private final String EVENT_CHANGED_TEXT = "/SHARE-TEXT-CHANGED/";


    private static final boolean SHOULD_SAVE_BMP = false;

    private Bitmap toSendBitmap;
    private Session session;
    /**
     * It is built non-cancelable, so only dismissProgress closes it. It is shown again on every
     * publish attempt, retries included.
     */
    private ProgressDialog progress;
    private FacebookShareDialog shareDialog;
    private ShareGraphViewTypeHolder viewType;
    /**
     * Counts consecutive empty responses. It is reset to 0 after a successful upload or when
     * retrying is abandoned.
     */
    private int uploadTrys = 0;
    /**
     * Set when publish permission is requested, and cleared on a later publish once the session
     * state is OPENED_TOKEN_UPDATED.
     */
    private boolean pendingPublishReauthorization = false;


    public FacebookPhotoShareController(final Context context, final Bitmap bitmap, final ShareGraphViewTypeHolder viewType) {
        super(context);
        toSendBitmap = bitmap;

        this.viewType = viewType;

        progress = new ProgressDialog(context);
        progress.setTitle(context.getText(R.string.progress_dialog_share_title));
        progress.setMessage(context.getText(R.string.progress_dialog_share_message));
        progress.setCancelable(false);
    }

    public ShareGraphViewTypeHolder getViewType() {
        return viewType;
    }

    /**
     * Does nothing when no session is returned. The message is the raw dialog text and is extended
     * by getRevisedMessageText before upload.
     */
    private void publishPhoto(final String message) {
        session = getFacebookSession();

        if (session != null) {
            progress.show();
            if (pendingPublishReauthorization &&
                    session.getState().equals(SessionState.OPENED_TOKEN_UPDATED)) {
                pendingPublishReauthorization = false;
            }
            List<String> permissions = session.getPermissions();
            if (!isSubsetOf(PERMISSIONS, permissions)) {
                pendingPublishReauthorization = true;
                // The context must be an Activity here, or the cast throws ClassCastException.
                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest((Activity) context, PERMISSIONS);
                session.requestNewPublishPermissions(newPermissionsRequest);

                LOG.d("Something goes wrong on permissioncheck.");
                dismissProgress();
                // No upload is sent on this call. The progress dialog closes but the share dialog
                // stays open, so share must be pressed again once the permission is granted.
                return;
            }


            // the dialogs are only closed once the upload response reports success
            Request.Callback callback = new Request.Callback() {
                public void onCompleted(Response response) {

                    // dealing with success
                    GraphObject graphRespone = response.getGraphObject();

                    // if graphRespone is null, the upload failed
                    if (graphRespone != null) {

                        JSONObject object = graphRespone.getInnerJSONObject();
                        LOG.d("JSON: " + object.toString());

                        String id = null;
                        try {
                            id = object.getString("id");
                        } catch (JSONException e) {
                            LOG.i("JSON error " + e.getMessage());
                        }
                        // dealing with error
                        FacebookRequestError error = response.getError();
                        // A non-null graph object can still carry an error. In that case only the
                        // failure is tracked: there is no retry, no reset of uploadTrys and no
                        // dismissal.
                        if (error != null) {
                            LOG.e("Error on sharing: " + error.getErrorMessage());
                            trackEvents(EVENT_ERROR);
                        } else {
                            uploadTrys = 0;
                            LOG.i("Succses sharing: " + id);
                            trackEvents(EVENT_UPLOADED);

                            // when uploading was succsessful, we dismiss all dialogs
                            shareDialog.dismiss();
                            dismissProgress();
                        }
                    } else {
                        uploadTrys++;
                        LOG.e("Error on sharing: Something goes wrong! try: " + uploadTrys);
                        trackEvents(EVENT_ERROR);


                        // Try uploading max. x times, then abort
                        if (uploadTrys <= 3) {
                            publishPhoto(message);
                        } else {
                            LOG.e("Error on sharing: Abort!");
                            uploadTrys = 0;
                            dismissProgress();
                        }
                    }
                }
            };
            Request request = Request.newUploadPhotoRequest(session, toSendBitmap, callback);
            Bundle params = request.getParameters();
            // The caption is sent as the message parameter of the photo upload.
            params.putString("message", getRevisedMessageText(message));

            RequestAsyncTask task = new RequestAsyncTask(request);
            // The request runs off the UI thread, so the callback fires after publishPhoto has
            // already returned.
            task.execute();

        }
    }


    private void trackEvents(String eventValue) {
        // Example: graph type A, puzzle type B and EVENT_UPLOADED give the action
        // FacebookPhotoShareController/SHARE-UPLOADED/A/B. With no puzzle type, the /B part is
        // left out.
        String mode = viewType.getGraphType().name() + ((viewType.getPuzzleType() != null) ? "/" + viewType.getPuzzleType().name() : "");
        Tracker.getInstance().trackEvent(getClass().getSimpleName(), getClass().getSimpleName() + eventValue + mode, context.getResources().getString(R.string.share), context);

        LOG.i(getClass().getSimpleName() + eventValue + mode);
    }

    private void dismissProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    private String getRevisedMessageText(String message) {

        // Example: "Nice" becomes "Nice - " followed by the link text from resources, and empty
        // text yields only the link text. A null message throws NullPointerException at length().
        if(message.length() == 0 || message.equals("")) {
            message = "";
        } else {
            message = message + " - ";
        }

        return message + String.valueOf(context.getString(R.string.facebook_share_addends_text_UYB_link));
    }

    /**
     * Returns true when every element of subset is in superset, so an empty subset always passes.
     * The loop stops at the first missing element.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }


    public void openShareDialog() {
        LOG.d("Open ShareDialog");
        shareDialog = new FacebookShareDialog(context, R.style.no_titled_dialog, this);
        shareDialog.setPreviewPicture(toSendBitmap);
        // isTextChanged recomputes this same default text to detect user edits.
        shareDialog.setMessageText(context.getString(ResourceHelper.getFacebookShareText(viewType.getGraphType())));

        /**
         * On click on Share-Button
         */
        View share = shareDialog.findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LOG.d("Share.");
                // The upload starts before the edit check. Both read the dialog text at click
                // time, so the tracked change matches what was sent.
                publishPhoto(shareDialog.getMessage());

                if(isTextChanged()) {
                    trackEvents(EVENT_CHANGED_TEXT);
                }
            }
        });
        shareDialog.show();
    }

    private boolean isTextChanged() {
        if (shareDialog.getMessage().equals(context.getString(ResourceHelper.getFacebookShareText(viewType.getGraphType())))) {
            return false;
        }
        return true;
    }

    private static final boolean SAVE_BMP = false;

    // writes the bitmap as a PNG into the UYB folder on external storage
    private void saveBitMap(Bitmap bmp) {
        String path = Environment.getExternalStorageDirectory().getPath() + "/UYB/";
        LOG.i("->: " + path);
        if (createFolder(path)) {
            FileOutputStream out = null;

            try {

                long shared_time = System.currentTimeMillis();
                Date date = new Date(shared_time);
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String date_text = df.format(date);
                // Files are numbered by the folder's entry count plus one. For example, two
                // existing entries give SharedPhoto_3_ followed by the yyyyMMdd_HHmmss timestamp
                // and .png.
                int countfiles = (new File(path)).listFiles().length + 1;

                File fileBitmap = new File(path + "SharedPhoto_" + countfiles + "_" + date_text + ".png");
                LOG.i("created: " + fileBitmap.getPath());
                out = new FileOutputStream(fileBitmap);

                bmp.compress((Bitmap.CompressFormat.PNG), 100, out);
            } catch (FileNotFoundException e) {
                ExceptionHandler.logAndSendException(e);
            } finally {
                // Runs whether or not the stream opened; closeQuietly accepts the null left when
                // FileOutputStream throws.
                IOUtils.closeQuietly(out);
            }

        } else {
            LOG.e("Failed!");
        }
    }

    /**
     * Returns true if the path already exists or mkdirs creates it along with any missing parents.
     * False means the directory could not be made.
     */
    public boolean createFolder(String folderPath) {
        boolean result = false;

        File galeryDirectory = new File(folderPath);
        if (galeryDirectory.exists()) {
            result = true;
        } else {
            result = galeryDirectory.mkdirs();
        }
        return result;
    }
}
