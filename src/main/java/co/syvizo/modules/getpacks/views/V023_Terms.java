/*
 * Shows a pack's terms in a drop-down as the listener of a RoboSpice request. onFinishInflate
 * finds the drop-down view. A successful response with at least one term gets wrapped in a new
 * PackTermsAdapter and attached to it. A failure or an empty term list hides the whole view.
 */
package co.syvizo.modules.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.modules.getpacks.data.api.GetPacksTermsResponse;
import co.syvizo.modules.getpacks.misc.PackTermsAdapter;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;
import co.syvizo.modules.support.views.MaterialDropDownView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class V023_Terms extends RelativeLayout implements RequestListener<GetPacksTermsResponse>
{
   private static final LLog LOG = LLog.getLogger(V023_Terms.class);

   private MaterialDropDownView termsDropDownView;
   private PackTermsAdapter adapter;

   public V023_Terms(Context context)
   {
      super(context);
   }

   public V023_Terms(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   public V023_Terms(Context context, AttributeSet attrs, int defStyleAttr)
   {
      super(context, attrs, defStyleAttr);
   }

   @Override
   protected void onFinishInflate()
   {
      super.onFinishInflate();

      termsDropDownView = ViewGetterUtils.findView(this, R.id.v023_dropDown, MaterialDropDownView.class);
   }

   @Override
   public void onRequestFailure(SpiceException spiceException)
   {
      LOG.w("onRequestFailure: " + spiceException);
      this.setVisibility(GONE);
   }

   @Override
   public void onRequestSuccess(GetPacksTermsResponse packTermsResponse)
   {
      LOG.i("onRequestSuccess: " + packTermsResponse);

      // Zero terms hides the view instead of showing an empty drop-down. Each success builds a
      // fresh adapter, replacing any earlier one.
      if(packTermsResponse.getTermCount() > 0)
      {
         this.setVisibility(VISIBLE);
         adapter = new PackTermsAdapter(packTermsResponse);
         termsDropDownView.attachAdapter(adapter);
      }
      else
      {
         this.setVisibility(GONE);
      }
   }

}
