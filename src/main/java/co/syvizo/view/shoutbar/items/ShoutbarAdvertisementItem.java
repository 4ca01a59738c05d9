/*
 * Advertisement variant of ShoutbarItem. It adds a target URL, a provider name and the
 * Advertisement object, and inflates its own title layout. Otherwise it reuses ShoutbarItem's
 * extra view and view holder.
 */
package co.syvizo.view.shoutbar.items;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import co.syvizo.R;
import co.syvizo.advertisement.Advertisement;

/**
 * Class representation for the shoutbar view item
 */
public class ShoutbarAdvertisementItem extends ShoutbarItem
{
    private static final int LAYOUT_TITLE_RES_ID = R.layout.item_shoutbar_advertisement_title;

    /**
     * Both start non-null. ignoreImage calls equals on provider, so a null provider set later
     * would make it throw.
     */
    private String targetUrl = "";
    private String provider = "";

    private Advertisement advertisementObject;

    public ShoutbarAdvertisementItem()
    {
    }

    public ShoutbarAdvertisementItem(int id)
    {
        super(id);
    }

    public ShoutbarAdvertisementItem(int identifier, int presentationWeighting, BitmapDrawable image,
                                     String notificationTitle, String notificationContent, String provider, String targetUrl)
    {
        super(identifier, presentationWeighting, image, notificationTitle, notificationContent);

        this.targetUrl = targetUrl;
        this.provider = provider;
    }


    public void setTargetUrl(String targetUrl)
    {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl()
    {
        return this.targetUrl;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return this.provider;
    }

    public void setAdvertisementObject(Advertisement advertisementObject)
    {
        this.advertisementObject = advertisementObject;
    }

    public Advertisement getAdvertisementObject()
    {
        return advertisementObject;
    }

    @Override
    public View inflateView(Context context)
    {
        // With a null root, the inflated root gets no LayoutParams from its XML layout attributes.
        return LayoutInflater.from(context).inflate(LAYOUT_TITLE_RES_ID, null);
    }

    @Override
    public boolean ignoreImage() {
        // True only when provider exactly equals one fixed provider string; every other provider,
        // including the starting value, keeps the image.
        return isAmazonItem();
    }

    private boolean isAmazonItem() {
        return this.provider.equals("AmazonDefault");
    }

}
