/*
 * Presents a slider preference row with a title, an optional description, a settings text and a
 * SeekBar. Child views are looked up once in onFinishInflate, so each setter needs the view to be
 * inflated from its layout first. On a view built only in code, the setters dereference null
 * fields. The row passes range, progress, listener, tag and enabled state straight to the SeekBar.
 */
package co.syvizo.modules.home.views.preferences.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V051_SliderItemView extends LinearLayout {

    private static final LLog LOG = LLog.getLogger(V051_SliderItemView.class);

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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.textSettings = ViewGetterUtils.findView(this, R.id.slider_item_settings_text, TextView.class);
        this.headerText = ViewGetterUtils.findView(this, R.id.slider_item_headerText, TextView.class);
        this.descText = ViewGetterUtils.findView(this, R.id.slider_item_descrText, TextView.class);
        this.seekbar = ViewGetterUtils.findView(this, R.id.slider_item_seekBar, SeekBar.class);

        // The description stays hidden until setDescText receives a positive resource id.
        descText.setVisibility(GONE);
    }

    public void setMaxProgress(int maxProgress) {
        this.seekbar.setMax(maxProgress);
    }

    public void setProgress(int progress) {
        this.seekbar.setProgress(progress);
    }

    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.seekbar.setOnSeekBarChangeListener(listener);
    }

    public void setTitleText(int titleResId) {
        // A missing title is logged as an error, and the header is then hidden.
        if (titleResId <= 0) LOG.e("Title res ID must be provided");

        if (titleResId <= 0) {
            this.headerText.setVisibility(GONE);
        }
        else {
            this.headerText.setText(titleResId);
            this.headerText.setVisibility(VISIBLE);
        }
    }

    public void setDescText(int descResId) {
        // Any id of zero or less, including 0 for no resource, hides the description line.
        if (descResId <= 0) {
            this.descText.setVisibility(GONE);
        }
        else {
            this.descText.setText(descResId);
            this.descText.setVisibility(VISIBLE);
        }
    }

    public void setSettingsText(String settingsText) {
        this.textSettings.setText(settingsText);
    }

    /**
     * The description text is left out here, so it keeps whatever enabled state it had.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.textSettings.setEnabled(enabled);
        this.headerText.setEnabled(enabled);
        this.seekbar.setEnabled(enabled);
    }

    /**
     * The tag sits on the SeekBar itself, so a listener shared by several sliders can read it from
     * the SeekBar passed to its callbacks.
     */
    public void setSeekbarTag(Object tag) {
        this.seekbar.setTag(tag);
    }

}
