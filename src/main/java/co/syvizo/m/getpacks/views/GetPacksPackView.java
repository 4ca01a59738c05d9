/*
 * Shows one pack's details and acts as the RequestListener for the details request.
 * onFinishInflate looks up the child views. A successful response fills them and shows the view,
 * while a failure reports the exception and hides it. The price label reads installed or free
 * depending on PackDao.isPackInstalled. The pack id is kept so updateUi can check again later, for
 * example after an install.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class GetPacksPackView extends RelativeLayout implements RequestListener<GetPacksDetailsResponse> {

    private final static LLog LOG = LLogImpl.getLogger(GetPacksPackView.class, true);
    /**
     * Stays 0 until the first successful response, so updateUi before then checks id 0.
     */
    private int packId;

    private TextView priceTV;
    private PackRatingView ratingView;
    private TextView packAuthor;
    private TextView packTitle;
    private TextView lastUpdate;
    private TextView description;
    private TextView solvedCount;
    private TextView downloadCount;
    private ImageView downloadIcon;
    private ImageView solvedIcon;


    public GetPacksPackView(Context context) {
        super(context);
    }

    public GetPacksPackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetPacksPackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ratingView = ViewGetterUtils.findView(this, R.id.v022_ratingView, PackRatingView.class);
        priceTV = ViewGetterUtils.findView(this, R.id.v022_price, TextView.class);
        packAuthor = ViewGetterUtils.findView(this, R.id.v022_author, TextView.class);
        packTitle = ViewGetterUtils.findView(this, R.id.v022_title, TextView.class);
        lastUpdate = ViewGetterUtils.findView(this, R.id.v022_lastUpdate, TextView.class);
        description = ViewGetterUtils.findView(this, R.id.v022_description, TextView.class);
        solvedCount = ViewGetterUtils.findView(this, R.id.v022_solvedCount, TextView.class);
        downloadCount = ViewGetterUtils.findView(this, R.id.v022_downloadCount, TextView.class);
        downloadIcon = ViewGetterUtils.findView(this, R.id.view_get_packs_details_downloadsIcon, ImageView.class);
        solvedIcon = ViewGetterUtils.findView(this, R.id.view_get_packs_details_solvedIcon, ImageView.class);
    }

    /**
     * Hiding the whole view means a failed details request leaves no partial content on screen.
     */
    @Override
    public void onRequestFailure(SpiceException ex) {
        LOG.w("onRequestFailure: " + ex);
        ExceptionHandler.sendException(ex);

        setVisibility(GONE);
    }

    /**
     * All child views must already be found, so this runs only after inflation. The view is made
     * visible first, so a view hidden by an earlier failure reappears.
     */
    @Override
    public void onRequestSuccess(GetPacksDetailsResponse getPacksDetailsResponse) {
        LOG.i("onRequestSuccess: " + getPacksDetailsResponse);
        setVisibility(VISIBLE);

        this.packId = getPacksDetailsResponse.getId();
        this.ratingView.bind(getPacksDetailsResponse);

        // An installed pack shows the installed label. Otherwise the store-free label is shown.
        if (PackDao.isPackInstalled(getPacksDetailsResponse.getId())) {
           this.priceTV.setText(R.string.s490_installed_price);
        }
        else {
            this.priceTV.setText(R.string.s499_store_free);
        }

        // Author, title, last-update and description come through HtmlUtils.fromHtml, so markup in
        // them is rendered rather than shown as raw text.
        this.packAuthor.setText(HtmlUtils.fromHtml(getPacksDetailsResponse.getAuthor()));
        this.packTitle.setText(HtmlUtils.fromHtml(getPacksDetailsResponse.getTitle()));
        this.lastUpdate.setText(HtmlUtils.fromHtml(getPacksDetailsResponse.getLastUpdate()));
        this.description.setText(HtmlUtils.fromHtml(getPacksDetailsResponse.getDescription()));
        // The counts are numbers and are turned into plain strings, not parsed as HTML.
        this.solvedCount.setText(String.valueOf(getPacksDetailsResponse.getRoundsSolved()));
        this.downloadCount.setText(String.valueOf(getPacksDetailsResponse.getDownloads()));
    }

    /**
     * Only switches the label to installed. If the pack is not installed, the label is left as it
     * is, so it never goes back to free here.
     */
    public void updateUi() {
        if (PackDao.isPackInstalled(this.packId)) {
            this.priceTV.setText(R.string.s490_installed_price);
        }
    }
}
