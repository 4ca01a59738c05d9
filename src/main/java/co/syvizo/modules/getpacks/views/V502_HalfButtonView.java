/*
 * Platform Button that shows a HalfButton's HTML-rendered label and lets the HalfButton attach its
 * action to it.
 */
package co.syvizo.modules.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import co.syvizo.modules.getpacks.data.api.json.HalfButton;
import co.syvizo.modules.getpacks.misc.UybHtml;
import co.syvizo.modules.log.LLog;

public class V502_HalfButtonView extends Button
{
   private static final LLog LOG = LLog.getLogger(V502_HalfButtonView.class);

   public V502_HalfButtonView(Context context)
   {
      super(context);
   }

   public V502_HalfButtonView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   public V502_HalfButtonView(Context context, AttributeSet attrs, int defStyleAttr)
   {
      super(context, attrs, defStyleAttr);
   }

   /**
    * A null label logs an error but still attaches the action, leaving any earlier text. A null
    * button throws a NullPointerException at getLabel.
    */
   public V502_HalfButtonView attachData(HalfButton button)
   {
      if(button.getLabel() == null)
      {
         LOG.e("Invalid data, label cant be null");
      }
      else
      {
         setText(UybHtml.fromHtml(button.getLabel()));
      }

      button.attachAction(this);

      return this;
   }

}
