/*
 * Models a plain button decoded from JSON with its own label and target fields. bind passes the
 * install context on to the target, getOnClick yields the target's listener when the target is
 * valid, and isValid needs both a non-empty label and a valid target. setTargetFix replaces the
 * whole target object.
 */
package co.syvizo.m.getpacks.data.api.json;

import android.view.View;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.JsonElement;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NormalButton implements JsonElement {
    private static final LLog LOG = LLogImpl.getLogger(NormalButton.class, true);

    @JsonProperty
    private String label;

    @JsonProperty
    private Target target;

    public void bind(PackInstallContextBase packInstallContext) {
        // A missing target is only logged at verbose level and does not throw, so binding a button
        // without a target just leaves it unbound.
        if (null != target) {
            target.bind(packInstallContext);
        } else {
            String simpleName = this.getClass().getSimpleName();
            LOG.v("Tried to bind section to target of " + simpleName + ", but " + simpleName + " has no target.");
        }
    }

    public String getLabel() {
        return label;
    }

    @JsonIgnore
    public View.OnClickListener getOnClick() {
        // The fallback branch still returns a listener, so the view always has one to attach;
        // clicking it reports an IllegalStateException instead of navigating.
        if (null != target && target.isValid()) {
            return target.getOnClick();
        } else {
            LOG.w("Target invalid for " + this.getClass().getSimpleName());
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExceptionHandler.logAndSendException(new IllegalStateException());
                }
            };
        }
    }

    @Override
    public boolean hasNonNullAndValidTarget() {
        if (null != target) {
            // Checks the target directly rather than through its hasNonNullAndValidTarget, which
            // for a Target gives the same result.
            return target.isValid();
        } else {
            return false;
        }
    }


    @Override
    public boolean isValid() {
        if (null == label || label.isEmpty()) {
            return false;
        }

        if (null == target || !target.isValid()) {
            return false;
        }

        return true;
    }

    @Override
    public void setTargetFix(Target target) {
        this.target = target;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NormalButton{");
        sb.append("label(required)='").append(label).append('\'');
        sb.append("target(required)='").append(target).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
