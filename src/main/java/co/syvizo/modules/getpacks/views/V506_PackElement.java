/*
 * Card that shows one pack with its title, author, rating, icon and price. The child views are
 * cached when inflation finishes, and attachData fills them later through a runnable posted to the
 * view. That runnable checks the local pack store to see if the pack is installed and then chooses
 * what a click does. If an update is required, only the update container is clickable and opens
 * the store page. Otherwise the card opens the pack details screen, passing a section id when the
 * pack's bundle has one.
 */
package co.syvizo.modules.getpacks.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.constants.ConstantsCoinium;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.application.intents.simple.Show_A07_GetPackIntent;
import co.syvizo.modules.getpacks.data.MarketplaceBundle;
import co.syvizo.m.getpacks.data.api.json.PackElement;
import co.syvizo.modules.getpacks.misc.UybHtml;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.modules.support.views.CircleImageView;
import co.syvizo.m.getpacks.views.PackRatingView;

import java.util.List;

public class V506_PackElement extends CardView {

    private static final LLog LOG = LLogImpl.getLogger(V506_PackElement.class);

    private TextView nameTV;
    private TextView priceTV;
    private PackRatingView ratingPRV;
    private TextView authorTV;
    private CircleImageView iconCIV;

    private ViewGroup updateGroup;
    private ViewGroup contentGroup;


    public V506_PackElement(Context context) {
        super(context);
    }

    public V506_PackElement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V506_PackElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.updateGroup = ViewGetterUtils.findView(this, R.id.v506_updateContainer, ViewGroup.class);
        // The update container starts hidden and is only shown by attachData when the pack
        // requires an update.
        updateGroup.setVisibility(GONE);

        this.contentGroup = ViewGetterUtils.findView(this, R.id.v506_contentContainer, ViewGroup.class);

        this.priceTV   = ViewGetterUtils.findView(this, R.id.v506_item_price, TextView.class);

        this.iconCIV    = ViewGetterUtils.findView(this, R.id.v506_icon, CircleImageView.class);
        this.nameTV    = ViewGetterUtils.findView(this, R.id.v506_title, TextView.class);
        this.authorTV  = ViewGetterUtils.findView(this, R.id.v506_author, TextView.class);
        this.ratingPRV = ViewGetterUtils.findView(this, R.id.v506_rating, PackRatingView.class);

        ratingPRV.setStarColorRes(R.color.yellow_v4);
    }

    /**
     * Builds an ACTION_VIEW intent for the app's store details page. FLAG_ACTIVITY_NEW_TASK lets
     * startActivity work even when the view's context is not an Activity.
     */
    private View.OnClickListener createUpdateClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                final String appPackageName = "co.syvizo";

                intent.setData(Uri.parse("market://details?id=" + appPackageName));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                v.getContext().startActivity(intent);
            }
        };
    }

    public V506_PackElement attachData(final PackElement packElement) {

        // The work is posted to the view's message queue, so the store lookup and all binding run
        // later on the UI thread, not during the caller's call. The method returns before the card
        // shows any data.
        this.post(new Runnable() {
            @Override
            public void run() {
                final boolean installed = getInstallStatus(packElement);


                // Normal page part
                fillPackInformation(packElement);

                // When an update is required, no click listener is set on the card itself here;
                // only the update container reacts to taps.
                if (packElement.isUpdateRequired()) {
                    updateGroup.setVisibility(VISIBLE);
                    updateGroup.setOnClickListener(createUpdateClickListener());
                } else {
                    // Skipped in the layout editor preview. At runtime this re-hides the container
                    // in case it was shown by an earlier bind.
                    if (isInEditMode() == false) {
                        updateGroup.setVisibility(GONE);
                    }
                    setOnClickListener(createPackClickListener(packElement));
                }

                // An installed pack shows the installed-price string on a grey card. A pack that
                // is not installed only gets price text when Coinium is active; otherwise the
                // price view keeps its current text.
                if (installed) {
                    priceTV.setText(R.string.s490_installed_price);
                    setCardBackgroundColor(getContext().getResources().getColor(R.color.grey_inactive_v4));
                } else {
                    if (ConstantsCoinium.isCoiniumActive()) {
                        priceTV.setText("\u24e23");
                    }
                }
            }
        });

        return this;
    }

    /**
     * Loads every stored pack and compares ids one by one, without stopping at a match. For
     * example, with installed ids 4, 7 and 9 and an element id of 7, the result is true. The
     * elapsed milliseconds are logged for each call.
     */
    private boolean getInstallStatus(PackElement packElement) {
        long time = System.currentTimeMillis();
        boolean installed = false;
        List<Pack> installedPacks = PackDao.queryForAll();

        for (Pack installedPack : installedPacks) {
            if (installedPack.getId() == packElement.getId()) {
                installed = true;
            }
        }

        LOG.v("Pack installed: " + installed + ". Time for eval: " + (System.currentTimeMillis() - time));
        return installed;
    }

    private OnClickListener createPackClickListener(final PackElement packElement) {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A07_GetPackIntent packsDetailsIntent = null;
                MarketplaceBundle bundle = packElement.tryGetBundle();

                // A missing bundle or a section id of -1 both mean there is no section, so the
                // constructor without a section id is used.
                if (bundle == null || bundle.getSectionId() == -1) {
                    LOG.d("Start get pack without section id.");
                    packsDetailsIntent = new Show_A07_GetPackIntent(packElement.getId(), getContext());
                }
                else{
                    LOG.d("Start get pack intent with section id.");
                    packsDetailsIntent = new Show_A07_GetPackIntent(packElement.getId(), bundle.getSectionId(), getContext());
                }

                getContext().startActivity(packsDetailsIntent);
            }
        };
    }

    /**
     * Title and author are rendered from HTML. Without an image the icon is hidden, and nothing
     * here makes it visible again on a later bind.
     */
    private void fillPackInformation(final PackElement packElement) {
        nameTV.setText(UybHtml.fromHtml(packElement.getTitle()));
        authorTV.setText(UybHtml.fromHtml(packElement.getAuthor()));
        ratingPRV.setRating(packElement.getRating());

        if (packElement.hasImage()) {
            iconCIV.loadFromUrl(packElement.getImage());
        } else {
            iconCIV.setVisibility(GONE);
        }
    }
}
