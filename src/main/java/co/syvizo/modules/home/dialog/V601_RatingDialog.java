/*
 * Lets the user rate a pack. The constructor fills the rating bar and comment field from the
 * pack's stored rating. The right button writes the new rating and trimmed comment back to the
 * pack, saves it through PackDao, and records in preferences that the user has rated at least
 * once. The left button gets no listener from this class, so it saves nothing.
 */
package co.syvizo.modules.home.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.database.dao.PackDao;
import co.syvizo.database.model.Pack;
import co.syvizo.modules.home.views.UYBRatingBarView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.support.dialogs.V614_DialogBase;

public class V601_RatingDialog extends V614_DialogBase implements DialogInterface.OnClickListener {

    private final static LLog LOG = LLog.getLogger(V601_RatingDialog.class);

    private final UYBRatingBarView ratingBar;
    private final EditText ratingComment;
    private final TextView dialogText;

    private final Pack pack;

    public V601_RatingDialog(Context context, Pack pack) {
        super(context, R.layout.v601_pack_rating);

        this.pack = pack;

        // These views are looked up in the layout given to the super constructor.
        ratingBar = (UYBRatingBarView) findViewById(R.id.d103_rating_bar);
        ratingComment = (EditText) findViewById(R.id.dialog_rating_sample_0001_edit_text_comment);
        dialogText = (TextView) findViewById(R.id.d103_text);

        // The pack title fills the placeholder in the dialog text string.
        dialogText.setText(context.getString(R.string.s108_pack_rating_dialog_text, pack.getTitle()));

        // Prefills both inputs so that reopening the dialog shows the earlier rating and comment
        // for editing.
        if(pack != null){
            ratingBar.setRating(pack.getUserRatingValue());
            LOG.d("Loading comment: " + pack.getUserRatingComment());
            ratingComment.setText(pack.getUserRatingComment());
        }
        else
            LOG.e("Need pack for rating. NPE soon.");

        this.setTitle(R.string.s107_pack_rating_dialog_title);
        this.setRightButton(R.string.s110_pack_rating_dialog_positive_btn_text, this);
        this.setLeftButton(R.string.s571_cancel, null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button is handled here; any other code leaves the pack untouched.
        if(DialogInterface.BUTTON_POSITIVE == which) {
            LOG.d("Rating = " + ratingBar.getRating());
            LOG.d("Text = " + ratingComment.getText().toString());

            pack.setUserRating(ratingBar.getRating());
            // Stores the trimmed comment, while the log line above prints the untrimmed text.
            pack.setUserRatingComment(getRatingComment());
            PackDao.update(pack);

            // The flag is written on every save, not just the first; writing true again changes
            // nothing.
            ProxyPreferences.setPreferenceBoolean(
                    APP_PREFERENCE.PREF_USER_RATED_PACK_AT_LEAST_ONCE, true);

            this.dismiss();
        }
    }

    private String getRatingComment() {
        // Null text becomes an empty string and surrounding whitespace is trimmed, so "  nice " is
        // stored as "nice" and blank input as "".
        return (ratingComment.getText() != null ? ratingComment.getText().toString(): "").trim();
    }
}
