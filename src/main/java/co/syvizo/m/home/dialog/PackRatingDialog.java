/*
 * Shows a rating dialog for one pack, prefilled with the rating value and comment already stored
 * on that pack, and writes the outcome back to the same PackRating. Showing the dialog marks an
 * unrated pack SEEN. Confirming stores state RATED, the bar value and the trimmed comment with one
 * store(), sets an app-wide preference flag and then notifies the optional Callback. Cancelling
 * marks an unrated pack CANCELED. packWasAlreadyRated is read once at construction and keeps an
 * existing RATED state from being overwritten by show or cancel.
 */
package co.syvizo.m.home.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackRating;
import co.syvizo.m.getpacks.data.core.RatingDialogState;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.ui.UYBRatingBarView;

/**
 * This asks the user to rate a pack
 */
public class PackRatingDialog extends DialogBase implements DialogInterface.OnClickListener {
    private static final LLog LOG = LLogImpl.getLogger(PackRatingDialog.class, true);

    /**
     * Field initialisers run right after super(...) returns and before the constructor body, so
     * these lookups happen after the base constructor has been given R.layout.dialog_rating.
     */
    private final UYBRatingBarView ratingBar = (UYBRatingBarView) findViewById(R.id.dialog_rating_ratingBar);
    private final EditText ratingComment = (EditText) findViewById(R.id.dialog_rating_ratingComment);
    private final TextView dialogText = (TextView) findViewById(R.id.dialog_rating_ratingText);
    private final PackRating packRating;
    /**
     * Captured once in the constructor, so the SEEN written by show() does not change it; only a
     * pack that was RATED when the dialog was built counts as already rated.
     */
    private final boolean packWasAlreadyRated;
    private Callback callback;

    public PackRatingDialog(Context context, Pack pack) {
        super(context, R.layout.dialog_rating);

        dialogText.setText(context.getString(R.string.s108_pack_rating_dialog_text, pack.getTitle()));
        packRating = pack.getPackRating();
        packWasAlreadyRated = packRating.getRatingDialogState() == RatingDialogState.RATED;

        ratingBar.setRating(packRating.getUserRatingValue());
        LOG.d("Loading comment: " + packRating.getUserRatingComment());
        ratingComment.setText(packRating.getUserRatingComment());

        setTitle(R.string.s107_pack_rating_dialog_title);
        setRightButton(R.string.s110_pack_rating_dialog_positive_btn_text, this);
        setLeftButton(R.string.s571_cancel, this);
    }

    /**
     * Returns the field's text with surrounding whitespace trimmed, or an empty string when
     * getText() is null; for example "  great pack \n" is stored as "great pack".
     */
    private String getRatingComment() {
        String text = "";
        if (ratingComment.getText() != null)
            text = ratingComment.getText().toString();

        return text.trim();
    }

    /**
     * save the new RatingState in this packrating and store it.
     * @param ratingDialogState: The new {@link co.syvizo.m.getpacks.data.core.RatingDialogState}
     */
    private void saveNewState(RatingDialogState ratingDialogState) {
        LOG.v("saveNewState( RatingDialogState state: " + ratingDialogState + ")" );

        packRating.setRatingDialogState(ratingDialogState);
        packRating.store();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // State, value and comment are all set on packRating before a single store(), so the three
        // are persisted together.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            LOG.d("Rating = " + ratingBar.getRating());
            LOG.d("Text = " + ratingComment.getText().toString());

            final String ratingCommentString = getRatingComment();
            packRating.setRatingDialogState(RatingDialogState.RATED);
            packRating.setUserRatingValue(ratingBar.getRating());
            packRating.setUserRatingComment(ratingCommentString);
            packRating.store();

            // Set on every confirm, including when a pack that was already rated is rated again.
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_USER_RATED_PACK_AT_LEAST_ONCE, true);

            // The callback is optional; it runs only after the rating has been stored.
            if (callback != null) callback.onPackRated();
        }

        // Cancel writes CANCELED only for a pack that was not already rated, so an earlier rating
        // is kept.
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            if (packWasAlreadyRated) {
                // Don't reset state if we canceled this dialog, because the user already rated
            } else {
                saveNewState(RatingDialogState.CANCELED);
            }
        }

        // Reached for every button, so the dialog closes whichever button was pressed.
        this.dismiss();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The state is written after super.show(). For an unrated pack the sequence show, cancel, show
     * gives SEEN, then CANCELED, then SEEN again, because each show overwrites the previous state.
     */
    @Override
    public void show() {
        super.show();

        if (packWasAlreadyRated) {
            // Don't reset state, because the user already rated
        } else {
            saveNewState(RatingDialogState.SEEN);
        }
    }

    /**
     * Implemented by the caller and set through setCallback; called only after a confirmed rating
     * is stored.
     */
    public interface Callback {
        void onPackRated();
    }
}
