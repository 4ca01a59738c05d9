/*
 * Holds one native ad as an ORMLite row, combining three tracking URLs from a TrackingInformation
 * with creative fields parsed out of a JSON asset string. onView and trackClick each fire
 * background GETs for two URLs, one from the tracking information and one from the asset. Any URL
 * that HttpUtils.isUrl rejects is reported as an exception instead of being sent. Each request
 * runs in its own private TrackingTask. toString labels the ad by an MD5 of the asset click URL
 * and also supplies the message for the missing-URL exceptions.
 */
package co.syvizo.database.model;

import android.os.AsyncTask;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.NoClickUrlException;
import co.syvizo.exceptions.NoImpressionUrlException;
import co.syvizo.modules.advertisement.data.AdProviderType;
import co.syvizo.modules.advertisement.misc.Util;
import co.syvizo.modules.advertisement.misc.provider.openxx.model.TrackingInformation;
import co.syvizo.modules.advertisement.misc.tracking.AdCallbackLoadError;
import co.syvizo.modules.analytics.tracers.AdvertisementTracer;
import co.syvizo.modules.support.network.HttpUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import co.syvizo.m.application.database.model.SequentialModelParent;

@DatabaseTable(tableName = "advertisement_open_x")
public class NativeResponseOpenX extends SequentialModelParent {

    /**
     * Column names; those starting with r_ hold values taken from the asset JSON, the rest come
     * from TrackingInformation.
     */
    public static final String ACTOR_IMAGE = "r_actorImage";
    public static final String ACTOR_NAME = "r_actorName";
    public static final String BODY = "r_body";
    public static final String CLICK = "click";
    public static final String CLICK_URL = "r_clickURL";
    public static final String IMAGE_URL = "r_imageURL";
    public static final String IMPRESSION = "impression";
    public static final String IMP_URL = "r_impURL";
    public static final String INVIEW = "inview";
    public static final String OBJECT_STORE_URL = "r_objectStoreURL";
    public static final String TITLE = "r_title";

    @DatabaseField(columnName = IMPRESSION)  private String impression;
    @DatabaseField(columnName = INVIEW)      private String inview;
    @DatabaseField(columnName = CLICK)       private String click;

    // From Response
    @DatabaseField(columnName = TITLE)   private String r_title;
    @DatabaseField(columnName = BODY)    private String r_body;
    @DatabaseField(columnName = CLICK_URL)   private String r_clickURL;
    @DatabaseField(columnName = IMP_URL)    private String r_impURL;
    @DatabaseField(columnName = IMAGE_URL)  private String r_imageURL;
    @DatabaseField(columnName = OBJECT_STORE_URL)  private String r_objectStoreURL;
    @DatabaseField(columnName = ACTOR_NAME)  private String r_actorName;
    @DatabaseField(columnName = ACTOR_IMAGE) private String r_actorImage;

    public NativeResponseOpenX() {
    }

    /**
     * The tracking URLs are copied first, so they are kept even if the asset fails to parse.
     * optString gives "" for a missing key, so {"title":"Hi"} leaves r_body as "" rather than
     * null. On a JSONException the error is reported and every r_ field stays null.
     */
    public NativeResponseOpenX(TrackingInformation trackingInformation, String asset) {
        this.impression = trackingInformation.getImpression();
        this.inview = trackingInformation.getInview();
        this.click = trackingInformation.getClick();

        try {
            JSONObject jsonObject = new JSONObject(asset);
            this.r_title = jsonObject.optString("title");
            this.r_body = jsonObject.optString("body");
            this.r_clickURL = jsonObject.optString("clickurl");
            this.r_impURL = jsonObject.optString("impr");
            this.r_imageURL = jsonObject.optString("imgurl");
            this.r_objectStoreURL = jsonObject.optString("objectstoreurl");
            this.r_actorName = jsonObject.optString("actorname");
            this.r_actorImage = jsonObject.optString("actorimage");
        } catch (JSONException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * The analytics step is logged before any request. Each URL is checked on its own, so if one
     * is missing a NoImpressionUrlException is reported and the other is still sent; if both are
     * missing, two reports carrying the same toString message are sent.
     */
    public void onView() {

        AdvertisementTracer.trackAdvertisement(AdvertisementTracer.HelperEnum.View, AdvertisementTracer.StepState.SingleStep, AdProviderType.OpenX);

        if (HttpUtils.isUrl(this.impression)) {
            track(this.impression);
        } else {
            ExceptionHandler.logAndSendException(new NoImpressionUrlException(this.toString()));
        }

        if (HttpUtils.isUrl(this.r_impURL)) {
            track(this.r_impURL);
        } else {
            ExceptionHandler.logAndSendException(new NoImpressionUrlException(this.toString()));
        }
    }

    /**
     * Same pattern as onView for the tracking-info click URL and the asset click URL, but no
     * analytics step is logged here.
     */
    public void trackClick() {

        if (HttpUtils.isUrl(this.click)) {
            track(this.click);
        } else {
            ExceptionHandler.logAndSendException(new NoClickUrlException(this.toString()));
        }

        if (HttpUtils.isUrl(this.r_clickURL)) {
            track(this.r_clickURL);
        } else {
            ExceptionHandler.logAndSendException(new NoClickUrlException(this.toString()));
        }
    }

    public String getR_impURL() {
        return r_impURL;
    }

    public void setR_impURL(String r_impURL) {
        this.r_impURL = r_impURL;
    }

    public String getR_clickURL() {
        return r_clickURL;
    }

    public void setR_clickURL(String r_clickURL) {
        this.r_clickURL = r_clickURL;
    }

    public String getR_body() {
        return r_body;
    }

    public void setR_body(String r_body) {
        this.r_body = r_body;
    }

    public void setR_actorImage(String r_actorImage) {
        this.r_actorImage = r_actorImage;
    }

    public void setR_actorName(String r_actorName) {
        this.r_actorName = r_actorName;
    }

    public void setR_title(String r_title) {
        this.r_title = r_title;
    }

    public void setR_objectStoreURL(String r_objectStoreURL) {
        this.r_objectStoreURL = r_objectStoreURL;
    }

    public void setR_imageURL(String r_imageURL) {
        this.r_imageURL = r_imageURL;
    }

    public String getImpression() {
        return impression;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public String getInview() {
        return inview;
    }

    public void setInview(String inview) {
        this.inview = inview;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getR_actorImage() {
        return r_actorImage;
    }

    public CharSequence getR_actorName() {
        return r_actorName;
    }

    public CharSequence getR_title() {
        return r_title;
    }

    public String getR_objectStoreURL() {
        return r_objectStoreURL;
    }

    public String getR_imageURL() {
        return r_imageURL;
    }



    /**
     * One task per URL, so the two URLs sent by onView or trackClick are requested independently.
     */
    private void track(String url) {
        TrackingTask task = new TrackingTask();
        task.execute(url);
    }

    /**
     * Static, so a pending task keeps no reference to the ad object; the response body is ignored.
     */
    private static class TrackingTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            for (String url : params) {
                // Start request
                try {
                    // A default client is built only to borrow its params and scheme registry;
                    // browser-compatible cookies are set and a second client on a thread-safe
                    // connection manager is made from them.
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    ClientConnectionManager mgr = httpClient.getConnectionManager();
                    HttpParams paramsCf = httpClient.getParams();
                    paramsCf.setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
                    DefaultHttpClient httpClientCf = new DefaultHttpClient(new ThreadSafeClientConnManager(paramsCf, mgr.getSchemeRegistry()), paramsCf);

                    HttpGet httpGetCf = new HttpGet(url);
                    httpClientCf.execute(httpGetCf);

                } catch (IOException e) {
                    // The IOException is wrapped with its URL, and the loop moves on to any
                    // remaining URL.
                    ExceptionHandler.logAndSendException(new AdCallbackLoadError(url, e));
                }
            }
            return null;
        }
    }

    @Override
    public String toString() {
        // An empty r_clickURL, which optString gives for a missing key, is not null and is still
        // hashed; "NULL" appears only after a parse failure or when the default constructor is
        // used and no setter has run.
        return this.getR_clickURL() != null ? Util.md5(this.getR_clickURL()) : "NULL";
    }
}
