/*
 * Preference row with a title, an optional description, a settings text and a seek bar. The seek
 * bar's range, progress, tag and listener are set through pass-through methods. Child views are
 * looked up in onFinishInflate, so every setter needs the view to come from an inflated layout;
 * before that the fields are null.
 */
package co.syvizo.m.home.views.preferences.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class V051_SliderItemView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(V051_SliderItemView.class);

    private TextView textSettings;
    private TextView headerText;
    private TextView descText;
    private SeekBar seekbar;

    public V051_SliderItemView(Context context) {
        super(context);
    }

    public V051_SliderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V051_SliderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxProgress(int maxProgress) {
        seekbar.setMax(maxProgress);
    }

    public void setProgress(int progress) {
        seekbar.setProgress(progress);
    }

    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekbar.setOnSeekBarChangeListener(listener);
    }

    public void setTitleText(int titleResId) {
        // A missing title is logged as an error, and the header is then hidden rather than the
        // call failing.
        if(titleResId <= 0) {
            LOG.e("Title res ID must be provided");
        }

        if(titleResId <= 0) {
            headerText.setVisibility(GONE);
        } else {
            headerText.setText(titleResId);
            headerText.setVisibility(VISIBLE);
        }
    }

    /**
     * A zero or negative id hides the description; any positive id sets it and shows it.
     */
    public void setDescText(int descResId) {
        if(descResId <= 0) {
            descText.setVisibility(GONE);
        } else {
            descText.setText(descResId);
            descText.setVisibility(VISIBLE);
        }
    }

    public void setSettingsText(String settingsText) {
        textSettings.setText(settingsText);
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textSettings.setEnabled(enabled);
        headerText.setEnabled(enabled);
        seekbar.setEnabled(enabled);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.textSettings = ViewGetterUtils.findView(this, R.id.slider_item_settings_text, TextView.class);
        this.headerText = ViewGetterUtils.findView(this, R.id.slider_item_headerText, TextView.class);
        this.descText = ViewGetterUtils.findView(this, R.id.slider_item_descrText, TextView.class);
        this.seekbar = ViewGetterUtils.findView(this, R.id.slider_item_seekBar, SeekBar.class);

        // The description starts hidden, in the layout editor too, until setDescText gets a valid
        // id.
        descText.setVisibility(View.GONE);
    }

    /**
     * The tag is stored on the SeekBar itself, so a listener that receives the SeekBar can read it
     * with getTag.
     */
    public void setSeekbarTag(Object tag) {
        seekbar.setTag(tag);
    }
}
