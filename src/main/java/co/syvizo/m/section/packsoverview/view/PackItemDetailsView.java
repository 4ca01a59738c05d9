/*
 * Shows one pack's icon, rating, title, author and description in a vertical layout, taking its
 * child views from the inflated layout. onShow and onHide start and stop the description's
 * automatic scrolling, and PackItemDetailsContentView calls them when its content has fully opened
 * or collapsed.
 */
package co.syvizo.m.section.packsoverview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.views.PackRatingView;
import co.syvizo.m.ui.CircleImageView;

public class PackItemDetailsView extends LinearLayout {
    private final static LLog LOG = LLogImpl.getLogger(PackItemDetailsView.class, true) ;

    // #################### Fields ########################################
    private CircleImageView icon;
    private PackRatingView packRatingView;
    private TextView packTitle;
    private TextView packAuthor;
    private AutoScrollingTextView packDescription;

    // #################### Constructors ##################################

    public PackItemDetailsView(Context context) {
        this(context, null);
    }

    public PackItemDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackItemDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    // ################################# Data Binding ################################

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // bind, onShow and onHide all use these children, so they work only after inflation has
        // finished.
        icon = ViewGetterUtils.findView(this, R.id.section_pack_details_pack_icon, CircleImageView.class);
        packRatingView = ViewGetterUtils.findView(this, R.id.section_pack_details_racting_view, PackRatingView.class);
        packTitle = ViewGetterUtils.findView(this, R.id.section_pack_details_pack_title, TextView.class);
        packAuthor = ViewGetterUtils.findView(this, R.id.section_pack_details_pack_author, TextView.class);
        packDescription = ViewGetterUtils.findView(this, R.id.section_pack_details_pack_description, AutoScrollingTextView.class);
    }

    /**
     * Fills every child from the pack. The pack is used directly, so it must not be null.
     */
    public void bind(Pack pack) {
        LOG.v("bind( Pack data: " + pack + " )");

        icon.attachData(pack);
        packTitle.setText(pack.getTitle());
        packAuthor.setText(pack.getAuthor());
        packDescription.setText(pack.getDescription());
        packRatingView.bind(pack);
    }

    // ########################### Actions ###########################################

    public void onShow() {
        // Starts the description's automatic scrolling, so it runs only while the details are
        // open.
        packDescription.startScroll();
    }

    public void onHide() {
        packDescription.stopScroll();
    }

}
