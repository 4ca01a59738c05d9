/*
 * Renders one set as a card showing its title, author and avatar, term count, star rating and
 * install state. The inner views are looked up once in onFinishInflate, so the card must come from
 * a layout before bindSet is called. bindSet stores the set, rates it with the static getRating
 * score and checks install state through PackDao. The set and install flag it stores are what the
 * adapter's click handlers read back.
 */
package co.syvizo.m.home.quizlet.marketplace.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.views.StarRatingView;
import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.creator.IQuizletUser;
import co.syvizo.m.ui.circle.CircleImageView;
import co.syvizo.m.ui.ellipsizetext.EllipsizingTextView;

public class SetElementView extends CardView {
    private static final LLog LOG = LLogImpl.getLogger(SetElementView.class, false);

    private IQuizletSet set;
    private CircleImageView cImageView;
    private EllipsizingTextView title;
    private TextView author;
    private TextView terms;
    private StarRatingView stars;
    private boolean isInstalled;
    private String currentQuery = "";

    public SetElementView(Context context) {
        super(context);
    }

    public SetElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SetElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs set to be assigned first; bindSet calls it after storing the set, so the flag matches
     * the bound set.
     */
    private void checkInstallStatus() {
        isInstalled = PackDao.isPackInstalled(set.getId());
    }

    /**
     * Starts at 2, adds bonuses and caps at 5. For example, an exact title match (+1), a
     * description (+0.5), 25 terms (+1.5) and an edit 10 days ago (+1) give 6, which returns 5.
     * query must be non-null once the title is not equal to it, because the substring check
     * lowercases it.
     */
    public static float getRating(IQuizletSet set, String query) {
        LOG.v("getRating()");
        float rating = 2;
        // A title holding this marker scores the maximum at once, and bindSet removes the same
        // marker from the displayed title.
        if (set.getTitle().contains("¨¨")) {
            return 5;
        }
        // Only the first matching title branch applies, so an exact match adds 1 and nothing more.
        if (set.getTitle().equals(query)) {
            rating += 1;
        } else if (set.getTitle().equalsIgnoreCase(query)) {
            rating += 0.5;
        } else if (set.getTitle().toLowerCase().contains(query.toLowerCase())) {
            rating += 0.8;
        }

        if (!set.getDescription().isEmpty()) {
            rating += 0.5;
        }

        // Tiers are checked from the highest down, so 60 terms add 2 only and fewer than 5 terms
        // add nothing.
        if (set.getTermCount() >= 50) {
            rating += 2;
        } else if (set.getTermCount() >= 20) {
            rating += 1.5;
        } else if (set.getTermCount() >= 10) {
            rating += 1;
        } else if (set.getTermCount() >= 5) {
            rating += 0.5;
        }

        IQuizletUser user = set.getCreator();
        if (user != null && user.getImageUrl() != null) {
            if (!user.getImageUrl().toLowerCase().contains("quizlet")) {
                rating += 0.5;
            }
        }

        // The limits are in milliseconds: 30 × 86,400,000 = 2,592,000,000, and 15,768,000,000 is
        // 182.5 days. A future lastModified gives a negative diff and earns the full point.
        long diff = System.currentTimeMillis() - set.getLastModified();
        // modified within 30 days, or within half a year
        if (diff < 2592000000L) {
            rating++;
        } else if (diff < 15768000000L) {
            rating += 0.5;
        }
        LOG.d("rating: " + rating);
        // No lower bound is needed, because every bonus is positive and the base is 2.
        return rating > 5 ? 5 : rating;
    }

    public static void setStars(IQuizletSet set, String query, StarRatingView stars) {
        LOG.v("setStars()");
        float rating = SetElementView.getRating(set, query);
        stars.setRating(rating);
    }

    public void bindSet(String mQuery, IQuizletSet iQuizletSet) {
        // A recycled card may have been hidden as the empty half of a row, so binding always shows
        // it again.
        setVisibility(VISIBLE);
        set = iQuizletSet;
        currentQuery = mQuery;
        String titleS = set.getTitle();
        titleS = titleS.replace("¨¨","");
        title.setText(titleS);
        IQuizletUser creator = set.getCreator();
        if (creator != null) {
            author.setText(creator.getName());
            String imageUrl = creator.getImageUrl();
            if (imageUrl != null && !imageUrl.isEmpty()) {
                cImageView.loadFromUrl(imageUrl);
            } else {
                cImageView.clearImage();
            }
        } else {
            author.setText("");
            cImageView.clearImage();
        }
        terms.setText(getContext().getString(R.string.s120_view_get_packs_details_termsLabel) + ": " + set.getTermCount());
        setStars(set, mQuery, stars);

        // Checked on every bind, so the grey background follows the install state at the time of
        // binding.
        checkInstallStatus();

        if(isInstalled) {
            setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.grey_inactive_v4));
        } else {
            setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.white_v4));
        }


    }

    public IQuizletSet getSet() {
        return set;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cImageView = (CircleImageView) findViewById(R.id.set_element_view_circleImageView);
        title = (EllipsizingTextView) findViewById(R.id.set_element_view_titleTextView);
        author = (TextView) findViewById(R.id.set_element_view_authorTextView);
        terms = (TextView) findViewById(R.id.set_element_view_termsTextView);
        stars = (StarRatingView) findViewById(R.id.set_element_view_starrating);
    }
}
