/*
 * Holds one vocabulary row. After inflation it sorts its children into the solution view, two
 * ghost text views told apart by their tags, and the arrow image, then lets the superclass finish
 * inflating. The ghost text views show styled prefix, vocabulary and postfix hints, and their
 * visibility is changed through posted runnables, so it takes effect after work already queued on
 * the view.
 */
package co.syvizo.view.solutionviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.util.StyleSpanHelper;

public class VocabularyRowHolderView extends ArrowRowHolderView {

	/**
	 * Tag values compared with each TextView child's tag to tell the top ghost view from the
	 * bottom one.
	 */
	private static final String TOP_VIEW_TAG = "top_view";
	private static final String BOTTOM_VIEW_TAG = "bottom_view";

	private TextView textViewGhostTop;
	private TextView textViewGhostBottom;

	public VocabularyRowHolderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Children are sorted before super.onFinishInflate runs, so the references are set by then. A
	 * child of none of the three types is ignored, and if several children match the same slot,
	 * the last one wins.
	 */
	protected void onFinishInflate() {		
		
		for (int k = 0; k < getChildCount(); k++) {
			View rowChild = getChildAt(k);
			
			if (rowChild instanceof SolutionView) {
				setSolutionView((SolutionView)rowChild);				
			} else if (rowChild instanceof TextView) {
				initTextView((TextView)rowChild);
			} else if (rowChild instanceof ImageView) {
				initArrow((ImageView)rowChild);
			}				
		}
		
	    super.onFinishInflate();  
	}
	
	/**
	 * A TextView whose tag is neither value is left unassigned.
	 */
	private void initTextView(TextView tv) {
		if (tv.getTag().equals(TOP_VIEW_TAG)) {
			setTextViewGhostTop(tv);
		} else if (tv.getTag().equals(BOTTOM_VIEW_TAG)) {
			setTextViewGhostBottom(tv);	
		}	
	}

	/**
	 * Both ghost views get the same visibility, applied on the view's queue rather than at once.
	 */
	public void postSetGhostTextViewsVisbility(final int visibility) {
		post(new Runnable() {
			@Override
			public void run() {
				getTextViewGhostTop().setVisibility(visibility);
				getTextViewGhostBottom().setVisibility(visibility);
			}
		});
	}
	
	/**
	 * The cast requires the row's solution view to be a SolutionViewVocabulary.
	 */
	protected SolutionViewVocabulary getVocabularySolutionView() {
		return (SolutionViewVocabulary) getSolutionView();		
	}

	/**
	 * The text changes at once, but the view only becomes visible when the posted runnable runs.
	 */
	public void setTextGhostBottom(String prefix, String vocabText, String postfix) {
		textViewGhostBottom.setText(StyleSpanHelper.getStyledVocabularyGhostSpan(prefix, vocabText, postfix));
		textViewGhostBottom.post(new Runnable() {
            @Override
            public void run() {
                textViewGhostBottom.setVisibility(View.VISIBLE);
            }
        });
	}

	/**
	 * Same as setTextGhostBottom, for the top ghost view.
	 */
	public void setTextGhostTop(String prefix, String vocabText, String postfix) {
		textViewGhostTop.setText(StyleSpanHelper.getStyledVocabularyGhostSpan(prefix, vocabText, postfix));
		textViewGhostTop.post(new Runnable() {
            @Override
            public void run() {
                textViewGhostTop.setVisibility(View.VISIBLE);
            }
        });
	}

	public TextView getTextViewGhostTop() {
		return textViewGhostTop;
	}

	public void setTextViewGhostTop(TextView textViewGhostTop) {
		this.textViewGhostTop = textViewGhostTop;
	}

	public TextView getTextViewGhostBottom() {
		return textViewGhostBottom;
	}

	public void setTextViewGhostBottom(TextView textViewGhostBottom) {
		this.textViewGhostBottom = textViewGhostBottom;
	}

}
