/*
 * Builds and fills the compact preview of a native ad. The constructor inflates a relative layout
 * and keeps its icon and two text views. fillPreview sets the actor name and title and loads the
 * actor image through Picasso, and getView returns the root. Loads are tagged with this object so
 * onStop can cancel them.
 */
package co.syvizo.modules.advertisement.misc.provider.openxx;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.database.model.NativeResponseOpenX;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import com.squareup.picasso.Picasso;

public class OpenXNativePreview {

    private RelativeLayout rootLayout;
    private ImageView icon;
    private TextView previewTitle;
    private TextView previewText;

    public OpenXNativePreview(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.v706_mopub_preview, parent, false);
        icon = (ImageView) rootLayout.findViewById(R.id.mopub_preview_icon_image);
        previewTitle = (TextView) rootLayout.findViewById(R.id.mopub_preview_title);
        previewText = (TextView) rootLayout.findViewById(R.id.mopub_preview_text);
    }

    public void fillPreview(final Context context, NativeResponseOpenX nativeAd) {
        // Any exception while filling is logged and swallowed, so a bad ad leaves the preview
        // partly filled instead of failing the caller.
        try {
            previewTitle.setText(nativeAd.getR_actorName());
            previewText.setText(nativeAd.getR_title());

            // With no actor image the icon is left untouched. If this holder is reused, the icon
            // keeps whatever an earlier fill loaded into it.
            if (nativeAd.getR_actorImage() != null && !nativeAd.getR_actorImage().isEmpty()) {
                Picasso.with(context).load(nativeAd.getR_actorImage()).tag(this).into(icon);
            }

        } catch (Exception e) {
            ExceptionHandler.logException(e);
        }
    }

    public View getView() {
        return rootLayout;
    }

    public void onStop(Context context) {
        Picasso.with(context).cancelTag(this);
    }

    public void onPause(Activity activity) {
    }
}
