/*
 * Shows a pack's rating as stars, or a "not rated" text, and decides what a click does. Binding a
 * details response or a PackElement shows its rating and makes a click show a toast asking to
 * install the pack first. Binding an installed Pack picks a server or user rating and makes a
 * click open the rating dialog. The bound id is kept in currentPackId; while attached, the view
 * re-binds when a PackRatedEvent or a successful PackInstallEcho arrives for that id.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.api.json.PackElement;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackRating;
import co.syvizo.m.getpacks.events.bus.PackRatedEvent;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.home.dialog.PackRatingDialog;
import co.syvizo.m.notification.ToastCreator;

public class PackRatingView extends RelativeLayout implements PackInstallEcho.ReceiverUi, PackRatedEvent.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(PackRatingView.class, true);

    private StarRatingView stars;
    private TextView noRatedText;
    /**
     * Id of the last pack bound without error; it stays 0 until the first bind and decides which
     * bus events this view reacts to.
     */
    private int currentPackId;

    public PackRatingView(Context context) {
        super(context);
    }

    public PackRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return True, if a rating set from the server should be shown (rating has to be greater than 1).
     * For the corner cases 1.0 or the default value 4.0001f the user rating (or no rating) should be shown.
     */
    private boolean isServerRated(float rating) {
        return (rating > 1) && (rating != 4.0001f);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden view's space, so switching between stars and
     * text does not shift the layout.
     */
    private void setAndShowRating(float ratingValue) {
        stars.setRating(ratingValue);
        noRatedText.setVisibility(INVISIBLE);
        stars.setVisibility(VISIBLE);
    }

    private void setShowNotInstalledToastOnClick() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastCreator.showShortToast(v.getContext(), R.string.pack_rating_install_pack_message);
            }
        });
    }

    private void setShowRatePackOnClick(final Pack pack) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PackRatingDialog ratingDialog = new PackRatingDialog(getContext(), pack);
                ratingDialog.show();
            }

        });
    }

    private void showNotRatedYet() {
        noRatedText.setVisibility(VISIBLE);
        stars.setVisibility(INVISIBLE);
    }

    public void bind(GetPacksDetailsResponse detailsResponse) {
        LOG.v("bind( " + detailsResponse + " )");

        // A null argument is reported and the method returns, leaving the previous rating, click
        // listener and currentPackId in place.
        if (detailsResponse == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return;
        }

        currentPackId = detailsResponse.getId();
        setAndShowRating((float) detailsResponse.getRating());
        setShowNotInstalledToastOnClick();
    }

    public void bind(PackElement packElement) {
        LOG.v("bind( " + packElement + " )");

        if (packElement == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return;
        }

        currentPackId = packElement.getId();
        setAndShowRating((float) packElement.getRating());
        setShowNotInstalledToastOnClick();
    }

    /**
     * Checked in order: server rating, then user rating, then "not rated"; for example server 4.2
     * shows 4.2, server 1.0 with a user rating of 3 shows 3, and server 4.0001 with no user rating
     * shows the text. A null pack is reported and shows the text, but keeps the old id and click
     * listener.
     */
    public void bind(Pack pack) {
        if (pack == null) {
            ExceptionHandler.logAndSendException(new NullPackException("For PackRatingView."));
            showNotRatedYet();
            return;
        }

        LOG.d("bind( " + pack + " )");
        currentPackId = pack.getPackId();
        PackRating packRating = pack.getPackRating();
        float serverRatingValue = (float)packRating.getServerRatingValue();

        if (isServerRated(serverRatingValue)) {
            LOG.d("isServerRated == true, show server rating");
            setAndShowRating(serverRatingValue);
        }
        else if (packRating.isUserRated()) {
            LOG.d("packRating.isUserRated() == true");
            setAndShowRating(packRating.getUserRatingValue());
        }
        else {
            LOG.d("packRating.isUserFalse() == false | showNotRatedYet()");
            showNotRatedYet();
        }

        // Set in all three branches, so any installed pack can be rated from this view even before
        // it has a rating.
        setShowRatePackOnClick(pack);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        UybEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UybEventBus.unregister(this);
    }

    @Override
    public void onEventMainThread(PackRatedEvent event) {
        int ratedPackId = event.pack.getId();

        // Only events for the bound pack re-bind the view; rebinding also replaces the click
        // listener with the one the matching bind overload sets.
        if (ratedPackId == currentPackId) {
            bind(event.pack);
        } else {
            LOG.v("PackRatedEvent - for other pack, will ignore");
        }
    }

    @Override
    public void onEventMainThread(PackInstallEcho event) {
        // Only successful installs of the bound pack count; the pack is reloaded from the database
        // so the installed Pack's rating and rate dialog replace the install toast.
        if (event.wasSuccessful() && event.isForPack(currentPackId)) {
            Pack pack = PackDao.tryGetInstalledPackById(event.getPackId());
            if (pack != null) {
                bind(pack);
            } else {
                // If the installed pack is missing, the view keeps its current rating and
                // install-toast listener, and the missing pack is reported.
                LOG.e("PackInstallEcho event.wasSuccessful() - but not found in DB, rating will still show toast to install on click");
                ExceptionHandler.logAndSendException(new Exception("PackInstallEcho event.wasSuccessful() - but not found in DB, rating will still show toast to install on click"));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.stars = ViewGetterUtils.findView(this, R.id.pack_rating_view_stars, StarRatingView.class);
        this.noRatedText = ViewGetterUtils.findView(this, R.id.pack_rating_view_not_rated, TextView.class);
    }
}
