/*
 * Wraps a single text button. onFinishInflate finds its TextView, and attachData shows the
 * HTML-rendered label and lets the data object attach its action to this view.
 */
package co.syvizo.modules.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.getpacks.data.api.json.Button;
import co.syvizo.modules.getpacks.misc.UybHtml;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V500_Button extends RelativeLayout
{
   private static final LLog LOG = LLog.getLogger(V500_Button.class);

   private TextView button;

   public V500_Button(Context context)
   {
      super(context);
   }

   public V500_Button(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   public V500_Button(Context context, AttributeSet attrs, int defStyleAttr)
   {
      super(context, attrs, defStyleAttr);
   }

   @Override
   protected void onFinishInflate()
   {
      super.onFinishInflate();

      button = ViewGetterUtils.findView(this, R.id.v500_button, TextView.class);
   }

   /**
    * Null data or a null label hides the view. Callers such as the header view read that GONE
    * state to decide their own visibility. Valid data makes the view visible again, so it can be
    * reused.
    */
   public V500_Button attachData(Button data)
   {

      if(data == null || data.getLabel() == null)
      {
         LOG.w("Invalid data, can't display button.");
         setVisibility(GONE);
      }
      else
      {
         setVisibility(VISIBLE);
         button.setText(UybHtml.fromHtml(data.getLabel()));
         data.attachAction(this);
      }

      return this;
   }

}
