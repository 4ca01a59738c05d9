/*
 * Shows a horizontal widget of a tinted coin icon followed by the current coin balance. Each
 * constructor calls init, which reads optional XML attributes for color, text size and icon size,
 * then builds both child views and applies color and text size to them. On attach the view shows
 * the stored count from CoinPreferenceWrapper and registers itself as a balance listener; on
 * detach it unregisters and cancels any running animation. Balance updates from the listener are
 * animated by an ObjectAnimator that drives setCoinBalance, and a click opens the Show_A84_Coinium
 * screen.
 */
package co.syvizo.modules.coins.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.constants.ConstantsCoinium;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.ccc.intents.simple.Show_A84_Coinium;
import co.syvizo.modules.coins.exceptions.CoinBalanceExceededException;
import co.syvizo.modules.coins.util.CoinPreferenceWrapper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class CoinBalanceControlView extends LinearLayout implements CoinPreferenceWrapper.IAvailableCoinsBalanceUpdateListener, View.OnClickListener
{
    private static final LLog LOG = LLogImpl.getLogger(CoinBalanceControlView.class);

    /**
     * Holds the latest balance animation so a newer update, or detaching, can cancel it.
     */
    private ObjectAnimator animator;

    private TextView coinBalanceView;
    private ImageView coinsImageView;

    private int controlColor = Color.BLACK;
    /**
     * -1 means no size was given; setControlTextSize applies only positive values, so the TextView
     * keeps its default size.
     */
    private int controlTextSize = -1;
    private int controlCoinWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int controlCoinHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Tracks the displayed value, including intermediate animation frames; setBalance compares
     * incoming updates against it.
     */
    private int coinBalance = 0;

    //region Constructor
    public CoinBalanceControlView(Context context)
    {
        super(context);
        init(null);
    }

    public CoinBalanceControlView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public CoinBalanceControlView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
    //endregion

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Only visibility changes here; the rest of attach still runs, so a hidden widget keeps
        // tracking the balance.
        if (!ConstantsCoinium.isCoiniumActive())
        {
            setVisibility(View.GONE);
        }

        // In the layout editor preview the preference read and listener registration are skipped,
        // so the text stays at the "0" set in addCoinsBalance.
        if (!isInEditMode())
        {
            // The first value is set directly rather than animated, so a newly attached view shows
            // the stored count at once.
            setCoinBalance(CoinPreferenceWrapper.getAvailableCoinsCount());
            CoinPreferenceWrapper.registerAvailableCoinsBalanceUpdateListener(this);
        }

        this.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Unregistering before super stops balance updates to this view, and cancelling keeps the
        // animator from calling setCoinBalance after detach.
        CoinPreferenceWrapper.unregisterAvailableCoinsBalanceUpdateListener(this);
        if (animator != null && animator.isRunning())
        {
            animator.cancel();
        }

        super.onDetachedFromWindow();
    }

    private void init(AttributeSet attrs)
    {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        if(attrs != null)
        {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CoinBalanceControlView);

            // Inflated views without the attribute fall back to the grey_medium_v4 color, while
            // views built in code (attrs null) keep Color.BLACK.
            if(typedArray.hasValue(R.styleable.CoinBalanceControlView_controlColor))
            {
                controlColor = typedArray.getColor(R.styleable.CoinBalanceControlView_controlColor, controlColor);
            }
            else
            {
                controlColor = typedArray.getColor(R.styleable.CoinBalanceControlView_controlColor, getResources().getColor(R.color.grey_medium_v4));
            }

            if(typedArray.hasValue(R.styleable.CoinBalanceControlView_controlTextSize))
            {
                controlTextSize = typedArray.getDimensionPixelSize(R.styleable.CoinBalanceControlView_controlTextSize, controlTextSize);
            }

            if(typedArray.hasValue(R.styleable.CoinBalanceControlView_controlCoinWidth))
            {
                controlCoinWidth = typedArray.getDimensionPixelSize(R.styleable.CoinBalanceControlView_controlCoinWidth, controlCoinWidth);
            }

            if(typedArray.hasValue(R.styleable.CoinBalanceControlView_controlCoinHeight))
            {
                controlCoinHeight = typedArray.getDimensionPixelSize(R.styleable.CoinBalanceControlView_controlCoinHeight, controlCoinHeight);
            }

            typedArray.recycle();
        }

        // The image is added first so it sits left of the number; both children must exist before
        // the two setters below touch them.
        addCoinsImage();
        addCoinsBalance();
        setControlColor(controlColor);
        setControlTextSize(controlTextSize);
    }

    private void setControlColor(int controlColor)
    {
        this.controlColor = controlColor;

        coinBalanceView.setTextColor(controlColor);
        coinsImageView.setColorFilter(controlColor);
    }

    public void setControlTextSize(int controlTextSize)
    {
        this.controlTextSize = controlTextSize;

        // Zero or negative sizes are stored but not applied, e.g. the default -1 leaves the text
        // size untouched.
        if(controlTextSize > 0)
        {
            // Pixel units match the value from getDimensionPixelSize, so no further conversion
            // happens.
            coinBalanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, controlTextSize);
        }
    }

    public void setControlCoinHeightWidth(int controlCoinHeight, int controlCoinWidth)
    {
        this.controlCoinHeight = controlCoinHeight;
        this.controlCoinWidth = controlCoinWidth;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(controlCoinWidth, controlCoinHeight);
        coinsImageView.setLayoutParams(lp);
    }

    public void setControlCoinHeight(int controlCoinHeight)
    {
        this.controlCoinHeight = controlCoinHeight;

        // Each single-dimension setter reuses the stored other dimension and replaces the icon's
        // layout params as a whole.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(controlCoinWidth, controlCoinHeight);
        coinsImageView.setLayoutParams(lp);
    }

    public void setControlCoinWidth(int controlCoinWidth)
    {
        this.controlCoinWidth = controlCoinWidth;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(controlCoinWidth, controlCoinHeight);
        coinsImageView.setLayoutParams(lp);
    }

    public int getControlCoinHeight()
    {
        return controlCoinHeight;
    }

    public int getControlCoinWidth()
    {
        return controlCoinWidth;
    }

    public int getControlColor()
    {
        return controlColor;
    }

    /**
     * Returns the stored int widened to float, so -1 when no size was set.
     */
    public float getControlTextSize()
    {
        return controlTextSize;
    }

    private void addCoinsBalance()
    {
        coinBalanceView = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        coinBalanceView.setGravity(Gravity.CENTER);

        addView(coinBalanceView, lp);
        coinBalanceView.setText("0");
    }

    private void addCoinsImage()
    {
        coinsImageView = new ImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(controlCoinWidth, controlCoinHeight);

        coinsImageView.setImageResource(R.drawable.i287_sempercoin_24dp);
        // FIT_CENTER keeps the icon's aspect ratio inside the configured width and height.
        coinsImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(coinsImageView, lp);
    }

    public int getCoinBalance()
    {
        return coinBalance;
    }

    /**
     * ObjectAnimator finds this setter by reflection from the property name "coinBalance", so
     * renaming it or changing its int parameter breaks the animation; getCoinBalance supplies the
     * start value.
     */
    public void setCoinBalance(int coinBalance)
    {
        this.coinBalance = coinBalance;
        coinBalanceView.setText("" + coinBalance);
    }

    private void setBalance(int targetBalance)
    {
        // Equal values only log, so no animator is created.
        if (this.coinBalance == targetBalance)
        {
            LOG.w("Setting to same amount, will do nothing");
        }
        else
        {
            // Balances above 99 are reported through ExceptionHandler but are still animated and
            // displayed.
            if (targetBalance > 99)
            {
                ExceptionHandler.logAndSendException(new CoinBalanceExceededException(targetBalance));
            }

            // Cancelling leaves coinBalance at its last frame, so the new animation starts there,
            // e.g. a 5→10 animation cancelled at 7 followed by an update to 3 animates 7→3.
            if (animator != null && animator.isRunning())
            {
                animator.cancel();
            }

            // Animates the "coinBalance" property through setCoinBalance(int)
            animator = ObjectAnimator.ofInt(this, "coinBalance", targetBalance);
            animator.setDuration(400);
            animator.start();
        }
    }

    @Override
    public void onAvailableCoinsBalanceUpdated(int numberOfAvailableCoins)
    {
        // Every listener update goes through the animated path, unlike the direct set on attach.
        setBalance(numberOfAvailableCoins);
    }

    @Override
    public void onClick(View v)
    {
        // Opens the screen with the ClickOnCoinWidget origin, using this view's context to start
        // it.
        Intent intent = new Show_A84_Coinium(getContext(), Show_A84_Coinium.Origin.ClickOnCoinWidget);
        getContext().startActivity(intent);
    }
}
