/*
 * Header row that combines optional HTML text with an optional V500_Button. attachData fills both
 * and hides the header when neither would show anything.
 */
package co.syvizo.modules.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.getpacks.data.api.json.Header;
import co.syvizo.modules.getpacks.misc.UybHtml;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V503_HeaderView extends RelativeLayout
{
   private static final LLog LOG = LLog.getLogger(V503_HeaderView.class);

   private TextView textView;
   private V500_Button button;

   public V503_HeaderView(Context context)
   {
      super(context);
   }

   public V503_HeaderView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   public V503_HeaderView(Context context, AttributeSet attrs, int defStyleAttr)
   {
      super(context, attrs, defStyleAttr);
   }

   @Override
   protected void onFinishInflate()
   {
      super.onFinishInflate();

      textView = ViewGetterUtils.findView(this, R.id.v503_text, TextView.class);
      button = ViewGetterUtils.findView(this, R.id.v503_button, V500_Button.class);
   }

   /**
    * Null data hides the header. When text is absent, any earlier text is left in place rather
    * than cleared.
    */
   public V503_HeaderView attachData(Header data)
   {

      if(data == null)
      {
         LOG.w("Can't display header with null data!");
         setVisibility(GONE);

      }
      else
      {
         if(data.hasText())
         {
            textView.setText(UybHtml.fromHtml(data.getText()));
         }

         // The button hides itself when its data or label is missing, and the check below reads
         // that state, so this call must come first.
         button.attachData(data.getButton());

         // Example: no text and a header button without a label makes the button GONE, so the
         // header hides too. Either part alone keeps it visible.
         if(button.getVisibility() == GONE && !data.hasText())
         {
            LOG.i("Got empty Header object. Would be empty! Will set view to gone instead!");
            setVisibility(GONE);
         }
         else
         {
            setVisibility(VISIBLE);
         }
      }

      return this;
   }

}
