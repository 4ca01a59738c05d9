/*
 * Abstract base for page elements. Jackson reads each one as a wrapper object whose single key
 * names the subtype: "block", "halfButton", "header", "lineButton" or "pack", as in {"header":
 * {...}}. The base holds the shared optional target and binds it to the install context. Each
 * subclass supplies its column count, view element type and error string.
 */
package co.syvizo.m.getpacks.data.api.json;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.JsonElement;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.data.ui.JsonViewElementType;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type", include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonSubTypes({
        @JsonSubTypes.Type(value = CustomBlock.class, name = "block"),
        @JsonSubTypes.Type(value = HalfButton.class, name = "halfButton"),
        @JsonSubTypes.Type(value = Header.class, name = "header"),
        @JsonSubTypes.Type(value = LineButton.class, name = "lineButton"),
        @JsonSubTypes.Type(value = PackElement.class, name = "pack")
})
public abstract class Element implements JsonElement {
    private final static LLog LOG = LLogImpl.getLogger(Element.class, true);

    // Protected so that subclasses read it directly in their validity and target checks.
    @JsonProperty
    protected Target target;

    public void bind(PackInstallContextBase context) {
        if (target != null) {
            target.bind(context);
        } else {
            String className = getClass().getSimpleName();
            // A missing target is tolerated and logged only at verbose level.
            LOG.v("Tried to bind section to target of " + className + ", but " + className + " has no target.");
        }
    }

    public abstract int getColumnCount(Context context);

    public abstract JsonViewElementType getViewElementType();

    public void setTargetFix(Target target) {
        // Replaces the target unconditionally. CustomBlock extends this so the fix also reaches
        // its buttons.
        this.target = target;
    }

    // In the subclasses shown, this returns a short code, and "NO ERROR" when nothing is wrong.
    public abstract String tryGetError();
}
