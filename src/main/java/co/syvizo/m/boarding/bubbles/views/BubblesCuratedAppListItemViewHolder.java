/*
 * View holder that shows one curated app entry as its device app's icon and name. The icon and
 * title views are looked up once in the constructor, so each attach call, made on every bind, only
 * sets content.
 */
package co.syvizo.m.boarding.bubbles.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenAppEntry;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.loading.views.AppListItemViewHolderBase;

public class BubblesCuratedAppListItemViewHolder extends AppListItemViewHolderBase {

    private final ImageView iconImageView;
    private final TextView itemTitleTv;

    public BubblesCuratedAppListItemViewHolder(View itemView) {
        super(itemView);

        iconImageView = ViewGetterUtils.findView(itemView, R.id.bubbles_curated_app_list_item_imageView, ImageView.class);
        itemTitleTv = ViewGetterUtils.findView(itemView, R.id.bubbles_curated_app_list_item_titleTextView, TextView.class);
    }

    @Override
    public void attach(LoadingScreenAppEntry entry) {
        // The icon is loaded with the image view's own context.
        iconImageView.setImageDrawable(entry.getApp().getDeviceApp().tryGetIcon(iconImageView.getContext()));
        itemTitleTv.setText(entry.getApp().getDeviceApp().getName());
    }
}
