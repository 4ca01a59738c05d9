/*
 * LinearLayout subclass that adds no behaviour: each constructor only forwards its arguments to
 * the matching LinearLayout constructor, so XML can inflate it like a plain LinearLayout.
 */
package co.syvizo.modules.getpacks.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GetPacksTextWithButton extends LinearLayout
{
   public GetPacksTextWithButton(Context context)
   {
      super(context);
   }

   public GetPacksTextWithButton(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   public GetPacksTextWithButton(Context context, AttributeSet attrs, int defStyleAttr)
   {
      super(context, attrs, defStyleAttr);
   }

   /**
    * The four-argument super constructor exists only from Lollipop onward.
    */
   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public GetPacksTextWithButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
   {
      super(context, attrs, defStyleAttr, defStyleRes);
   }
}
