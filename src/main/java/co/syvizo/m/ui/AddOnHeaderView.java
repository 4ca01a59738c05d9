/*
 * Shows an add-on's details icon, tinted, in an image view taken from the inflated layout.
 * onFinishInflate caches that view and attach fills it, so they must run in that order; a view
 * made only through a constructor never gets the image view and attach then throws
 * NullPointerException.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.addons.data.AddOn;

public class AddOnHeaderView extends RelativeLayout {

    private ImageView imageView;

    public AddOnHeaderView(Context context) {
        super(context);
    }

    public AddOnHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddOnHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout has to contain an ImageView with this id for attach to work.
        imageView = ViewGetterUtils.findView(this, R.id.add_on_header_view_imageView, ImageView.class);
    }

    /**
     * Must be called after inflation, because imageView is only looked up in onFinishInflate. The
     * add-on's details icon always gets the same yellow tint.
     */
    public void attach(AddOn addOn) {
        Resources res = getResources();
        imageView.setImageDrawable(res.getDrawable(addOn.getDetailsIconResId()));
        imageView.setColorFilter(getResources().getColor(R.color.yellow_v4));
    }

}
