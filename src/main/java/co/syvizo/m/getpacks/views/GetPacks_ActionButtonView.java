/*
 * A TextView that takes its text and click handler from an ActionButton. attachData renders the
 * label as HTML through HtmlUtils.fromHtml and installs the button's listener, replacing any
 * listener set before.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.json.ActionButton;

public class GetPacks_ActionButtonView extends TextView {

    private final static LLog LOG = LLogImpl.getLogger(GetPacks_ActionButtonView.class, true);

    public GetPacks_ActionButtonView(Context context) {
        super(context);
    }

    public GetPacks_ActionButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetPacks_ActionButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void attachData(ActionButton actionButton) {
        this.setText(HtmlUtils.fromHtml(actionButton.getLabel()));
        this.setOnClickListener(actionButton.getOnClick());
    }

}
