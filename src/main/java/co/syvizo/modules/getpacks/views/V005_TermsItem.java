/*
 * Shows one question-and-answer term. After XML inflation, onFinishInflate looks up the two
 * TextViews, and attachData fills them with the term's question and answer rendered from HTML.
 */
package co.syvizo.modules.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.getpacks.data.api.json.PackTerm;
import co.syvizo.modules.getpacks.misc.UybHtml;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V005_TermsItem extends LinearLayout
{
   private static final LLog LOG = LLog.getLogger(V005_TermsItem.class);

   private TextView answer;
   private TextView question;

   public V005_TermsItem(Context context)
   {
      super(context);
   }

   public V005_TermsItem(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   public V005_TermsItem(Context context, AttributeSet attrs, int defStyleAttr)
   {
      super(context, attrs, defStyleAttr);
   }

   @Override
   protected void onFinishInflate()
   {
      super.onFinishInflate();

      answer = ViewGetterUtils.findView(this, R.id.v005_terms_item_answer, TextView.class);
      question = ViewGetterUtils.findView(this, R.id.v005_terms_item_question, TextView.class);
   }

   /**
    * Before inflation it only logs an error and sets no text. Either way it returns this for
    * chaining. Only answer is checked, so question is expected to be found along with it.
    */
   public V005_TermsItem attachData(PackTerm term)
   {
      if(this.answer == null)
      {
         LOG.e("View not inflated yet");
      }
      else
      {
         answer.setText(UybHtml.fromHtml(term.getAnswer()));
         question.setText(UybHtml.fromHtml(term.getQuestion()));
      }

      return this;
   }
}
