/*
 * A full-width element of JSON type "header" with text and an optional Button. Binding passes the
 * context to the inherited target and then to the button. Validity requires non-empty text and,
 * when a button is present, a valid button. The target check looks only at the button, so the
 * header's own inherited target is not considered.
 */
package co.syvizo.m.getpacks.data.api.json;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.JsonElement;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.data.ui.ColumnCount;
import co.syvizo.m.getpacks.data.ui.JsonViewElement;
import co.syvizo.m.getpacks.data.ui.JsonViewElementType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Header extends Element implements JsonElement, JsonViewElement {

    private final static LLog LOG = LLogImpl.getLogger(Header.class, true);

    @JsonProperty
    private String text;

    @JsonProperty
    private Button button;

    @Override
    public void bind(PackInstallContextBase context) {
        // The Element step binds the header's own target, which is tolerated when absent; then the
        // button is bound.
        super.bind(context);

        if (button != null) {
            button.bind(context);
        }
    }

    public Button getButton() {
        return button;
    }

    @Override
    public int getColumnCount(Context context) {
        return ColumnCount.Full.getColumnCount(context);
    }

    public String getText() {
        return text;
    }

    /**
     * Only null counts as missing; an empty string counts as text.
     */
    public boolean hasText() {
        return text != null;
    }

    @Override
    public JsonViewElementType getViewElementType() {
        return JsonViewElementType.Header;
    }

    public boolean hasButton() {
        // A button that is present but invalid reports false, so it is treated as missing.
        return button != null ? button.isValid() : false;
    }

    @Override
    public boolean hasNonNullAndValidTarget() {
        // With no button there is nothing to check, so the result is true. The header's own target
        // never affects the result.
        if (button == null) {
            return true;
        } else {
            return button.hasNonNullAndValidTarget();
        }
    }

    /**
     * A Header is valid, if it has a text and its button, if present, is valid
     */
    @Override
    public boolean isValid() {

        // Unlike hasText, an empty string fails here.
        if (text == null || text.isEmpty()) {
            return false;
        } else {
            return button == null || button.isValid();
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Header{");
        sb.append("text(required)='").append(text).append('\'');
        sb.append(", button(optional)=").append(button);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public String tryGetError() {

        // Text is checked before the button, so a header with empty text and a bad button reports
        // "TEXT INVALID". The result is "NO ERROR" exactly when isValid is true.
        if (text == null || text.isEmpty()) {
            return "TEXT INVALID";
        } else if(button != null) {
            if(!button.isValid()) {
                return "BUTTON INVALID";
            }
        }

        return "NO ERROR";
    }
}
