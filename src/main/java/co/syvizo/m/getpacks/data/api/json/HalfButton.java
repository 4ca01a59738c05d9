/*
 * A one-column button element of JSON type "halfButton", made of a label plus the target inherited
 * from Element. Validity, the error code and the click listener all depend on the same two
 * conditions: a non-empty label and a valid target. setLabel returns the instance so that a button
 * can also be built in code.
 */
package co.syvizo.m.getpacks.data.api.json;

import android.content.Context;
import android.view.View;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.JsonElement;
import co.syvizo.m.getpacks.data.ui.ColumnCount;
import co.syvizo.m.getpacks.data.ui.JsonViewElement;
import co.syvizo.m.getpacks.data.ui.JsonViewElementType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HalfButton extends Element implements JsonElement, JsonViewElement {
    private final static LLog LOG = LLogImpl.getLogger(HalfButton.class, true);

    @JsonProperty
    private String label;

    @Override
    public int getColumnCount(Context context) {
        return ColumnCount.Single.getColumnCount(context);
    }

    public String getLabel() {
        return label;
    }

    public View.OnClickListener getOnClick() {
        // When the target is missing or invalid, returns null after logging a warning and sending
        // a WarnException. Each such call reports again.
        if (target != null && target.isValid()) {
            return target.getOnClick();
        } else {
            String errorMessage = "Target invalid for " + getClass().getSimpleName();
            LOG.w(errorMessage);
            ExceptionHandler.logAndSendException(new WarnException());
            return null;
        }
    }

    @Override
    public JsonViewElementType getViewElementType() {
        return JsonViewElementType.HalfButton;
    }

    /**
     * Ignores the label, so a button with an empty label and a valid target returns true here but
     * false from isValid.
     */
    @Override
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
        // Both "" and null labels fail, and the target is checked only once the label passes.
        if (label == null || label.isEmpty()) {
            return false;
        } else {
            return target != null && target.isValid();
        }
    }

    /**
     * Not validated, so an empty label is accepted here and rejected later by isValid.
     */
    public HalfButton setLabel(String label) {
        this.label = label;
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("HalfButton{");
        sb.append("label(required)='").append(label).append('\'');
        sb.append("target(required)='").append(target).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public String tryGetError() {
        // The label is checked before the target, so a button failing both reports "LABEL_EMPTY".
        // The result is "NO ERROR" exactly when isValid is true.
        if (label == null || label.isEmpty()) {
            return "LABEL_EMPTY";
        }

        if (target == null || !target.isValid()) {
            return "TARGET_INVALID";
        }

        return "NO ERROR";
    }
}
