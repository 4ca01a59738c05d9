/*
 * Header that shows an add-on's details icon tinted yellow. The image view is looked up in
 * onFinishInflate, so attach must run after inflation.
 */
package co.syvizo.modules.home.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.application.util.ViewGetterUtils;

public class V034_AddOnHeader extends RelativeLayout {

    private ImageView imageView;

    public V034_AddOnHeader(Context context) {
        super(context);
    }

    public V034_AddOnHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V034_AddOnHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = ViewGetterUtils.findView(this, R.id.v034_imageView, ImageView.class);
    }

    public void attach(AddOn addOn){
        Resources res = getResources();
        // The drawable comes from the add-on's resource id, so that id must name a drawable in
        // this app's resources.
        imageView.setImageDrawable(res.getDrawable(addOn.getDetailsIconResId()));
        // The tint is applied on every attach, replacing the colours of the drawable.
        imageView.setColorFilter(getResources().getColor(R.color.yellow_v4));
    }

}
