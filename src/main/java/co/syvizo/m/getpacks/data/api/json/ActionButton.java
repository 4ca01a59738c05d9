/*
 * A nested button read from JSON, holding a label and a target. Binding hands the install context
 * on to the target. The button is valid only with a non-empty label and a valid target. getOnClick
 * returns the target's listener, or null after a warning when the target is unusable. setTargetFix
 * lets an owning element such as CustomBlock put in a replacement target.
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
public class ActionButton implements JsonElement {
    private final static LLog LOG = LLogImpl.getLogger(ActionButton.class, true);

    @JsonProperty
    private String label;

    @JsonProperty
    private Target target;

    public void bind(PackInstallContextBase context) {
        if (target != null) {
            target.bind(context);
        } else {
            String className = getClass().getSimpleName();
            // A missing target is only logged at verbose level, so binding a button without a
            // target is not an error.
            LOG.v("Tried to bind section to target of " + className + ", but " + className + " has no target.");
        }
    }

    public String getLabel() {
        return label;
    }

    public View.OnClickListener getOnClick() {
        // Callers must be ready for null. Each call with a missing or invalid target logs a
        // warning and sends a separate WarnException report.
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
     * Looks only at the target and ignores the label, so this can be true while isValid is false.
     */
    public boolean hasNonNullAndValidTarget() {
        if (target == null) {
            return false;
        } else {
            return target.isValid();
        }
    }

    @Override
    public boolean isValid() {
        // An empty label is rejected before the target is looked at at all.
        if (label == null || label.isEmpty()) {
            return false;
        } else {
            return target != null && target.isValid();
        }
    }

    public void setTargetFix(Target target) {
        // Replaces the target unconditionally, even with null. Deciding whether a replacement is
        // needed is left to the caller.
        this.target = target;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ActionButton{");
        sb.append("label(required)='").append(label).append('\'');
        sb.append("target(required)='").append(target).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
