/*
 * Shows the details of one pack as a RoboSpice RequestListener for the details response. On
 * failure the view hides itself. On success it fills the rating, price label, author, title,
 * update time, description and counts. Child views are resolved once in onFinishInflate, so the
 * callbacks need inflation to have finished. The pack id from the last successful response is kept
 * so that updateUi can refresh the price label later.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class V022_Pack extends RelativeLayout implements RequestListener<GetPacksDetailsResponse>
{
    private static final LLog LOG = LLogImpl.getLogger(V022_Pack.class);

    private PackRatingView ratingView;

    private TextView priceTV;
    private TextView packAuthor;
    private TextView packTitle;
    private TextView lastUpdate;
    private TextView description;
    private TextView solvedCount;
    private TextView downloadCount;
    private ImageView downloadIcon;
    private ImageView solvedIcon;

    /**
     * Id of the pack from the most recent successful response. It stays 0 until onRequestSuccess
     * runs, and it is the id updateUi checks with PackDao.
     */
    private int packId;

    public V022_Pack(Context context)
    {
        super(context);
    }

    public V022_Pack(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public V022_Pack(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        this.ratingView     = ViewGetterUtils.findView(this, R.id.v022_ratingView, PackRatingView.class);
        this.priceTV        = ViewGetterUtils.findView(this, R.id.v022_price, TextView.class);
        this.packAuthor     = ViewGetterUtils.findView(this, R.id.v022_author, TextView.class);
        this.packTitle      = ViewGetterUtils.findView(this, R.id.v022_title, TextView.class);
        this.lastUpdate     = ViewGetterUtils.findView(this, R.id.v022_lastUpdate, TextView.class);
        this.description    = ViewGetterUtils.findView(this, R.id.v022_description, TextView.class);
        this.solvedCount    = ViewGetterUtils.findView(this, R.id.v022_solvedCount, TextView.class);
        this.downloadCount  = ViewGetterUtils.findView(this, R.id.v022_downloadCount, TextView.class);

        this.downloadIcon   = ViewGetterUtils.findView(this, R.id.view_get_packs_details_downloadsIcon, ImageView.class);
        this.solvedIcon     = ViewGetterUtils.findView(this, R.id.view_get_packs_details_solvedIcon, ImageView.class);

        // The star colour is set once at inflation, not per response, so every rating shown by
        // this view uses the same yellow resource.
        this.ratingView.setStarColorRes(R.color.yellow_v4);

        tintIcons();
    }

    /**
     * Applies the same grey colour filter to both count icons. It needs downloadIcon and
     * solvedIcon to be resolved already, which is why it runs at the end of onFinishInflate.
     */
    private void tintIcons()
    {
        this.downloadIcon.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
        this.solvedIcon.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
    }

    @Override
    public void onRequestFailure(SpiceException spiceException)
    {
        LOG.w("onRequestFailure: " + spiceException);
        ExceptionHandler.logException(spiceException);
        // A failed load removes the whole block from the layout (GONE, not INVISIBLE), so no empty
        // details area takes up space.
        this.setVisibility(GONE);
    }

    @Override
    public void onRequestSuccess(GetPacksDetailsResponse packsDetailsResponse)
    {
        LOG.i("onRequestSuccess: " + packsDetailsResponse);

        // Made visible on success, which undoes a GONE from an earlier failure if the same
        // listener is reused.
        this.setVisibility(VISIBLE);

        this.packId = packsDetailsResponse.getId();

        this.ratingView.setRating(packsDetailsResponse.getRating());

        // The price label comes from the local install state, not from the response. An installed
        // pack shows the installed string; any other pack shows the free-store string.
        if(PackDao.isPackInstalled(packsDetailsResponse.getId()))
        {
            priceTV.setText(R.string.s490_installed_price);
        }
        else
        {
            priceTV.setText(R.string.s499_store_free);
        }

        packAuthor.setText(HtmlUtils.fromHtml(packsDetailsResponse.getAuthor()));
        packTitle.setText(HtmlUtils.fromHtml(packsDetailsResponse.getTitle()));
        lastUpdate.setText(HtmlUtils.fromHtml(packsDetailsResponse.getLastUpdate()));
        description.setText(HtmlUtils.fromHtml(packsDetailsResponse.getDescription()));

        // The counts are converted to text with String.valueOf. An int passed straight to setText
        // would be taken as a string resource id.
        solvedCount.setText(String.valueOf(packsDetailsResponse.getRoundsSolved()));
        downloadCount.setText(String.valueOf(packsDetailsResponse.getDownloads()));
    }

    /**
     * Updates the price label after a Pack has been installed.
     */
    public void updateUi()
    {
        // Only the installed case is handled here. If the pack is not installed, the label set by
        // onRequestSuccess is left unchanged.
        if(PackDao.isPackInstalled(packId))
        {
            priceTV.setText(R.string.s490_installed_price);
        }
    }


}
