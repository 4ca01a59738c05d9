/*
 * Holds one native ad response that Jackson can read and ORMLite can store: a click URL, a click
 * tracker, impression trackers, text, a title and two image URLs. Images are loaded into
 * ImageViews through Picasso. Clicks and impressions are reported by firing a background HTTP GET
 * for each tracker URL through a private AsyncTask. Impression trackers are held in memory as an
 * array and reach the database only through the imptrackerDb getter and setter, which join and
 * split on ", ".
 */
package co.syvizo.database.model;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.advertisement.misc.Util;
import co.syvizo.modules.advertisement.misc.tracking.AdCallbackLoadError;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import co.syvizo.m.application.database.model.SequentialModelParent;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "NativeResponse")
@DatabaseTable(tableName = "mopub_native_response")
public class NativeResponseMopub extends SequentialModelParent {

    /**
     * Column names used by the annotations below; IMP_TRACKER names the joined-string column, not
     * the array field.
     */
    public static final String CLK = "clk";
    public static final String CLK_TRACKER = "clktracker";
    public static final String IMP_TRACKER = "imptrackerDb";
    public static final String TEXT = "text";
    public static final String TITLE = "title";
    public static final String MAIN_IMAGE = "mainImage";
    public static final String ICON_IMAGE = "iconImage";

    // REST - Model
    @DatabaseField(columnName = CLK)
    private String clk;

    @DatabaseField(columnName = CLK_TRACKER)
    private String clktracker;

    /**
     * Has no database annotation, so it is filled only by setImptracker or by setImptrackerDb when
     * a row is read; recordImpression iterates it, so it must be set before that call.
     */
    private String[] imptracker;

    // The database cannot store arrays, so the trackers are persisted as a joined string
    @DatabaseField(columnName = IMP_TRACKER, useGetSet = true)
    private String imptrackerDb;

    @DatabaseField(columnName = TEXT)
    private String text;

    @DatabaseField(columnName = TITLE)
    private String title;

    @DatabaseField(columnName = MAIN_IMAGE)
    private String mainimage;

    @DatabaseField(columnName = ICON_IMAGE)
    private String iconimage;

    public NativeResponseMopub() {
    }

    public String getClk() {
        return clk;
    }

    public void setClk(String clk) {
        this.clk = clk;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }

    public String[] getImptracker() {
        return imptracker;
    }

    public void setImptracker(String[] imptracker) {
        this.imptracker = imptracker;
    }

    /**
     * Builds the stored value on demand from the array, e.g. {"a","b"} becomes "a, b"; ORMLite
     * goes through this getter because of useGetSet.
     */
    public String getImptrackerDb() {
        return TextUtils.join(", ", imptracker);
    }

    /**
     * Splits on ", ", so "a, b" becomes {"a","b"}, and a single URL that itself contains ", "
     * comes back as two entries.
     */
    public void setImptrackerDb(String imptrackerDb) {
        this.imptracker = imptrackerDb.split(", ");
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMainimage() {
        return mainimage;
    }

    public void setMainimage(String mainimage) {
        this.mainimage = mainimage;
    }

    public String getIconimage() {
        return iconimage;
    }

    public void setIconimage(String iconimage) {
        this.iconimage = iconimage;
    }

    /**
     * Picasso loads asynchronously and sets the image on the view when it arrives; the view's own
     * context is used to get the Picasso instance.
     */
    public void loadIconImage(ImageView icon) {
        Picasso.with(icon.getContext()).load(iconimage).into(icon);
    }

    public void loadMainImage(ImageView mainImage) {
        Picasso.with(mainImage.getContext()).load(mainimage).into(mainImage);
    }


    /**
     * Starts a new task for each URL; AsyncTask.execute is meant to be called on the main thread.
     */
    private void track(String url) {
        TrackingTask task = new TrackingTask();
        task.execute(url);
    }

    public void trackClick() {
        track(this.clktracker);
    }

    /**
     * Sends one request per impression tracker, each in its own task, so a failing URL does not
     * hold back the others.
     */
    public void recordImpression(View view) {
        for (String impUrl : this.imptracker) {
            track(impUrl);
        }
    }

    /**
     * Static, so a running task keeps no reference to the response object.
     */
    private static class TrackingTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            for (String url : params) {
                // Start request
                try {
                    // A default client is built only to borrow its params and scheme registry;
                    // browser-compatible cookies are set, and a second client on a thread-safe
                    // connection manager is made from them.
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    ClientConnectionManager mgr = httpClient.getConnectionManager();
                    HttpParams paramsCf = httpClient.getParams();
                    paramsCf.setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
                    DefaultHttpClient httpClientCf = new DefaultHttpClient(new ThreadSafeClientConnManager(paramsCf, mgr.getSchemeRegistry()), paramsCf);

                    HttpGet httpGetCf = new HttpGet(url);
                    // The response is not read; only whether the request succeeds matters.
                    httpClientCf.execute(httpGetCf);

                } catch (IOException e) {
                    // An IOException is reported with its URL and the loop goes on to the
                    // next URL.
                    ExceptionHandler.logAndSendException(new AdCallbackLoadError(url, e));
                } catch (RuntimeException e) {
                    // A null or malformed URL is reported and the loop goes on to the next URL.
                    ExceptionHandler.logAndSendException(e);
                }
            }
            return null;
        }
    }


    /**
     * Labels the object with the class name, a bar and Util.md5 of clk, so the click URL itself is
     * not shown; with a null clk only the class name is returned.
     */
    @Override
    public String toString() {
        if (this.clk != null) {
            return getClass().getSimpleName() + "|" + Util.md5(clk);
        } else {
            return getClass().getSimpleName();
        }
    }
}
