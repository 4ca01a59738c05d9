/*
 * Shows a LineButton as a clickable row whose label text is parsed from HTML. The label's TextView
 * is found in onFinishInflate, so the row must come from XML inflation, as the nested Builder
 * does, before attachData runs. The click listener is set on the whole row rather than on the
 * label. A ViewHolder forwards each bound LineButton to attachData.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.browsing.BrowsingElementViewHolder;
import co.syvizo.m.getpacks.data.api.json.LineButton;

public class GetPacksLineButtonView extends LinearLayout {
    private static final LLog LOG = LLogImpl.getLogger(GetPacksLineButtonView.class, true);

    private TextView textView;

    public GetPacksLineButtonView(Context context) {
        super(context);
    }

    public GetPacksLineButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetPacksLineButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // ############################################################
    // # Hook
    // ##########################################################

    public void attachData(LineButton lineButtonData) {
        this.textView.setText(HtmlUtils.fromHtml(lineButtonData.getLabel()));

        this.setOnClickListener(lineButtonData.getOnClick());
    }


    // ############################################################
    // # Android hooks
    // ##########################################################

    @Override
    protected void onFinishInflate() {
        // The label can only be found after super.onFinishInflate has added the XML children.
        super.onFinishInflate();
        this.textView = ViewGetterUtils.findView(this, R.id.v505_text, TextView.class);
    }


    // ############################################################
    // # Subclasses
    // ##########################################################

    public static class ViewHolder extends BrowsingElementViewHolder<LineButton> {

        private GetPacksLineButtonView lineButtonView;

        /**
         * Private, so holders are only made by the Builder from an inflated row.
         */
        private ViewHolder(GetPacksLineButtonView getPacksLineButtonView) {
            super(getPacksLineButtonView);
            this.lineButtonView = getPacksLineButtonView;
        }

        @Override
        public void bind(LineButton data) {
            lineButtonView.attachData(data);
        }


        public static class Builder implements BuilderBase<LineButton> {

            @Override
            public BrowsingElementViewHolder<LineButton> build(ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // The cast needs the layout's root element to be this class. attachToRoot is false
                // because the parent adds the row itself.
                GetPacksLineButtonView getPacksLineButtonView = (GetPacksLineButtonView) inflater.inflate(R.layout.getpacks_line_button, parent, false);

                return new ViewHolder(getPacksLineButtonView);
            }
        }
    }

}
