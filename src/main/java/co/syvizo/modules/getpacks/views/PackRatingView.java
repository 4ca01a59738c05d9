/*
 * Draws a row of star images for a fractional rating. drawStars discards all children and adds one
 * ImageView per star. Stars wholly covered by the rating show the filled drawable, and stars
 * beyond it the outline. The star holding the fraction shows an outline with a left slice of the
 * filled star painted over it. The constructor reads count, rating and sizes from XML; setRating
 * and setStarColorRes change state and then rebuild every star.
 */
package co.syvizo.modules.getpacks.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.modules.log.LLog;

public class PackRatingView extends LinearLayout
{
   private static final LLog LOG = LLog.getLogger(PackRatingView.class);

   private static final double FULL_STAR = 1.0;
   private static final double EMPTY_STAR = 0.0;
   private static final int AMOUNT_OF_STARS = 5;
   private static final double SMOOTH_STEP = 0.1;

   private double rating;
   private int starHeight;
   private int starWidth;
   private int starSpacing;
   private int standardStarColorResId = R.color.yellow_v4;
   private int starSelectedResId = R.drawable.i234_star_48dp;
   private int starUnselectedResId = R.drawable.i235_star_outline_48dp;
   private int numberOfStars;

   public PackRatingView(Context context)
   {
      this(context, null);
   }

   public PackRatingView(Context context, AttributeSet attrs)
   {
      this(context, attrs, 0);
   }

   public PackRatingView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);

      // Default for both star height and width when the XML omits them.
      int starSize = getResources().getDimensionPixelSize(R.dimen.uyb8080_rating_view_width_one_star);

      // Without attributes, star count, sizes, spacing and rating keep their zero defaults, so
      // drawStars adds no stars.
      if(attrs != null)
      {
          TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UYBRatingBarView);
          this.numberOfStars = a.getInteger(R.styleable.UYBRatingBarView_stars, AMOUNT_OF_STARS);
          // Read as an integer, so XML can only set whole-star ratings; fractions come only
          // through setRating.
          this.rating = a.getInteger(R.styleable.UYBRatingBarView_rating, 0);
          this.starHeight = a.getDimensionPixelSize(R.styleable.UYBRatingBarView_starSize, starSize);
          this.starWidth = a.getDimensionPixelSize(R.styleable.UYBRatingBarView_starSizeWidth, starSize);
          this.starSpacing = a.getDimensionPixelSize(R.styleable.UYBRatingBarView_starSpacing, 0);
          a.recycle();
      }

      drawStars();
   }

   public void setStarColorRes(int resId)
   {
      this.standardStarColorResId = resId;
      drawStars();
   }

   private void drawStars()
   {
      this.removeAllViews();

      for (int i = 0; i < numberOfStars; i++)
      {
         // Example with rating 3.46: stars 0 to 2 have deductions above 1 and are full; star 3
         // gets 0.46 and is partly filled; star 4 gets -0.54 and is empty. A deduction of exactly
         // 1.0 falls to the middle branch, and getStarDrawable still draws it full.
         double deduction = (rating - i);
         Bitmap bitmap;
         // add one star
         if (deduction > FULL_STAR)
         {
            bitmap = getStarDrawable(FULL_STAR);
         }
         else if (deduction > EMPTY_STAR)
         {
            bitmap = getStarDrawable(deduction);
         }
         else
         {
            bitmap = getStarDrawable(EMPTY_STAR);
         }
         ImageView imageView = new ImageView(this.getContext());
         LayoutParams layoutParams = new LinearLayout.LayoutParams(starWidth, starHeight);
         // Stars with index 0 to 3 (below AMOUNT_OF_STARS - 1) get starSpacing as a right margin,
         // and later stars get none.
         layoutParams.rightMargin = (i < AMOUNT_OF_STARS - 1) ? starSpacing : 0;
         imageView.setLayoutParams(layoutParams);
         imageView.setImageBitmap(bitmap);
         // The tint applies to the whole image, so the filled and outline parts share one colour.
         imageView.setColorFilter(getResources().getColor(standardStarColorResId));
         this.addView(imageView);
      }

   }

   private Bitmap getStarDrawable(double rating)
   {
      Bitmap bitmap = null;
      if (rating >= FULL_STAR)
      {
         bitmap = BitmapFactory.decodeResource(getResources(), starSelectedResId);
      }
      else if (rating == EMPTY_STAR)
      {
         bitmap = BitmapFactory.decodeResource(getResources(), starUnselectedResId);
      }
      else
      {
         // Rounding can reach 0 for fractions below 0.05; the star then stays a plain outline,
         // because no zero-width slice is cropped.
         double smoothedRating = getSmoothedRating(rating);
         bitmap = BitmapFactory.decodeResource(getResources(), starUnselectedResId);
         if (smoothedRating > 0)
         {
            Bitmap croppedStar = getCroppedStar(smoothedRating);
            bitmap = buildStar(bitmap, croppedStar);
         }
      }

      return bitmap;
   }

   private double getSmoothedRating(double rating)
   {
      // Rounds to the nearest tenth, e.g. 0.46 / 0.1 rounds to 5, giving 0.5.
      long countOfRate = Math.round(rating / SMOOTH_STEP);
      return countOfRate * SMOOTH_STEP;
   }

   private Bitmap buildStar(Bitmap bottom, Bitmap top)
   {
      // Paints the cropped filled star from the top-left corner over the outline, so the filled
      // part grows from the left edge.
      Bitmap result = Bitmap.createBitmap(bottom.getWidth(), bottom.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(result);
      canvas.drawBitmap(bottom, 0, 0, null);
      canvas.drawBitmap(top, 0, 0, null);
      return result;
   }

   private Bitmap getCroppedStar(double rating)
   {
      Bitmap original = BitmapFactory.decodeResource(getResources(), starSelectedResId);
      // Slice width is the bitmap width scaled by the fraction, e.g. 96 pixels at 0.5 gives 48.
      int width = (int) Math.round(original.getWidth() * rating);
      LOG.d("Width: " + original.getWidth()+ ", and calculated: " + width + " for rating: " + rating);
      return Bitmap.createBitmap(original, 0, 0, width, original.getHeight());
   }

   /**
    * Clamps the value into 0..numberOfStars, e.g. -1 becomes 0 and 7.2 with five stars becomes 5,
    * then redraws every star.
    */
   public void setRating( double rating )
   {
      if( rating < 0 )
      {
         rating = 0;
      }

      this.rating = rating > numberOfStars ? numberOfStars : rating;
      this.drawStars();
   }
}
