/*
 * Bar that shows how well a vocabulary word is known, drawn as a diagonal two-colour gradient.
 * attachRound hides it for a word that has never been seen. Otherwise it turns the stored
 * proficiency into a fraction of 1 and passes it to drawProgress. drawProgress sets a background
 * whose gradient is rebuilt from the view's size each time the drawable is resized.
 */
package co.syvizo.modules.lockscreen.views;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.database.model.PuzzleVocabularyRound;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.vocab.ProficiencyConverterUtil;

public class ProgressViewVocab extends View {

    private static final LLog LOG = LLog.getLogger(ProgressViewVocab.class);
    private static final float MAX_PERCENT = 100f;

    private static final int BOTTOM_GRADIENT_COLOR = 0xFF64DD17;
    private static final int TOP_GRADIENT_COLOR = 0xFFB9D3FF;
    private static final float OFFSET_VALUE = 0.1f;

    public ProgressViewVocab(Context context){
        super(context);
    }

    public ProgressViewVocab(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ProgressViewVocab(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public ProgressViewVocab(Context context, AttributeSet attrs, int defStyle, int defStyleRes){
        super(context, attrs, defStyle, defStyleRes);
    }


    public void attachRound(PuzzleVocabularyRound vocabRound){
        if (vocabRound.getKnowledge().getSeenCount() == 0){
            // INVISIBLE keeps the bar's space, so the layout does not shift between words.
            setVisibility(View.INVISIBLE);
            LOG.i("Word is shown first time, do not show progress bar.");
        }else{
            setVisibility(View.VISIBLE);
            int proficiency = ProficiencyConverterUtil.convertProficiencyIntoPercentageValue(
                    vocabRound.getKnowledge().getProficiency());
            // Percentage to fraction: for example, 40 gives 0.4.
            float progress = (proficiency / MAX_PERCENT);
            LOG.i("WordProgress: "+ progress + "/1.0 Word: " + vocabRound.getSolutionItem().getQuestion());
            drawProgress(progress);
        }
    }

    public void dummyTestProgressView(float val){
        // Draws a given fraction directly, without any round data.
        drawProgress(val);
    }

    private void drawProgress(float progress){
        // The split point is measured from the top-left start of the gradient, so higher progress
        // moves it towards the start and leaves more of the bottom colour.
        final float colorProgress = 1f - progress;

        // Partial progress gets a 0.1 blend band on each side of the split; at exactly 0 or 1 the
        // two colours meet with no blend.
        final float gradientOffset = progress > 0 && progress < 1 ? OFFSET_VALUE : 0f;

        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            public Shader resize(int width, int height)
            {
                // The gradient runs from (0,0) to (width,height), and CLAMP repeats the end
                // colours outside the stops. For progress 0.4 the split is 0.6 and the stops are
                // 0.5 and 0.7: the first half is the top colour, 0.5 to 0.7 blends, and the last
                // 0.3 is the bottom colour. Progress 1 gives stops 0 and 0, which is all bottom
                // colour.
                LinearGradient linearGradient = new LinearGradient(0, 0, width, height,
                        new int[]{TOP_GRADIENT_COLOR, BOTTOM_GRADIENT_COLOR},
                        new float[]{colorProgress - gradientOffset,
                                colorProgress + gradientOffset},
                        Shader.TileMode.CLAMP);
                return linearGradient;
            }
        };

        // PaintDrawable calls the factory's resize with its bounds, so the gradient fits the view
        // at any size.
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(shaderFactory);
        setBackgroundDrawable(paintDrawable);
    }
}
