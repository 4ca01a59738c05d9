/*
 * Overlay inside a RelativeLayout parent that dims the siblings beneath it while chosen views stay
 * above it. The first doDim of a cycle brings the overlay to the front, then a posted runnable
 * raises the given views over it and shows it. stopDim hides it and resets state so the next cycle
 * reorders again. While dimming, it consumes touches so they don't reach views below.
 */
package co.syvizo.alg.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.misc.IDimmerListener;

/**
 * Gives opportunity to dim everything behind it.
 * It is brought in front of its siblings and partially transparent.
 */
public class DimmerView extends View implements IDimmerListener
{
	private static final LLog LOG = LLogImpl.getLogger(DimmerView.class);

	private boolean isDimming;
	private boolean isZOrderChanged;
	private float currentAlpha;
	private boolean isActive = true;
	private RelativeLayout rootLayout;
	
	
	public DimmerView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.isDimming = false;
		
		// A background from XML is kept; only a missing one gets the default color.
		Drawable currentBackground = this.getBackground();
		
		if(currentBackground == null)
		{
			int bgColor = context.getResources().getColor(R.color.black_v4);
			this.setBackgroundColor(bgColor);
		}
		
		// Starts hidden; it becomes visible only from the runnable posted in
		// changeOrderForDimming.
		this.setVisibility(View.GONE);
	}
	
	public DimmerView(Context context)
	{
		this(context, null, 0);
	}
	
	public DimmerView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
    	{
    		this.logEvents(event);
    	}
    	
        // Returning false lets the touch fall through to views behind the overlay.
        return isDimming; // Have we consumed the event?
    }

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		ViewParent parent = this.getParent();

		// rootLayout is required by changeOrderForDimming, so any other parent fails fast at
		// attach.
		if(parent instanceof RelativeLayout)
		{
			this.rootLayout = (RelativeLayout) parent;
		}
		else
		{
			IllegalStateException exception = new IllegalStateException("DimmerView must be a direct child of a RelativeLayout.");
			ExceptionHandler.logAndSendException(exception);
			throw exception;
		}
	}

	private void logEvents(MotionEvent event)
    {
    	String name = "UNKNOWN";
    	
    	switch(event.getAction())
    	{
			case MotionEvent.ACTION_DOWN:
				name = "ACTION_DOWN";
				break;
	
			case MotionEvent.ACTION_UP:
				name = "ACTION_UP";
				break;
    	}
    	
    	if(isDimming == false)
    	{
    		LOG.v("[" + name + "] Dimmer doesn't dim. Let touches pass trough the View.");
    	}
    	else
    	{
    		LOG.i("[" + name + "] Dimmer is dimming. Don't Let touches trough the View.");
    	}
    }

	@Override
	public void doDim(float alphaValue, View... frontViews)
	{
		if(isActive == false)
		{
			LOG.w("Dimmer is not active!");
			return;
		}

		this.isDimming = true;

		// The reorder runs once per cycle; later calls only change alpha.
		if(this.isZOrderChanged == false)
		{
			this.changeOrderForDimming(frontViews);
			this.isZOrderChanged = true;
		}

		this.currentAlpha = alphaValue;
		this.setAlpha(alphaValue);

		// An alpha of zero or less ends the cycle, so fading to 0 hides the overlay and lets
		// touches through again.
		if(alphaValue <= 0)
		{
			this.stopDim();
		}
	}

	@Override
	public void stopDim()
	{
		if(isActive == false)
		{
			LOG.w("Dimmer is not active!");
			return;
		}

		this.isDimming = false;
		this.setVisibility(View.GONE);
		this.setAlpha(0f);
		this.currentAlpha = 0f;
		// Cleared so the next doDim reorders children again.
		this.isZOrderChanged = false;
	}

	@Override
	public float getCurrentDim()
	{
		return currentAlpha;
	}

	private void changeOrderForDimming(final View... frontViews)
	{
		rootLayout.bringChildToFront(this);

		// The front views are raised after this view so they end above it; posting defers this and
		// the visibility change to the parent's message queue.
		rootLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				for (View view : frontViews)
		        {
		            rootLayout.bringChildToFront(view);
		        }
		        
				rootLayout.requestLayout();
				rootLayout.invalidate();
				setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * While inactive, doDim and stopDim return at once and leave the current state as it is.
	 */
	public void setActive(boolean isActive)
	{
		this.isActive = isActive;
	}
}
