/*
 * Shows a dialog where the user rates a pack with a rating bar and an optional comment, both
 * prefilled from the pack's stored rating and comment. When the positive button is pressed, the
 * bar value and the trimmed comment are copied back into the pack and written through PackDao. It
 * then records that the user has rated a pack at least once and dismisses the dialog. The left
 * cancel button is given no listener.
 */
package co.syvizo.m.home.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.ui.UYBRatingBarView;

public class RatingDialog extends DialogBase implements DialogInterface.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(RatingDialog.class);

    private final Pack pack;
    private final UYBRatingBarView ratingBar;
    private final EditText ratingComment;
    private final TextView dialogText;

    public RatingDialog(Context context, Pack pack) {
        super(context, R.layout.dialog_rating);
        this.pack = pack;
        this.ratingBar = (UYBRatingBarView) super.findViewById(R.id.dialog_rating_ratingBar);
        this.ratingComment = (EditText) super.findViewById(R.id.dialog_rating_ratingComment);
        this.dialogText = (TextView) super.findViewById(R.id.dialog_rating_ratingText);

        dialogText.setText(context.getString(R.string.s108_pack_rating_dialog_text, pack.getTitle()));
        ratingBar.setRating(pack.getUserRatingValue());

        LOG.d("Loading comment: " + pack.getUserRatingComment());
        ratingComment.setText(pack.getUserRatingComment());

        super.setTitle(R.string.s107_pack_rating_dialog_title);
        super.setRightButton(R.string.s110_pack_rating_dialog_positive_btn_text, this);
        super.setLeftButton(R.string.s571_cancel, null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only BUTTON_POSITIVE saves; any other button value is ignored here, so nothing is
        // written.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            LOG.d("Rating = " + ratingBar.getRating());
            LOG.d("Text = " + ratingComment.getText().toString());
            pack.setUserRating(ratingBar.getRating());
            pack.setUserRatingComment(getRatingComment());
            // The pack object is changed in memory first, and only then persisted; this ordering
            // means the stored row carries both the new rating and the new comment.
            PackDao.update(pack);

            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_USER_RATED_PACK_AT_LEAST_ONCE, true);
            this.dismiss();
        }
    }

    /**
     * Builds the stored comment from the field: if the field has no text it falls back to an empty
     * string, and the result is always trimmed, so "  nice " is stored as "nice" and a
     * whitespace-only entry becomes "".
     */
    private String getRatingComment() {
        String commentText = "";
        if(ratingComment.getText() != null && ratingComment.getText().toString() != null) {
            commentText = ratingComment.getText().toString();
        }
        return commentText.trim();
    }
}
