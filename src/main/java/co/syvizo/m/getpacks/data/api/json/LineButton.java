/*
 * Describes a full-width line button read from JSON, made of a label plus the inherited target,
 * whose click action it hands to the view. Validity needs a non-empty label and a valid target,
 * and tryGetError reports which of those checks fails first, label before target.
 */
package co.syvizo.m.getpacks.data.api.json;

import android.content.Context;
import android.view.View;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.JsonElement;
import co.syvizo.m.getpacks.data.ui.ColumnCount;
import co.syvizo.m.getpacks.data.ui.JsonViewElement;
import co.syvizo.m.getpacks.data.ui.JsonViewElementType;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LineButton extends Element implements JsonElement, JsonViewElement {
    private static final LLog LOG = LLogImpl.getLogger(LineButton.class, true);

    @JsonProperty
    private String label;

    @Override
    @JsonIgnore
    public int getColumnCount(Context context) {
        // Always spans the full grid width, as ColumnCount.Full decides for the given context.
        return ColumnCount.Full.getColumnCount(context);
    }

    @JsonIgnore
    public String getLabel() {
        return label;
    }

    public View.OnClickListener getOnClick() {
        // Returns null when the target is missing or invalid, so callers must cope with having no
        // listener; only a warning is logged.
        if (null != target && target.isValid()) {
            return target.getOnClick();
        } else {
            LOG.w("Target invalid for " + this.getClass().getSimpleName());
            return null;
        }
    }

    @Override
    @JsonIgnore
    public JsonViewElementType getViewElementType() {
        return JsonViewElementType.LineButton;
    }

    public boolean hasLabel() {
        if (null != label) {
            return !label.isEmpty();
        } else {
            return false;
        }
    }

    @Override
    public boolean hasNonNullAndValidTarget() {
        if (null != target) {
            // Delegates to the target's own check, which for a Target is its isValid.
            return target.hasNonNullAndValidTarget();
        } else {
            return false;
        }
    }

    @Override
    public boolean isValid() {
        // Runs the same two checks as tryGetError in the same order, so false here matches a
        // message other than NO ERROR there.
        if (null == label || label.isEmpty()) {
            return false;
        }

        if (null == target || !target.isValid()) {
            return false;
        }

        return true;
    }

    @JsonIgnore
    public LineButton setLabel(String label) {
        this.label = label;
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LineButton{");
        // No separator is written between the two fields, so output reads
        // label(required)='x'target(required)='...'.
        sb.append("label(required)='").append(label).append('\'');
        sb.append("target(required)='").append(target).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public String tryGetError() {
        if (label == null || label.isEmpty()) {
            return "LABEL INVALID";
        }

        if (target == null || !target.isValid()) {
            return "TARGET INVALID";
        }

        return "NO ERROR";
    }
}
