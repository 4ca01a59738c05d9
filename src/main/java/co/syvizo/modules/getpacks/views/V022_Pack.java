/*
 * Shows a pack's details as the listener of a RoboSpice request. onFinishInflate finds the child
 * views, sets the star colour and tints the icons. onRequestSuccess fills them and stores the pack
 * id, and onRequestFailure hides the whole view. updateUi can later recheck the install state
 * through PackDao using that stored id.
 */
package co.syvizo.modules.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.constants.ConstantsCoinium;
import co.syvizo.database.dao.PackDao;
import co.syvizo.modules.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.modules.getpacks.misc.UybHtml;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class V022_Pack extends RelativeLayout implements RequestListener<GetPacksDetailsResponse>
{
   private static final LLog LOG = LLog.getLogger(V022_Pack.class);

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
   private LinearLayout myCoinsContainer;

   /**
    * Id from the last successful response. It stays 0 until onRequestSuccess runs, and updateUi
    * relies on it.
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
      myCoinsContainer = ViewGetterUtils.findView(this, R.id.v022_mycoins_container, LinearLayout.class);

      // Runs here because the rating view exists only after inflation; each call redraws its
      // stars.
      ratingView.setStarColorRes( R.color.yellow_v4 );
      tintIcons();
   }

   private void tintIcons()
   {
      downloadIcon.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
      solvedIcon.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
   }

   @Override
   public void onRequestFailure(SpiceException spiceException)
   {
      LOG.w("onRequestFailure: " + spiceException);
      // A failed request hides the whole pack panel rather than showing empty fields.
      this.setVisibility(GONE);
   }

   @Override
   public void onRequestSuccess(GetPacksDetailsResponse packsDetailsResponse)
   {
      LOG.i("onRequestSuccess: " + packsDetailsResponse);

      // Set visible first, so a view hidden by an earlier failure reappears on a later success.
      this.setVisibility(VISIBLE);
      this.packId = packsDetailsResponse.getId();
      ratingView.setRating( packsDetailsResponse.getRating() );

      // The price label has three cases. An installed pack shows the installed label. Otherwise,
      // with Coinium active, it shows the price string plus a fixed suffix and reveals the coins
      // container. Otherwise it shows the free label.
      if( PackDao.isPackInstalledById(packsDetailsResponse.getId()) )
      {
         priceTV.setText(R.string.s490_installed_price);
      }
      else
      {
         if(ConstantsCoinium.isCoiniumActive())
         {
            priceTV.setText(getResources().getString(R.string.s965_coinium_getpacks_price) + " \u24e23");
            // Nothing in this class hides the coins container again.
            myCoinsContainer.setVisibility(VISIBLE);
         }
         else
         {
            priceTV.setText(R.string.s499_store_free);
         }
      }

      packAuthor.setText(UybHtml.fromHtml(packsDetailsResponse.getAuthor()));

      packTitle.setText(UybHtml.fromHtml(packsDetailsResponse.getTitle()));
      lastUpdate.setText(UybHtml.fromHtml( packsDetailsResponse.getLastUpdate() ));

      description.setText(UybHtml.fromHtml(packsDetailsResponse.getDescription()));

      // Counts show as plain decimal numbers without formatting.
      solvedCount.setText(String.valueOf(packsDetailsResponse.getRoundsSolved()));
      downloadCount.setText( String.valueOf( packsDetailsResponse.getDownloads() ) );

   }

   /**
    * Only switches the price to the installed label; it never switches back to a price.
    */
   public void updateUi()
   {
      if( PackDao.isPackInstalledById(packId) )
      {
         priceTV.setText(R.string.s490_installed_price);
      }
   }

}
