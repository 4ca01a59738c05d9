/*
 * Standard shoutbar note. It inflates the note title layout and builds the extra view from the
 * content text and image. On first request it creates an AbstractShoutbarItemViewHolder from the
 * image and parsed title as they are at that moment, so later calls to setImage or
 * setNotificationTitle do not change an existing holder.
 */
package co.syvizo.view.shoutbar.items;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;

/**
 * Class representation for the shoutbar view item
 */
public class ShoutbarItem extends AbstractShoutbarItem
{
    private static final int LAYOUT_TITLE_RES_ID = R.layout.item_shoutbar_note_title;
    private static final int LAYOUT_EXTRA_RES_ID = R.layout.item_shoutbar_note_extra;

    public ShoutbarItem()
    {
    }

    public ShoutbarItem(int id)
    {
        super(id);
    }

    public ShoutbarItem(int identifier, int presentationWeighting, BitmapDrawable image, String notificationTitle, String notificationContent) {
        super(identifier,presentationWeighting,image,notificationTitle,notificationContent);
    }

    @Override
    public ViewGroup getExtraView(Context context)
    {
        // A new layout is inflated on every call, so each call returns an independent view tree.
        ViewGroup layout = (ViewGroup)LayoutInflater.from(context).inflate(LAYOUT_EXTRA_RES_ID, null);
        final ImageView extraImage = (ImageView) layout.findViewById(R.id.shoutbarExtraImage);
        final TextView extraText = (TextView) layout.findViewById(R.id.shoutbarExtraInfo);

        fillText(extraImage, extraText);
        fillImage(extraImage, extraText);
        return layout;
    }

    @Override
    void fillImage(ImageView extraImage, TextView extraText)
    {
        Drawable image = getImageDrawable();

        if (image != null)
        {
            extraImage.setImageDrawable(image);
            extraImage.setVisibility(View.VISIBLE);
        }
        else
        {
            extraImage.setVisibility(View.GONE);
        }

    }

    @Override
    void fillText(ImageView extraImage, TextView extraText)
    {
        // Parses the content HTML. An empty result hides the text and gives the image weight 1, so
        // it takes the freed space. The cast requires the image's parent to be a LinearLayout.
        if (getNotificationContentSpanned().length() == 0)
        {
            extraText.setVisibility(View.GONE);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) extraImage.getLayoutParams();
            lp.weight= 1.0f;
            extraImage.setLayoutParams(lp);
        }
        else
        {
            // A null typeface with BOLD selects the default typeface in bold.
            extraText.setTypeface(null, Typeface.BOLD);
            extraText.setText(getNotificationContentSpanned());
        }
    }


    @Override
    public View inflateView(Context context)
    {
        return LayoutInflater.from(context).inflate(LAYOUT_TITLE_RES_ID, null);
    }

    @Override
    void createViewHolder()
    {
        // Builds the holder only once; the image and title are read here, not when the view is
        // filled.
        if (isViewHolderNull())
        {
            setViewHolder(new AbstractShoutbarItemViewHolder(getImageDrawable(), getNotificationTitleSpanned()));
        }
    }
}
