/*
 * Builds and fills the expanded view of a native ad. The constructor inflates the layout once and
 * keeps its image and two text views, fillExpandedView loads the ad image and sets the actor name
 * and title, and getView hands the root to the caller. Picasso loads are tagged with this object
 * so onStop can cancel them.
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

import com.squareup.picasso.Picasso;

public class OpenXNativeExpanded {

    private RelativeLayout rootLayout;
    private ImageView mainImage;
    private TextView extendedTitle;
    private TextView extendedText;

    public OpenXNativeExpanded(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false, so the caller decides where the returned root is added.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.v707_mopub_extended, parent, false);
        mainImage = (ImageView) rootLayout.findViewById(R.id.mopub_extended_main_image);
        extendedTitle = (TextView) rootLayout.findViewById(R.id.mopub_extended_title);
        extendedText = (TextView) rootLayout.findViewById(R.id.mopub_extended_text);
    }

    public void fillExpandedView(final Context context, NativeResponseOpenX nativeAd) {
        String imageUrl = nativeAd.getR_imageURL();
        // A null or blank URL is passed to Picasso as null, so a blank address is never requested.
        Picasso.with(context).load(imageUrl == null || imageUrl.trim().isEmpty() ? null : imageUrl)
                .tag(this).into(mainImage);
        extendedTitle.setText(nativeAd.getR_actorName());
        extendedText.setText(nativeAd.getR_title());
    }

    public View getView() {
        return rootLayout;
    }

    /**
     * Cancels every pending Picasso request tagged with this holder.
     */
    public void onStop(Context context) {
        Picasso.with(context).cancelTag(this);
    }

    public void onPause(Activity activity) {
    }
}
