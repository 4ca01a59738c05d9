/*
 * RelativeLayout that passes a Button's label through HtmlUtils.fromHtml into its inner TextView
 * and makes the whole view run the Button's click listener. The TextView is looked up in
 * onFinishInflate, so attachData must come after inflation.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.api.json.Button;

public class GetPacksButtonView extends RelativeLayout {

    //region Fields
    private static final LLog LOG = LLogImpl.getLogger(GetPacksButtonView.class, true);

    private TextView button;
    //endregion

    public GetPacksButtonView(Context context) {
        super(context);
    }

    public GetPacksButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetPacksButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //region Init
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        button = ViewGetterUtils.findView(this, R.id.v500_button, TextView.class);
    }

    /**
     * Missing data or a missing label hides the view with GONE rather than showing an empty
     * button. Either way the view itself is returned for chaining.
     */
    public GetPacksButtonView attachData(Button data) {
        if (data == null || data.getLabel() == null) {
            LOG.w("Invalid data, can't display button.");
            setVisibility(GONE);
        } else {
            button.setText(HtmlUtils.fromHtml(data.getLabel()));
            // The listener goes on this layout, not on the inner TextView.
            this.setOnClickListener(data.getOnClick());
        }

        return this;
    }
}
