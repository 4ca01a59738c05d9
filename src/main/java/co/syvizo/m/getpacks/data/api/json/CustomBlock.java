/*
 * A full-width content block of JSON type "block". It has an optional title, image, text, card
 * flag and two nested buttons, plus the target inherited from Element. Binding, the target check
 * and the target fix each apply to the block first and then to each button that is present. The
 * block is valid when any one content field is non-empty or any button is valid. The target check
 * requires every target that is present to be valid, and allows any that are absent.
 */
package co.syvizo.m.getpacks.data.api.json;

import android.content.Context;
import android.view.View;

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
public class CustomBlock extends Element implements JsonElement, JsonViewElement {
    private final static LLog LOG = LLogImpl.getLogger(CustomBlock.class, true);

    @JsonProperty("title")
    private String title;

    @JsonProperty
    private String image;

    @JsonProperty
    private String text;

    @JsonProperty
    private boolean isCard;

    @JsonProperty
    private NormalButton normalButton;

    @JsonProperty
    private ActionButton actionButton;

    @Override
    public void bind(PackInstallContextBase context) {
        // Binds the block's own target first, then each button that is present; each button binds
        // its own target independently.
        super.bind(context);

        if (actionButton != null) {
            actionButton.bind(context);
        }

        if (normalButton != null) {
            normalButton.bind(context);
        }
    }

    public ActionButton getActionButton() {
        return actionButton;
    }

    @Override
    public int getColumnCount(Context context) {
        return ColumnCount.Full.getColumnCount(context);
    }

    public String getImage() {
        return image;
    }

    public NormalButton getNormalButton() {
        return normalButton;
    }

    public View.OnClickListener getOnClick() {
        // Dereferences target without a null check, unlike the buttons' getOnClick, so it requires
        // the block to have a target.
        return target.getOnClick();
    }

    public Target getTarget() {
        return target;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public JsonViewElementType getViewElementType() {
        return JsonViewElementType.CustomBlock;
    }

    public boolean hasActionButton() {
        return actionButton != null;
    }

    public boolean hasImage() {
        // Both null and "" count as having no image.
        return image != null ? !image.isEmpty() : false;
    }

    @Override
    public boolean hasNonNullAndValidTarget() {
        // An absent block target is accepted here, whereas an absent button target fails. For
        // example, a block with no target and no buttons returns true, but a normalButton without
        // a target makes the result false.
        if (target != null && !target.isValid()) {
            return false;
        }

        if (normalButton != null && !normalButton.hasNonNullAndValidTarget()) {
            return false;
        }

        if (actionButton != null && !actionButton.hasNonNullAndValidTarget()) {
            return false;
        }

        return true;
    }

    public boolean hasNormalButton() {
        return normalButton != null;
    }

    public boolean hasText() {
        return text != null ? !text.isEmpty() : false;
    }

    public boolean hasTitle() {
        return title != null ? !title.isEmpty() : false;
    }

    public boolean isCard() {
        return this.isCard;
    }

    @Override
    public boolean isValid() {
        // Checks are joined by OR and tried in order, and the first non-empty field returns true.
        // For example, title "" with image "a.png" passes at the image check. One valid button is
        // enough even if the other button is invalid.
        if (title != null && !title.isEmpty()) {
            return true;
        }

        if (image != null && !image.isEmpty()) {
            return true;
        }

        if (text != null && !text.isEmpty()) {
            return true;
        }

        if (normalButton != null && normalButton.isValid()) {
            return true;
        }

        if (actionButton != null && actionButton.isValid()) {
            return true;
        }

        // Reached only when all five checks fail.
        LOG.e("Invalid, Content is complete empty!");
        return false;
    }

    @Override
    public void setTargetFix(Target target) {
        // The block's own target is always replaced. Each button receives the same target only if
        // its own is missing or invalid, so a valid button target is kept. For example, with a
        // valid actionButton target and no normalButton target, only the normalButton is changed.
        super.setTargetFix(target);

        if (normalButton != null && !normalButton.hasNonNullAndValidTarget()) {
            normalButton.setTargetFix(target);
        }

        if (actionButton != null && !actionButton.hasNonNullAndValidTarget()) {
            actionButton.setTargetFix(target);
        }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("CustomBlock{");
        sb.append("title='").append(title).append('\'');
        sb.append(", image=").append(image);
        sb.append(", target=").append(target);
        sb.append(", text='").append(text).append('\'');
        sb.append(", isCard=").append(isCard);
        // normalButton and actionButton are printed under the keys leftButton and rightButton.
        sb.append(", leftButton=").append(normalButton);
        sb.append(", rightButton=").append(actionButton);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public String tryGetError() {
        // Reports only empty content. An invalid target does not show up here, because isValid
        // does not look at targets.
        if(!isValid()) {
            return "EMPTY_CONTENT";
        } else {
            return "NO ERROR";
        }
    }
}
