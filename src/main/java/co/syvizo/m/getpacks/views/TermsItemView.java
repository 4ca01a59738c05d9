/*
 * Shows one pack term as a question and an answer, each rendered from HTML into its own child text
 * view. The child views are found after inflation, and attachData fills them from a PackTerm.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.api.json.PackTerm;

public class TermsItemView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(TermsItemView.class, true);

    private TextView answer;
    private TextView question;

    public TermsItemView(Context context) {
        super(context);
    }

    public TermsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TermsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns this so a caller can inflate and fill in one expression; if called before inflation
     * finished, it only logs an error and the texts stay empty.
     */
    public TermsItemView attachData(PackTerm packTerm) {

        if (this.answer == null) {
            LOG.e("View not inflated yet");
        } else {
            this.answer.setText(HtmlUtils.fromHtml(packTerm.getAnswer()));
            this.question.setText(HtmlUtils.fromHtml(packTerm.getQuestion()));
        }

        return this;
    }

    /**
     * Runs once the XML children exist; attachData depends on these two fields being set.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        answer = ViewGetterUtils.findView(this, R.id.v005_terms_item_answer, TextView.class);
        question = ViewGetterUtils.findView(this, R.id.v005_terms_item_question, TextView.class);
    }
}
