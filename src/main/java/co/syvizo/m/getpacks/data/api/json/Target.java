/*
 * Describes where a catalog element leads: a target string, a TargetType and the pack install
 * context in effect. Factory methods build query targets for catalog nodes, the root node or a raw
 * URL, and instances are packed into intents to travel between screens. onClick opens an in-app
 * browse screen for query targets and an external view of the built URL for url targets. isValid
 * requires a non-empty target string and a type.
 */
package co.syvizo.m.getpacks.data.api.json;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.intents.simple.BrowseIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.constants.ConstantsGetPacks;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.getpacks.data.api.JsonElement;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.http.GenericUrl;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Target implements JsonElement, IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(Target.class, true);

    @JsonProperty("target")
    private String target;

    @JsonProperty("type")
    private TargetType type;

    @JsonProperty
    private PackInstallContextBase packInstallContext;

    /**
     * These defaults also apply to objects built by Jackson, so JSON without type or
     * packInstallContext yields a query target with no context.
     */
    public Target() {
        this.type = TargetType.query;
        this.packInstallContext = PackInstallContextBase.noContext();
    }


    public static Target forNodeId(int nodeId) {
        String catalogNodeUrl = ConstantsGetPacks.getNodeForId(nodeId);
        Target target = new Target();
        target.target = catalogNodeUrl;
        return target;
    }

    public static Target forNodeId(long nodeId) {
        // Ids above Integer.MAX_VALUE cannot be cast to int without wrapping, so they are reported
        // and the root node is returned instead.
        if (nodeId > Integer.MAX_VALUE) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Will overflow"));
            return getRootNode();
        } else {
            return forNodeId((int) nodeId);
        }
    }

    public static Target getRootNode() {
        Target target = new Target();
        target.target = ConstantsGetPacks.getRootNode();
        return target;
    }

    public static Target forUrl(String url) {
        Target target = new Target();
        target.target = url;
        return target;
    }

    public static Target tryExtractFrom(Intent intent) {
        // Delegates extraction to IntentPackableHelper, wrapped in an
        // IntentPackable.TolerantFactory.
        return new IntentPackable.TolerantFactory<Target>() {
            @Override
            public Target tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, Target.class);
            }
        }.tryExtractFrom(intent);
    }

    /**
     * Binds a pack install context to this target.
     * @param packInstallContext Context to bind.
     */
    public void bind(PackInstallContextBase packInstallContext) {


        // Null is rejected with an exception rather than replacing the context the constructor
        // seeded.
        if (null == packInstallContext) {
            throw new IllegalArgumentException("PackInstallContext must not be null!");
        }

        LOG.d("bind section: " + packInstallContext);
        this.packInstallContext = packInstallContext;
    }

    @JsonIgnore
    public View.OnClickListener getOnClick() {
        // The listener calls back into onClick on this same instance, so later changes to target
        // or type affect clicks on an existing listener.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Target.this.onClick(v);
            }
        };
    }

    public PackInstallContextBase getPackInstallContext() {
        LOG.d("getSection: " + packInstallContext);
        return packInstallContext;
    }

    @JsonIgnore
    public GenericUrl getUrl(Context context) {
        // The target string serves as the base URL, arguments are appended in Default mode, and
        // the result is logged under the Target route before being returned.
        String url = ConstantsHttp.appendArguments(target, ConstantsHttp.UrlAppendMode.Default, context);
        return ConstantsHttp.logAndReturn(new GenericUrl(url), RouteIdentifier.Target);
    }

    @Override
    public boolean hasNonNullAndValidTarget() {
        return isValid();
    }

    @Override
    public boolean isValid() {
        if (null == target) {
            LOG.e("target == null!");
            return false;
        }

        if (target.isEmpty()) {
            LOG.e("target.isEmpty()!");
            return false;
        }

        if (null == type) {
            LOG.e("type = null!");
            return false;
        }

        return true;
    }

    @JsonIgnore
    public void onClick(View v) {
        LOG.i("Clicked " + v);

        // Only a null target string aborts here; an empty one still reaches the switch.
        if (null == target) {
            LOG.e("NULL value in URL, aborting");
            return;
        }

        final Context context = v.getContext();
        // Query targets open an in-app browse intent built from this target, url targets open an
        // external view of getUrl, and any other type does nothing.
        switch (type) {
            case query:
                Intent intent = BrowseIntentFactory.create(this, v.getContext());
                context.startActivity(intent);
                break;
            case url:
                final Intent externalViewIntent = BrowseIntentFactory.createExternalViewIntent(getUrl(v.getContext()));
                context.startActivity(externalViewIntent);
                break;
            default:
                break;
        }


    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    @Override
    public void setTargetFix(Target target) {
        // Copies only the target string from the given target; type and install context stay as
        // they were.
        this.target = target.target;
    }

    public void setType(TargetType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append(" | Type: ").append(type);
        sb.append(" | Target: ").append(target);
        sb.append(" | installContext: ").append(packInstallContext);
        return sb.toString();
    }

}
