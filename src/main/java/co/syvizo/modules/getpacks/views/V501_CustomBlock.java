/*
 * Card that renders a CustomBlock. Its image, title, text, normal button, action button and tap
 * target are each optional. attachData hides every part the block lacks, loads the image through
 * Picasso, and chooses a background and padding from which parts exist. It must run after
 * onFinishInflate has found the child views.
 */
package co.syvizo.modules.getpacks.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.getpacks.data.api.json.CustomBlock;
import co.syvizo.modules.getpacks.misc.UybHtml;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import com.squareup.picasso.Picasso;

public class V501_CustomBlock extends CardView
{
   private static final LLog LOG = LLog.getLogger(V501_CustomBlock.class);

   private V504_NormalButton normalButtonView;
   private V507_ActionButton actionButtonView;
   private ImageView imageView;
   private TextView text;
   private TextView title;

   private View content;
   private View buttonContent;

   public V501_CustomBlock(Context context)
   {
      super(context);
   }

   public V501_CustomBlock(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   public V501_CustomBlock(Context context, AttributeSet attrs, int defStyleAttr)
   {
      super(context, attrs, defStyleAttr);
   }

   @Override
   protected void onFinishInflate()
   {
      super.onFinishInflate();

      normalButtonView = ViewGetterUtils.findView(this, R.id.v501_normalButton, V504_NormalButton.class);
      actionButtonView = ViewGetterUtils.findView(this, R.id.v501_actionButton, V507_ActionButton.class);
      text = ViewGetterUtils.findView(this, R.id.v501_text, TextView.class);
      title = ViewGetterUtils.findView(this, R.id.v501_title, TextView.class);
      imageView = ViewGetterUtils.findView(this, R.id.v501_image, ImageView.class);

      content = ViewGetterUtils.findView(this, R.id.v501_content, View.class);
      buttonContent = ViewGetterUtils.findView(this, R.id.v501_button_content, View.class);
   }

   /**
    * This method only hides parts and never sets them visible again, so a part hidden by an
    * earlier call stays hidden.
    */
   public V501_CustomBlock attachData(CustomBlock customBlock)
   {
      LOG.v("onAttachDataToHint() = " + customBlock);

      if(this.content == null)
      {
         LOG.e("Not inflated yet");
      }
      else
      {
         boolean hasText = customBlock.hasText();
         boolean hasTitle = customBlock.hasTitle();
         boolean hasImage = customBlock.hasImage();
         boolean hasButton = customBlock.hasNormalButton() || customBlock.hasActionButton();
         // Example: a block with text but no buttons gets bottom padding, since no button row
         // fills the space below the text.
         boolean shouldAddBottomPadding = !hasButton && (hasText || hasTitle);

         // Non-card blocks take a grey background with no elevation, which blends them into the
         // page.
         if(!customBlock.isCard())
         {
            content.setBackgroundColor(getResources().getColor(R.color.grey_v4));
            this.setCardElevation(0);
            setPreventCornerOverlap(true);
         }
         else
         {
            content.setBackgroundColor(getResources().getColor(R.color.white_v4));
         }

         if(hasImage)
         {
            // Picasso loads asynchronously, so the image may appear after this method returns.
            Picasso.with(getContext()).load( customBlock.getImage() ).into(imageView);
         }
         else
         {
            imageView.setVisibility(GONE);
         }

         if(hasTitle)
         {
            title.setText(UybHtml.fromHtml(customBlock.getTitle()));
         }
         else
         {
            title.setVisibility(GONE);
         }

         if(hasText)
         {
            text.setText(UybHtml.fromHtml(customBlock.getText()));
         }
         else
         {
            text.setVisibility(GONE);
         }

         if(hasButton && customBlock.hasNormalButton())
         {
            normalButtonView.attachData(customBlock.getNormalButton());
         }
         else
         {
            normalButtonView.setVisibility(GONE);
         }

         if(hasButton && customBlock.hasActionButton())
         {
            actionButtonView.attachData(customBlock.getActionButton());
         }
         else
         {
            actionButtonView.setVisibility(GONE);
         }

         // With neither button, the whole button row is hidden, not just the two buttons.
         if(!hasButton)
         {
            buttonContent.setVisibility(GONE);
         }

         // With a target, the target attaches its action to the whole card, making it tappable.
         if(customBlock.getTarget() != null)
         {
            customBlock.getTarget().attachAction(this);
         }
         else
         {
            LOG.d("No target! View is not interactive!");
         }

         if(shouldAddBottomPadding)
         {
            int bottomPaddingValue = this.getResources().getDimensionPixelSize(R.dimen.v4_default_margin);
            // This also clears any left, top and right padding set on content from XML.
            content.setPadding(0,0,0,bottomPaddingValue);
         }

         // A block with only buttons keeps just the row's right padding, e.g. a right padding of
         // 16 with other sides of 8 becomes 0, 0, 16, 0.
         if(hasButton && !hasImage && !hasText && !hasTitle)
         {
            int saveRightPadding = buttonContent.getPaddingRight();
            buttonContent.setPadding(0,0, saveRightPadding, 0);
         }
      }

      return this;
   }
}
