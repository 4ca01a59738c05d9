/*
 * Binds one shoutbar item's title layout. It looks up the icon, text, horizontal scroller and view
 * switcher, fills the icon and text from the image and title captured at construction, and flips
 * the switcher between its children with fade animations. initView must run before
 * addInformationToItem, because the fill methods use the views it finds. The switchted flag makes
 * startSwitch and resetSwitch alternate: each acts only when the flag is in the opposite state,
 * freezing scrolling while switched and resuming it on reset.
 */
package co.syvizo.view.shoutbar.items;

import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import co.syvizo.R;
import co.syvizo.view.UYBHorizontalScrollView;

public class AbstractShoutbarItemViewHolder implements IShoutbarItemViewHolder
{
    /**
     * Milliseconds, passed to Animation.setDuration: the outgoing child fades over 400 ms and the
     * incoming one over 500 ms.
     */
    private static final int FADE_OUT_TIME = 400;
    private static final int FADE_IN_TIME = 500;
    public ImageView imageView;
    public TextView textView;

    private ViewSwitcher shoutbarItemSwitcher;
    private UYBHorizontalScrollView horizontalScrollView;

    /**
     * Captured once at construction; later changes to the owning item's image or title do not
     * reach this holder.
     */
    private BitmapDrawable image;
    private Spanned titleSpanned;

    private boolean switchted;


    public AbstractShoutbarItemViewHolder(BitmapDrawable image, Spanned titleSpanned)
    {
        this.image = image;
        this.titleSpanned = titleSpanned;
    }


    public AbstractShoutbarItemViewHolder initView(View convertView)
    {
        // initViewElements must come first, because initSwitcherEffects uses the switcher it
        // assigns.
        initViewElements(convertView);
        initSwitcherEffects(convertView);

        return this;
    }


    //*********************** Private methods ****************************
    private void initSwitcherEffects(View convertView)
    {
        Animation fadeIn = AnimationUtils.loadAnimation(convertView.getContext(), android.R.anim.fade_in);
        fadeIn.setDuration(FADE_IN_TIME);

        Animation fadeOut = AnimationUtils.loadAnimation(convertView.getContext(), android.R.anim.fade_out);
        fadeOut.setDuration(FADE_OUT_TIME);

        shoutbarItemSwitcher.setInAnimation(fadeIn);
        shoutbarItemSwitcher.setOutAnimation(fadeOut);
    }


    private void initViewElements(View convertView)
    {
        this.imageView = (ImageView) convertView.findViewById(R.id.shoutbarNoteIcon);
        this.textView = (TextView) convertView.findViewById(R.id.shoutbarNoteText);
        this.horizontalScrollView = (UYBHorizontalScrollView) convertView.findViewById(R.id.shoutbarHorizontalScrollView);
        this.shoutbarItemSwitcher = (ViewSwitcher) convertView.findViewById(R.id.shoutbarItemSwitcher);
    }


    public void addInformationToItem()
    {
        handleImage();
        handleTextView();
    }

    private void handleImage()
    {
        if (image != null)
        {
            imageView.setImageDrawable(image);
        }
        else
        {
            // With no image, the icon is removed from the layout instead of leaving an empty slot.
            imageView.setVisibility(View.GONE);
        }
    }

    private void handleTextView()
    {
        // An empty title gives its space to the image: expandImage stretches it and the text is
        // hidden. titleSpanned must be non-null.
        if (titleSpanned.length() == 0)
        {
            expandImage();
            textView.setVisibility(View.GONE);
        }
        else
        {
            textView.setText(titleSpanned);
        }

    }

    private void expandImage()
    {
        // The cast requires the icon's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.bottomMargin = 0;
        lp.leftMargin = 0;
        lp.topMargin = 0;
        lp.rightMargin = 0;

        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }



    public void freezeAnimations()
    {
        if (horizontalScrollView != null)
        {
            horizontalScrollView.freezeScrolling();
        }
    }

    public void unFreezeAnimations()
    {
        if (horizontalScrollView != null)
        {
            horizontalScrollView.unFreezeScrolling();

        }
    }



    public void startSwitch()
    {
        // The flag check makes a repeated startSwitch do nothing until resetSwitch clears it.
        if (shoutbarItemSwitcher != null && !switchted)
        {
            freezeAnimations();
            switchToNext();
        }
    }

    public void resetSwitch()
    {
        if (shoutbarItemSwitcher != null && switchted)
        {
            unFreezeAnimations();
            switchToPrev();
        }
    }



    private void switchToNext(){
        // showNext runs later, from the switcher's message queue. The flag is set at once, so a
        // second call made before that runnable runs does not queue another switch.
        shoutbarItemSwitcher.post(new Runnable() {
            @Override
            public void run() {
                shoutbarItemSwitcher.showNext();
            }
        });
        this.switchted = true;

    }

    private void switchToPrev(){
        this.switchted = false;
        shoutbarItemSwitcher.post(new Runnable() {
            @Override
            public void run() {
                shoutbarItemSwitcher.showPrevious();
            }
        });
    }


    @Override
    public void releaseView()
    {
    }
}
