/*
 * Shows a pack's title, author and description, and binds its icon and rating only when the
 * details become visible. bind stores the pack and fills the text fields. onShow then binds the
 * icon and rating to that stored pack and starts the description scrolling, and onHide stops it.
 * bind must run before onShow, which reads the pack that bind saved.
 */
package co.syvizo.m.packlist.view;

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
import co.syvizo.m.ui.circle.CircleImageView;

public class PackItemDetailsView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(PackItemDetailsView.class, true);

    private CircleImageView icon;
    private PackRatingView packRatingView;
    private TextView packTitle;
    private TextView packAuthor;
    private AutoScrollingTextView packDescription;
    /**
     * Last bound pack, kept for onShow; null until bind runs.
     */
    private Pack pack;

    public PackItemDetailsView(Context context) {
        this(context, null);
    }

    public PackItemDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackItemDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void bind(Pack pack) {
        this.pack = pack;
        LOG.v("bind( Pack data: " + pack + " )");

        packTitle.setText(pack.getTitle());
        packAuthor.setText(pack.getAuthor());
        packDescription.setText(pack.getDescription());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = ViewGetterUtils.findView(this, R.id.section_pack_details_pack_icon, CircleImageView.class);
        packRatingView = ViewGetterUtils.findView(this, R.id.section_pack_details_racting_view, PackRatingView.class);
        packTitle = ViewGetterUtils.findView(this, R.id.section_pack_details_pack_title, TextView.class);
        packAuthor = ViewGetterUtils.findView(this, R.id.section_pack_details_pack_author, TextView.class);
        // The description must be an AutoScrollingTextView in the layout, since onShow and onHide
        // drive its scrolling.
        packDescription = ViewGetterUtils.findView(this, R.id.section_pack_details_pack_description, AutoScrollingTextView.class);
    }

    public void onHide() {
        packDescription.stopScroll();
    }

    public void onShow() {
        // Icon and rating are bound here rather than in bind, so they are only bound while the
        // details are being shown.
        this.icon.bind(pack);
        this.packRatingView.bind(pack);
        packDescription.startScroll();
    }
}
