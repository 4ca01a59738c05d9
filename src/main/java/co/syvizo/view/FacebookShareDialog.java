/*
 * Full-screen dialog that shows a photo preview and a message field for sharing, working with a
 * FacebookPhotoShareController. The cancel button and the back key both dismiss the dialog and
 * record a share-abort event built from the controller's view type. The first touch on the message
 * field turns its text black and sets isTouched. Callers read that flag and the trimmed message.
 */
package co.syvizo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.controller.FacebookPhotoShareController;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.Tracker;

public class FacebookShareDialog extends Dialog {

    private static final LLog LOG = LLogImpl.getLogger(FacebookShareDialog.class);

    private ImageView imgView;
    private EditText editText;
    private Button shareBtn;
    private Button cancelBtn;
    private Context context;
    private FacebookPhotoShareController controller;
    /**
     * Set on the first touch of the message field and cleared on back press; package-visible and
     * also exposed through isTouched().
     */
    boolean isTouched = false;


    public FacebookShareDialog(Context context, int theme, FacebookPhotoShareController controller) {
        super(context, theme);
        setContentView(R.layout.dialog_facebook_share_photo);

        this.context = context;
        this.controller = controller;

        // full screen dialog
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);


        imgView = (ImageView) findViewById(R.id.imageViewPreview);

        editText = (EditText) findViewById(R.id.editTextMessage);
        // The listener only recolours the text; it returns false so the EditText still handles
        // focus and the cursor itself.
        editText.setOnTouchListener(touchFeedBackEditText);

        shareBtn = (Button) findViewById(R.id.buttonShare);
        cancelBtn = (Button) findViewById(R.id.buttonCancel);

        cancelBtn.setOnClickListener(onCancelView);

    }

    /**
     * Gives the anonymous click listener a handle on the dialog, since this inside it refers to
     * the listener.
     */
    private Dialog getDialog() {
        return this;
    }

    public void setPreviewPicture(Bitmap bitmap) {
        imgView.setImageBitmap(bitmap);
    }

    View.OnClickListener onCancelView = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getDialog().dismiss();
            trackAbortEvent();
        }
    };

    @Override
    public void onBackPressed() {
        LOG.d("onBackPressed()");
        // Resetting the flag means a reused dialog turns the text black again on its next first
        // touch.
        isTouched = false;
        trackAbortEvent();
        this.dismiss();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        LOG.d("onStop()");
        super.onStop();
    }

    private View.OnTouchListener touchFeedBackEditText = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    EditText txt = (EditText) v;
                    // Only the first ACTION_DOWN changes the colour; later touches pass straight
                    // through.
                    if (!isTouched) {
                        txt.setTextColor(Color.BLACK);
                        isTouched = true;
                    }
                    break;
                default:
            }
            return false;
        }
    };

    public boolean isTouched() {
        return isTouched;
    }

    private void trackAbortEvent() {
        // Label is the graph type name, plus "/" and the puzzle type name when a puzzle type is
        // set; graph X with puzzle Y gives "X/Y", graph X alone gives "X".
        String type = controller.getViewType().getGraphType().name() + ((controller.getViewType().getPuzzleType() != null) ? "/" + controller.getViewType().getPuzzleType().name() : "");
        // Category is this class's simple name, action is the controller's class name followed by
        // /SHARE-ABORT/ and the type, and the label is the share string resource.
        Tracker.getInstance().trackEvent(getClass().getSimpleName(), controller.getClass().getSimpleName() + "/SHARE-ABORT/" + type, context.getResources().getString(R.string.share), context);
        LOG.i(getClass().getSimpleName() + "/SHARE-ABORT/" + type);
    }

    public String getMessage() {
        // Leading and trailing whitespace is dropped, so a blank message comes back as an empty
        // string.
        return editText.getText().toString().trim();
    }

    public void setMessageText(String message) {
        editText.setText(message);
    }

}
