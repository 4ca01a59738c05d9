/*
 * Frame layout that hosts one banner ad and gates it on ad eligibility. In the layout editor it
 * shows a placeholder. When ads are not allowed it hides itself. Otherwise it builds a request,
 * reads the ad unit id from XML attributes and schedules a load 50 ms later. The child ad view
 * stays gone until it loads, and load, error and open callbacks go to an optional listener.
 * Touches are intercepted when the request disallows ad activation; subclasses only choose the
 * banner size.
 */
package co.syvizo.m.advertisement.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.advertisement.ConstantsAdvertisement;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public abstract class SemperAdViewBase extends FrameLayout
{
    private static final LLog LOG = LLogImpl.getLogger(SemperAdViewBase.class);

    private final SemperAdRequestBuilder adRequestBuilder = new SemperAdRequestBuilder();

    /**
     * Null in edit mode and when ads are not allowed; otherwise set once in init during
     * construction.
     */
    private SemperAdRequestBuilder.Request request;
    /**
     * Null until render runs. destroy, pause and resume do nothing while it is null, as on the
     * no-ads path.
     */
    private AdView adView;
    /**
     * May be set after construction. The callbacks read this field when they fire, so a listener
     * set later still receives them.
     */
    private Listener listener;

    public SemperAdViewBase(Context context)
    {
        this(context, null, 0);
    }

    public SemperAdViewBase(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. With ads allowed, init runs inside this constructor, so a
     * subclass's getBannerType is called before that subclass's own fields are initialized and
     * must not depend on them.
     */
    public SemperAdViewBase(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        if (this.isInEditMode())
        {
            this.setBackground(getResources().getDrawable(R.drawable.ad_placeholder));
        }
        else
        {
            if (ConstantsAdvertisement.canShowAds())
            {
                LOG.d("User is NOT Premium, init ads.");
                init(attrs);
            } else {
                LOG.i("User is Premium, no ads.");
                this.setVisibility(GONE);
            }
        }
    }

    @NonNull
    private AdView createAdView()
    {
        AdView adView = new AdView(getContext());
        // Wrap-content with centered gravity keeps the banner in the middle of a wider frame.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Kept gone until onAdLoaded makes it visible, so an unfilled slot takes no layout space.
        adView.setVisibility(View.GONE);
        adView.setAdSize(getBannerType());
        adView.setAdListener(new SemperViewAdLoadingListener(adView));
        addView(adView, layoutParams);
        return adView;
    }

    protected abstract AdSize getBannerType();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Only ACTION_DOWN is checked and logged. Returning true for it claims the whole gesture,
        // so the ad view underneath receives none of its touch events.
        if(!request.allowAdActivation && event.getAction() == MotionEvent.ACTION_DOWN)
        {
            ExceptionHandler.logException(new IllegalStateException("Stop Intercepting touch for not allowed ad activation!" +
                    "Is Dev device registered?\n" +
                    "See: https://firebase.google.com/docs/admob/android/targeting#test_ads ."));

            return true; // intercepted
        }
        else
        {
            return super.onInterceptTouchEvent(event);
        }
    }

    private void init(AttributeSet attrs)
    {
        request = adRequestBuilder.build(getContext());
        render(loadUnitId(attrs));
    }

    /**
     * Reads the unit id from the first attribute of the SemperAdViewBase styleable. It throws when
     * attrs is null, so constructing this view in code with ads enabled fails. It also throws when
     * the attribute is absent or resolves to null.
     */
    private String loadUnitId(AttributeSet attrs)
    {
        String unitId = null;

        if (attrs != null)
        {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SemperAdViewBase);
            if (!typedArray.hasValue(0))
            {
                throw new IllegalArgumentException("You have to add an AdUnitId! Use app:adUnit=\"@string/[AdUnitStringId]\" in XML!");
            }
            unitId = typedArray.getString(0);
            typedArray.recycle();

        }

        if (unitId == null)
        {
            throw new IllegalArgumentException("AdUnitId == null! Use app:adUnit=\"@string/[AdUnitStringId]\" in XML!");
        }
        return unitId;
    }


    private void render(String adUnitId)
    {
        this.adView = createAdView();

        adView.setAdUnitId(adUnitId);
        // The load is deferred by 50 ms through the ad view's message queue instead of running
        // inside the constructor.
        adView.postDelayed(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        adView.loadAd(request.adRequest);
                    }
                },
                50 // short delay before loading the ad
        );
    }

    /**
     * Owners forward their own destroy, pause and resume calls to these methods; each does nothing
     * when no ad view was created.
     */
    public void destroy()
    {
        if(adView != null)
        {
            adView.destroy();
        }
    }

    public void pause()
    {
        if(adView != null)
        {
            adView.pause();
        }
    }

    public void resume()
    {
        if(adView != null)
        {
            adView.resume();
        }
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    public interface Listener
    {
        void onAdShown();

        void onAdError(AdErrorCode reason);

        void onAdOpened();
    }

    /**
     * Adapts the SDK's ad callbacks to Listener, turning integer error codes into AdErrorCode
     * values through byCode.
     */
    private class SemperViewAdLoadingListener extends AdListener
    {
        private final View adView;

        public SemperViewAdLoadingListener(View adView)
        {
            this.adView = adView;
        }

        @Override
        public void onAdFailedToLoad(int errorCode)
        {
            if (listener != null)
            {
                listener.onAdError(AdErrorCode.byCode(errorCode));
            }
        }

        @Override
        public void onAdLoaded()
        {
            // Posted, so visibility changes before onAdShown is called. onAdShown therefore means
            // the banner loaded and became visible, not that it was seen.
            this.adView.post(new Runnable() {
                @Override
                public void run() {
                    adView.setVisibility(VISIBLE);

                    if (listener != null)
                    {
                        listener.onAdShown();
                    }
                }
            });
        }

        @Override
        public void onAdOpened()
        {
            if (listener != null)
            {
                listener.onAdOpened();
            }

        }
    }
}
