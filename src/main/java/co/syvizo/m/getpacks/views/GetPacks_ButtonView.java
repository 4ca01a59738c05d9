/*
 * A RelativeLayout that shows a Button's label in an inner TextView found at inflation. bind puts
 * the label on the inner text and sets the click listener on the whole layout, so a tap anywhere
 * in it fires the button's handler.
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

public class GetPacks_ButtonView extends RelativeLayout {

    private final static LLog LOG = LLogImpl.getLogger(GetPacks_ButtonView.class, true);

    private TextView button;

    public GetPacks_ButtonView(Context context) {
        super(context);
    }

    public GetPacks_ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetPacks_ButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The inner TextView is assigned only in onFinishInflate, so bind must come after inflation.
     */
    public void bind(Button button) {
        this.button.setText(HtmlUtils.fromHtml(button.getLabel()));
        this.setOnClickListener(button.getOnClick());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.button = ViewGetterUtils.findView(this, R.id.v500_button, TextView.class);
    }
}
