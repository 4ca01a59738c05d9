/*
 * Displays one question-and-answer term. After XML inflation, the two text views are resolved by
 * id. attachData then fills them from a PackTerm and returns the view itself, so calls can be
 * chained.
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

public class V005_TermsItem extends LinearLayout
{
    private static final LLog LOG = LLogImpl.getLogger(V005_TermsItem.class);

    private TextView answer;
    private TextView question;

    public V005_TermsItem(Context context) {
        super(context);
    }

    public V005_TermsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V005_TermsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once the layout's XML children exist. Until then both text fields are null, and
     * attachData uses that as its not-yet-inflated check.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        this.answer = ViewGetterUtils.findView(this, R.id.v005_terms_item_answer, TextView.class);
        this.question = ViewGetterUtils.findView(this, R.id.v005_terms_item_question, TextView.class);
    }

    public V005_TermsItem attachData(PackTerm term)
    {
        // Only answer is tested as the inflation marker. Both fields are assigned together in
        // onFinishInflate, so question is set whenever answer is.
        if(this.answer == null)
        {
            LOG.e("View not inflated yet");
        }
        else
        {
            this.answer.setText(HtmlUtils.fromHtml(term.getAnswer()));
            this.question.setText(HtmlUtils.fromHtml(term.getQuestion()));
        }

        return this;
    }
}
