/*
 * Builds the final screen of the pack rating flow, which shows the rated pack's image, title and
 * star value in one of two modes. Each factory inflates the layout, and inflation runs
 * onFinishInflate to cache the child views. The factory then fills in the pack data and labels and
 * wires the two buttons for its mode. Share mode offers finish and share and hides the comment
 * box, while comment mode offers send and finish and hands the typed comment back. The caller
 * hears about user choices only through ButtonListener.
 */
package co.syvizo.m.notification.packrating.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackRating;
import co.syvizo.m.getpacks.views.StarRatingView;
import co.syvizo.m.notification.packrating.events.PackRatingNotificationEvent;
import co.syvizo.m.ui.WidthCappedFrameLayout;
import co.syvizo.m.ui.circle.CircleImageView;

public class PackRatingFinishLayout extends WidthCappedFrameLayout {

    /**
     * Which callbacks can fire depends on the factory used: share mode calls finishClicked or
     * shareClicked, and comment mode calls sendClicked or finishClicked.
     */
    public interface ButtonListener {
        public void finishClicked();
        public void shareClicked();
        public void sendClicked(String ratingComment);
    }

    private CircleImageView packImage;
    private TextView packTitleTextView;
    private TextView primaryButton;
    private TextView secondaryButton;
    private StarRatingView starsView;
    private EditText commentEditText;
    private TextView messageTextView;

    public PackRatingFinishLayout(Context context) {
        super(context);
    }

    public PackRatingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackRatingFinishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Copies the pack image, the title and the user's star value into the cached views. It relies
     * on onFinishInflate having already run, or these fields would still be null.
     */
    private static void attachPackData(PackRatingFinishLayout self, PackRating rating) {
        Pack pack = rating.getPack();
        self.packImage.bind(pack);
        self.packTitleTextView.setText(pack.getTitle());
        self.starsView.setRating(rating.getUserRatingValue());
    }

    public static PackRatingFinishLayout createForSharing(ViewGroup parent, PackRating rating,
                                                          final ButtonListener buttonListener) {
        // With attachToRoot false, inflate returns the layout's root view itself, and the cast
        // requires that root to be this class. The caller still has to add the returned view to a
        // parent.
        PackRatingFinishLayout self = (PackRatingFinishLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pack_rating_finish_layout, parent, false);
        attachPackData(self, rating);

        self.primaryButton.setText(R.string.pack_rating_finished_layout_finish_btn);
        self.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonListener.finishClicked();
            }
        });
        self.secondaryButton.setText(R.string.pack_rating_finished_layout_share_secondary_btn);
        self.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before the listener is called, so it is recorded
                // before control passes back to the caller.
                PackRatingNotificationEvent.onFinishPressedInShare().send();
                buttonListener.shareClicked();
            }
        });
        self.messageTextView.setText(R.string.pack_rating_finished_layout_share_message);
        // INVISIBLE rather than GONE hides the comment box but still reserves its space in the
        // layout.
        self.commentEditText.setVisibility(View.INVISIBLE);
        return self;
    }

    public static PackRatingFinishLayout createForComment(ViewGroup parent, PackRating rating,
                                                          final ButtonListener buttonListener) {
        // Declared final so the click listener below can read the comment box at click time.
        final PackRatingFinishLayout self = (PackRatingFinishLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pack_rating_finish_layout, parent, false);
        attachPackData(self, rating);

        self.primaryButton.setText(R.string.pack_rating_finished_layout_comment_primary_btn);
        self.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when the button is tapped, not when the layout is built, so an
                // empty box passes an empty string.
                buttonListener.sendClicked(self.commentEditText.getText().toString());
            }
        });

        self.secondaryButton.setText(R.string.pack_rating_finished_layout_finish_btn);
        self.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackRatingNotificationEvent.onFinishPressedInComment().send();
                buttonListener.finishClicked();
            }
        });
        self.messageTextView.setText(R.string.pack_rating_finished_layout_comment_message);
        // In this mode the comment box keeps whatever visibility it was inflated with.
        return self;
    }

    @Override
    protected void onFinishInflate() {
        // Runs during inflation, before either factory continues, and resolves each child by its
        // id. Both factories and attachPackData depend on these fields being set here.
        super.onFinishInflate();
        packImage = ViewGetterUtils.findView(this, R.id.pack_rating_finish_layout_packImage, CircleImageView.class);
        packTitleTextView = ViewGetterUtils.findView(this, R.id.pack_rating_finish_layout_packTitle, TextView.class);
        primaryButton = ViewGetterUtils.findView(this, R.id.pack_rating_finish_layout_primaryButton, TextView.class);
        secondaryButton = ViewGetterUtils.findView(this, R.id.pack_rating_finish_layout_secondaryButton, TextView.class);
        commentEditText = ViewGetterUtils.findView(this, R.id.pack_rating_finish_layout_ratingComment, EditText.class);
        starsView = ViewGetterUtils.findView(this, R.id.pack_rating_finish_layout_starRating, StarRatingView.class);
        messageTextView = ViewGetterUtils.findView(this, R.id.pack_rating_finish_layout_text, TextView.class);
    }
}
