/*
 * Shows a Header as a row of HTML-formatted text plus an optional button. The text and button
 * children are looked up in onFinishInflate, so the view has to be inflated from XML, as the
 * nested Builder does, before attachData is called. A ViewHolder wraps the inflated view and sends
 * each bound Header to attachData, which hides the button when the data has none.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.browsing.BrowsingElementViewHolder;
import co.syvizo.m.getpacks.data.api.json.Header;

public class GetPacksHeaderView extends RelativeLayout {
    private static final LLog LOG = LLogImpl.getLogger(GetPacksHeaderView.class, true);

    private TextView textView;
    private GetPacks_ButtonView buttonView;

    public GetPacksHeaderView(Context context) {
        super(context);
    }

    public GetPacksHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetPacksHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // ############################################################
    // # Hook
    // ##########################################################

    public void attachData(Header headerData) {
        this.textView.setText(HtmlUtils.fromHtml(headerData.getText()));

        if (headerData.hasButton()) {
            this.buttonView.setVisibility(VISIBLE);
            this.buttonView.bind(headerData.getButton());
        } else {
            LOG.i("No button for view.");
            this.buttonView.setVisibility(GONE);
        }
    }


    // ############################################################
    // # Android hooks
    // ##########################################################

    @Override
    protected void onFinishInflate() {
        // Child lookups must come after super.onFinishInflate, when the XML children exist.
        super.onFinishInflate();
        this.textView = ViewGetterUtils.findView(this, R.id.v503_text, TextView.class);
        this.buttonView = ViewGetterUtils.findView(this, R.id.v503_button, GetPacks_ButtonView.class);
    }


    // ############################################################
    // # Subclasses
    // ##########################################################

    public static class ViewHolder extends BrowsingElementViewHolder<Header> {

        private GetPacksHeaderView getPacksHeaderView;

        /**
         * Private so that holders come only from the Builder's inflated view.
         */
        private ViewHolder(GetPacksHeaderView getPacksHeaderView) {
            super(getPacksHeaderView);
            this.getPacksHeaderView = getPacksHeaderView;
        }

        @Override
        public void bind(Header data) {
            getPacksHeaderView.attachData(data);
        }


        public static class Builder implements BuilderBase<Header> {

            @Override
            public BrowsingElementViewHolder<Header> build(ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // The layout root must be this class for the cast to work; the parent attaches the
                // view itself, so attachToRoot is false.
                GetPacksHeaderView getPacksHeaderView = (GetPacksHeaderView) inflater.inflate(R.layout.getpacks_header, parent, false);

                return new ViewHolder(getPacksHeaderView);
            }
        }
    }

}
