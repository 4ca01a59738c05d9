/*
 * Shows a HalfButton as a plain Button whose label is parsed from HTML and whose click action
 * comes from the data. A nested ViewHolder and its Builder inflate the button layout and pass each
 * bound item to attachData.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.browsing.BrowsingElementViewHolder;
import co.syvizo.m.getpacks.data.api.json.HalfButton;

public class GetPacksHalfButtonView extends Button {
    private static final LLog LOG = LLogImpl.getLogger(GetPacksHalfButtonView.class, true);

    public GetPacksHalfButtonView(Context context) {
        super(context);
    }

    public GetPacksHalfButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetPacksHalfButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ############################################################
    // # Hook
    // ##########################################################

    public void attachData(HalfButton halfButton) {
        this.setText(HtmlUtils.fromHtml(halfButton.getLabel()));
        this.setOnClickListener(halfButton.getOnClick());
    }


    // ############################################################
    // # Subclasses
    // ##########################################################

    public static class ViewHolder extends BrowsingElementViewHolder<HalfButton> {

        private GetPacksHalfButtonView halfButtonView;

        /**
         * Only the Builder calls this, so every holder wraps an inflated button.
         */
        private ViewHolder(GetPacksHalfButtonView getPacksHalfButtonView) {
            super(getPacksHalfButtonView);
            this.halfButtonView = getPacksHalfButtonView;
        }

        @Override
        public void bind(HalfButton data) {
            halfButtonView.attachData(data);
        }


        public static class Builder implements BuilderBase<HalfButton> {

            @Override
            public BrowsingElementViewHolder<HalfButton> build(ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // The cast requires the root element of the layout to be this class; attachToRoot
                // is false so the parent can add the view itself.
                GetPacksHalfButtonView getPacksHalfButtonView = (GetPacksHalfButtonView) inflater.inflate(R.layout.getpacks_half_button, parent, false);
                return new ViewHolder(getPacksHalfButtonView);
            }
        }
    }

}
