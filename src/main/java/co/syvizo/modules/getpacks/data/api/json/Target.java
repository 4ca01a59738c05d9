/*
 * Jackson-mapped, parcelable link from a marketplace JSON node to another query node or to an
 * external URL. After deserialization a caller can repair a missing target with
 * checkAndFixNullTarget and attach a MarketplaceBundle. attachAction then wires a view so that a
 * tap runs onClick, which starts the fullscreen browsing intent or a browser intent. The target,
 * type and bundle travel together through the Parcel.
 */
package co.syvizo.modules.getpacks.data.api.json;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import co.syvizo.constants.ConstantsHttp;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.NullTargetInGetPacksException;
import co.syvizo.modules.ccc.intents.OpenBrowserFor;
import co.syvizo.modules.ccc.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.modules.getpacks.data.MarketplaceBundle;
import co.syvizo.modules.getpacks.data.api.JsonElement;
import co.syvizo.modules.getpacks.data.api.JsonElementType;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.log.RouteLogger;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.http.GenericUrl;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Target implements JsonElement, Parcelable {

    private static final LLog LOG = LLog.getLogger(Target.class);

    @JsonProperty("target")
    private String target;

    @JsonProperty("type")
    private TargetType type  = TargetType.query;

    /**
     * Not mapped from JSON; it stays null until attachMarketplaceBundle is called and is carried
     * across parcelling.
     */
    private MarketplaceBundle bundle;

    public static final Parcelable.Creator<Target> CREATOR = new Parcelable.Creator<Target>() {
        @Override
        public Target createFromParcel(Parcel source) {
            return new Target(source);
        }

        @Override
        public Target[] newArray(int size) {
            return new Target[size];
        }
    };

    public Target() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: string, int, parcelable. An int
     * of -1 restores a null type, and any other value indexes TargetType.values(), so both sides
     * depend on the same constant order.
     */
    private Target(Parcel in) {
        this.target = in.readString();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : TargetType.values()[tmpType];
        this.bundle = in.readParcelable(MarketplaceBundle.class.getClassLoader());
    }

    public Target setTarget(String s) {
        this.target = s;
        return this;
    }

    /**
     * Replaces a null target with the root node and reports the exception
     */
    @Override
    public void checkAndFixNullTarget(String parentNodeUrl) {
        if (target == null) {
            ExceptionHandler.logAndSendException(new NullTargetInGetPacksException(parentNodeUrl));
            target = ConstantsHttp.getRootNode();
        }
    }

    @JsonIgnore
    public GenericUrl getUrl() {
        // Appends the shared request arguments to the raw target and returns whatever
        // RouteLogger.logAndReturn gives back for the new GenericUrl.
        return RouteLogger.logAndReturn(new GenericUrl(ConstantsHttp.appendArguments(target)), RouteLogger.RouteIdentifier.TargetUrl);
    }

    @Override
    @JsonIgnore
    public JsonElementType getObjectType() {
        return JsonElementType.Target;
    }

    @Override
    public void attachMarketplaceBundle(MarketplaceBundle bundle) {
        this.bundle = bundle;
    }

    public MarketplaceBundle tryGetBundle() {
        return bundle;
    }

    @JsonIgnore
    public void attachAction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Target.this.onClick(view);
            }
        });
    }

    @JsonIgnore
    public void onClick(View view) {
        LOG.i("Clicked " + view);
        if (this.target == null) {
            LOG.e("NULL value in URL, aborting");
        } else {
            // A null type, restored from a -1 in the parcel or set through setType(null), makes
            // this switch throw NullPointerException.
            switch (this.type) {
                case query:
                    Show_A09_BrowsingFullscreenIntent q = new Show_A09_BrowsingFullscreenIntent(this, view.getContext());
                    view.getContext().startActivity(q);
                    break;
                // Url targets leave the app through a browser intent built from getUrl, so they
                // also carry the appended arguments.
                case url:
                    OpenBrowserFor t = new OpenBrowserFor(this.getUrl().toString());
                    view.getContext().startActivity(t);
                    break;
            }

        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " | Type: " + type + " | Target: " + target;
    }

    public void setType(TargetType type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.target);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeParcelable(this.bundle, 0);
    }
    /**
     * Shared by every Target instance: each call to getPostfixForAnalytics returns the current
     * count as a string and then increments it, so successive calls across all targets yield "0",
     * "1", "2".
     */
    private static long staticCounter = 0L;
    public String getPostfixForAnalytics(){
        return staticCounter++ + "";
    }
}
