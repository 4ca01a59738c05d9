/*
 * Lets the user rate a pack and comment on it, with both fields prefilled from the pack's stored
 * rating and comment. On the positive button, the rating bar value and the trimmed comment are
 * copied onto the pack. The pack is then written through PackDao, and a preference records that
 * the user has rated at least once. The left button gets no listener, so onClick never sees it.
 */
package co.syvizo.m.home.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.ui.UYBRatingBarView;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class V601_RatingDialog extends V614_DialogBase implements DialogInterface.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(V601_RatingDialog.class);

    private final Pack pack;

    private final TextView dialogText;
    private final UYBRatingBarView ratingBar;
    private final EditText ratingComment;

    public V601_RatingDialog(Context context, Pack pack) {
        super(context, R.layout.v601_pack_rating);

        this.pack = pack;

        ratingBar = (UYBRatingBarView) findViewById(R.id.d103_rating_bar);
        ratingComment = (EditText) findViewById(R.id.dialog_rating_sample_0001_edit_text_comment);
        dialogText = (TextView) findViewById(R.id.d103_text);

        dialogText.setText(context.getString(R.string.s108_pack_rating_dialog_text, pack.getTitle()));

        ratingBar.setRating(pack.getUserRatingValue());
        LOG.d("Loading comment: " + pack.getUserRatingComment());
        ratingComment.setText(pack.getUserRatingComment());

        setTitle(R.string.s107_pack_rating_dialog_title);
        setRightButton(R.string.s110_pack_rating_dialog_positive_btn_text, this);
        setLeftButton(R.string.s571_cancel, null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if(DialogInterface.BUTTON_POSITIVE == which) {
            LOG.d("Rating = " + ratingBar.getRating());
            LOG.d("Text = " + ratingComment.getText().toString());

            // Both the rating and the comment are set on the pack before the DAO update, so that a
            // single write stores them together.
            pack.setUserRating(ratingBar.getRating());
            pack.setUserRatingComment(getRatingComment());

            // Write synchronously
            PackDao.update(pack);

            // The flag is set only after PackDao.update returns. It is set to true on every save,
            // even when the rating did not change.
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_USER_RATED_PACK_AT_LEAST_ONCE, true);
            // The dialog dismisses only on the positive button. Any other which value leaves it
            // open.
            dismiss();
        }

    }

    private String getRatingComment() {
        // Null text becomes an empty string before trimming. A comment of only spaces is therefore
        // stored as empty.
        return (ratingComment.getText() != null ? ratingComment.getText().toString() : "").trim();
    }
}
