/*
 * Builds Android share intents for the app, packs, classes and images. Text comes from string
 * resources, and links come from ShareLinkFactory, which appends UTM query parameters and an
 * invite code. App and pack intents are TextIntent instances carrying a chooser title. Class and
 * image intents are plain ACTION_SEND intents. Instance methods use the Context given to the
 * constructor; the static methods take one as an argument.
 */
package co.syvizo.m.viral.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import co.syvizo.R;
import co.syvizo.m.application.database.model.DbUpdateModeEnum;
import co.syvizo.m.application.intents.TextIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.viral.share.images.ImageStoreHelper;

public final class ShareIntentFactory
{
    private static final LLog LOG = LLogImpl.getLogger(ShareIntentFactory.class);

    /**
     * Used by the instance methods to resolve string resources.
     */
    private final Context context;

    public ShareIntentFactory(Context context)
    {
        this.context = context;
    }

    /**
     * The link is the site domain plus utm_source, utm_medium, the given campaign as utm_campaign,
     * and an invite code as utm_content. It is inserted into the s1195 text, and the s1196 string
     * becomes the chooser title.
     */
    private Intent createAppShareIntent(String campaignValue)
    {
        LOG.v("createShareIntentFor");

        String contentURL = ShareLinkFactory.getShareAppURL(campaignValue);
        String content = context.getString(R.string.s1195_share_us_intent_text, contentURL);
        String title = context.getString(R.string.s1196_share_us_chooser_title);

        return new TextIntent(title, content);
    }

    /**
     * The class link is the class's own share URL plus UTM parameters with the CLASS_SHARE
     * campaign and the class share code as utm_term. The class title fills both the subject and
     * the message. No chooser is added, so the caller decides how to start the intent.
     */
    public static Intent createShareClassIntent(Context context, SemperClass semperClass)
    {
        String subject = context.getString(R.string.class_sharing_title, semperClass.getTitle());

        String classShareUrl = ShareLinkFactory.getShareClassUrl(semperClass);

        String text = context.getString(R.string.class_sharing_message, semperClass.getTitle(), classShareUrl);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

        return shareIntent;
    }

    /**
     * Builds a send intent for the given image.
     * @return Intent with a ShareDialog that can be started with startActivity();
     */
    public static Intent createShareImageIntent(final Context context, final Bitmap bitmapToShare, final String text)
    {
        String path = ImageStoreHelper.tryToStoreImage(context.getContentResolver(), bitmapToShare, "semper_share_image", null);
        Uri bmpUri = Uri.parse(path);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

        return shareIntent;
    }

    /**
     * @param pack pack to share
     * @return Content String for Sharing Pack Intent
     */
    private String getContentText(Pack pack) {
        final String method = "getContentText";
        LOG.v(method);

        // The link is the packs domain plus "p/" and the pack id, with the PACK_SHARE campaign and
        // the id repeated as utm_term. Pack 42 gives path p/42 and utm_term=42.
        String url = ShareLinkFactory.getSharePackURL(pack);


        String content = context.getString(R.string.s1172_share_pack_content, pack.getTitle(), url);
        LOG.d("Content is: " + content);

        return content;
    }

    public Intent createPackRatingShareIntent(Pack pack)
    {
        final String method = "createPackRatingShareIntent";
        LOG.v(method);

        String title = context.getString(R.string.s1171_share_pack_title, pack.getTitle());
        String playStoreUrl = ShareLinkFactory.getSharePackURL(pack);

        // Same title, chooser and link as createPackShareIntent. Only the body differs: it uses
        // the pack_share_rating_text string.
        String content = context.getString(R.string.pack_share_rating_text, pack.getTitle(), playStoreUrl);


        String chooserString = context.getString(R.string.s1170_share_pack_chooser_title);
        TextIntent textIntent = new TextIntent(chooserString, title, content);

        LOG.i("PackShare Intent created. " + textIntent);
        return textIntent;
    }

    public Intent createPackShareIntent(GetPacksDetailsResponse getPacksDetailsResponse)
    {
        final String method = "createPackShareIntent";
        LOG.v(method);

        // Converts the API response into a Pack in NoAutoUpdate mode, then delegates, so both
        // overloads build the same kind of intent.
        Pack pack = Pack.createFrom(getPacksDetailsResponse, DbUpdateModeEnum.NoAutoUpdate);
        return createPackShareIntent(pack);
    }

    public Intent createPackShareIntent(Pack pack)
    {
        final String method = "createPackShareIntent";
        LOG.v(method);

        String title = context.getString(R.string.s1171_share_pack_title, pack.getTitle());

        // getContentText builds its own pack link, so each call asks InviteCodeUtils for an invite
        // code.
        String content = this.getContentText(pack);

        String chooserString = context.getString(R.string.s1170_share_pack_chooser_title);
        TextIntent textIntent = new TextIntent(chooserString, title, content);

        LOG.i("PackShare Intent created. " + textIntent);
        return textIntent;
    }

    public Intent createShareUsNotificationIntent() {
        // An app share whose fixed campaign value "sn" becomes the utm_campaign parameter.
        return this.createAppShareIntent("sn");
    }
}
