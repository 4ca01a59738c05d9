/*
 * Shows the same coin icon and balance widget, but sizes the icon from the text size instead of
 * separate width and height settings. init reads color and text size attributes, loads base icon
 * and text sizes from dimension resources, then builds the children and applies color and text
 * size. A positive text size rescales the icon by the ratio of that size to the base text size.
 * Attaching, detaching, animated balance updates and click handling follow the same sequence as
 * CoinBalanceControlView.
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

public class NewCoinBalanceControlView extends LinearLayout implements CoinPreferenceWrapper.IAvailableCoinsBalanceUpdateListener, View.OnClickListener
{
    private static final LLog LOG = LLogImpl.getLogger(NewCoinBalanceControlView.class);

    private ObjectAnimator animator;

    private TextView coinBalanceView;
    private ImageView coinsImageView;

    private int controlColor = Color.BLACK;
    /**
     * -1 means no size was given; in that case the icon stays at its base size.
     */
    private int controlTextSize = -1;

    /**
     * The default 20 is always replaced in init by a resource value; it serves as the divisor in
     * updateImageSize.
     */
    private int controlBaseTextSize = 20;
    private int controlBaseCoinWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int controlBaseCoinHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    private int coinBalance = 0;

    //region Constructor
    public NewCoinBalanceControlView(Context context)
    {
        super(context);
        init(null);
    }

    public NewCoinBalanceControlView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public NewCoinBalanceControlView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
    //endregion

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if (!ConstantsCoinium.isCoiniumActive())
        {
            setVisibility(View.GONE);
        }

        if (!isInEditMode())
        {
            setCoinBalance(CoinPreferenceWrapper.getAvailableCoinsCount());
            CoinPreferenceWrapper.registerAvailableCoinsBalanceUpdateListener(this);
        }

        this.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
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

            typedArray.recycle();
        }

        // Set base control sizes from values in dimens.xml
        controlBaseCoinHeight = getResources().getDimensionPixelSize(R.dimen.coin_control_icon_base_width_height);
        controlBaseCoinWidth = getResources().getDimensionPixelSize(R.dimen.coin_control_icon_base_width_height);
        controlBaseTextSize = getResources().getDimensionPixelSize(R.dimen.font_coins_control_base_size);

        LOG.i("controlBaseTextSize = " + controlBaseTextSize + " controlBaseCoinWidth = " + controlBaseCoinWidth + " controlBaseCoinHeight = " + controlBaseCoinHeight);

        // addCoinsImage uses the base sizes, so it must follow the resource reads above.
        addCoinsImage();
        addCoinsBalance();
        setControlColor(controlColor);
        // With no positive text size, updateImageSize is not called and the icon keeps the base
        // size from addCoinsImage.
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

        if(controlTextSize > 0)
        {
            coinBalanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, controlTextSize);
            // The icon is rescaled on every positive text size change so it tracks the text.
            updateImageSize();
        }
    }

    private void updateImageSize()
    {
        // The float cast avoids integer division; with a 20px base text, a 30px base icon and a
        // 25px text size, the ratio is 1.25 and the width 37.5 truncates to 37.
        float prob = (float)controlTextSize / controlBaseTextSize;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (controlBaseCoinWidth *prob), (int) (controlBaseCoinHeight *prob));
        LOG.i("Width prob = " + prob + " new Width = " + controlBaseCoinWidth *prob + " old width = " + controlBaseCoinWidth);
        coinsImageView.setLayoutParams(lp);
    }

    public int getControlColor()
    {
        return controlColor;
    }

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
        // The 4 is in raw pixels, so the bottom padding does not scale with screen density.
        coinBalanceView.setPadding(0, 0, 0, 4);

        addView(coinBalanceView, lp);
        coinBalanceView.setText("0");
    }

    private void addCoinsImage()
    {
        coinsImageView = new ImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(controlBaseCoinWidth, controlBaseCoinHeight);

        // No scale type is set here, so the ImageView default applies.
        coinsImageView.setImageResource(R.drawable.i287_sempercoin_24dp);
        addView(coinsImageView, lp);
    }

    public int getCoinBalance()
    {
        return coinBalance;
    }

    /**
     * Reached by reflection from the "coinBalance" animator property, so its name and int
     * parameter must stay as they are.
     */
    public void setCoinBalance(int coinBalance)
    {
        this.coinBalance = coinBalance;
        coinBalanceView.setText("" + coinBalance);
    }

    private void setBalance(int targetBalance)
    {
        if (this.coinBalance == targetBalance)
        {
            LOG.w("Setting to same amount, will do nothing");
        }
        else
        {
            // Values above 99 are only reported; display and animation still proceed.
            if (targetBalance > 99)
            {
                ExceptionHandler.logAndSendException(new CoinBalanceExceededException(targetBalance));
            }

            // A running animation is cancelled so only one animator writes coinBalance, and the
            // next one starts from the current frame.
            if (animator != null && animator.isRunning())
            {
                animator.cancel();
            }

            // Animates the "coinBalance" property through setCoinBalance(int)
            animator = ObjectAnimator.ofInt(this, "coinBalance", targetBalance);
            // Each change, large or small, takes 400 ms.
            animator.setDuration(400);
            animator.start();
        }
    }

    @Override
    public void onAvailableCoinsBalanceUpdated(int numberOfAvailableCoins)
    {
        // Listener updates are animated, while attach sets the value directly.
        setBalance(numberOfAvailableCoins);
    }

    @Override
    public void onClick(View v)
    {
        // Starts the screen with the ClickOnCoinWidget origin from this view's context.
        Intent intent = new Show_A84_Coinium(getContext(), Show_A84_Coinium.Origin.ClickOnCoinWidget);
        getContext().startActivity(intent);
    }
}
