/*
 * A button read from JSON with a label and a target; Header uses it as its optional button.
 * Binding passes the install context to the target, and validity requires both a non-empty label
 * and a valid target. getOnClick gives the target's listener, or null after logging a warning and
 * sending a WarnException. setTargetFix swaps the target outright.
 */
package co.syvizo.m.getpacks.data.api.json;

import android.view.View;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.JsonElement;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Button implements JsonElement {

    private final static LLog LOG = LLogImpl.getLogger(Button.class, true);

    @JsonProperty
    private String label;

    @JsonProperty
    private Target target;

    public void bind(PackInstallContextBase context) {
        if (target != null) {
            target.bind(context);
        } else {
            String className = getClass().getSimpleName();
            // A missing target is logged at verbose level and otherwise ignored, so binding never
            // fails here.
            LOG.v("Tried to bind section to target of " + className + ", but " + className + " has no target.");
        }
    }

    public String getLabel() {
        return label;
    }

    public View.OnClickListener getOnClick() {
        // Returns null when the target is missing or invalid, and every such call logs a warning
        // and sends a report, so callers should test hasNonNullAndValidTarget first.
        if (target != null && target.isValid()) {
            return target.getOnClick();
        } else {
            String errorMessage = "Target invalid for " + getClass().getSimpleName();
            LOG.w(errorMessage);
            ExceptionHandler.logAndSendException(new WarnException());
            return null;
        }
    }


    /**
     * Checks the target alone. A button with a valid target but an empty label passes here and
     * still fails isValid.
     */
    public boolean hasNonNullAndValidTarget() {

        if (target == null) {
            return false;
        } else {
            return target.isValid();
        }
    }

    /**
     * A button is valid, if... it has a label and it has a valid target
     */
    @Override
    public boolean isValid() {
        if (label == null || label.isEmpty()) {
            return false;
        } else {
            return target != null && target.isValid();
        }
    }

    @Override
    public void setTargetFix(Target target) {
        // No check on the argument; null clears the target.
        this.target = target;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Button{");
        sb.append("label(required)='").append(label).append('\'');
        // No separator is written between the label and target parts.
        sb.append("target(required)='").append(target).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
