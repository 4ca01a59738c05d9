/*
 * Paints a word's learning progress as a diagonal two-color gradient background, and hides itself
 * for words seen for the first time.
 */
package co.syvizo.alg.views;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.vocab.ProficiencyConverterUtil;
import co.syvizo.alg.PuzzleVocabularyRound;

public class ProgressViewVocab extends View
{
	private static final LLog LOG = LLogImpl.getLogger(ProgressViewVocab.class);

	private static final int BOTTOM_GRADIENT_COLOR = 0xFF64DD17;
	private static final int TOP_GRADIENT_COLOR = 0xFFB9D3FF;
	private static final float OFFSET_VALUE = 0.1f;
	private static final float MAX_PERCENT = 100;

	public ProgressViewVocab(Context context)
	{
		super(context);
	}

	public ProgressViewVocab(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ProgressViewVocab(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void attachRound(PuzzleVocabularyRound vocabRound)
	{
		if(vocabRound.isNewWord())
		{
			this.setVisibility(View.INVISIBLE);
			LOG.i("Word is shown first time, do not show progress bar.");
		}
		else
		{
			this.setVisibility(View.VISIBLE);
			// get progress of word round
			int proficiency = ProficiencyConverterUtil.convertProficiencyIntoPercentageValue(vocabRound.getKnowledge().getProficiency());

			// Converts the 0 to 100 percentage to a 0 to 1 fraction, so 45 becomes 0.45.
			float progress = proficiency / MAX_PERCENT;
			LOG.i("WordProgress: " + progress + "/1.0 Round: " + vocabRound);
			this.drawProgress(progress);
		}
	}

	private void drawProgress(float progress)
	{
		float colorProgress = 1f - progress; // 0-> totally BOTTOM, 1 -> totally TOP
		float offset = 0f;

		// A blend band is used only between the ends; at 0 or 1 the two stops coincide and the
		// whole view shows a single color.
		if(progress > 0 && progress < 1f)
		{
			offset = OFFSET_VALUE;
		}

		final float finalOffset = offset;
		ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory()
		{
			@Override
			public Shader resize(int width, int height)
			{
				// For example, progress 0.3 gives stops 0.6 and 0.8, so the TOP color fills up to
				// 0.6 and blends to BOTTOM by 0.8, and CLAMP extends each end color.
				return new LinearGradient(0, 0, width, height,
						new int[] {TOP_GRADIENT_COLOR, BOTTOM_GRADIENT_COLOR},
						new float[] { colorProgress - finalOffset, colorProgress + finalOffset },
						Shader.TileMode.CLAMP);
			}
		};

		PaintDrawable p = new PaintDrawable();
		p.setShape(new RectShape());
		p.setShaderFactory(sf);
		// The shader factory is asked for a shader at the drawable's size, so the gradient spans
		// the full view.
		this.setBackgroundDrawable(p);
	}

	/**
	 * Draws a given fraction directly, without the round lookup or the visibility change.
	 */
	public void dummyTestProgressView(float progress)
	{
		this.drawProgress(progress);
	}
}
