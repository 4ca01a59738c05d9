/*
 * Renders one pack as a card in a browsing list: title and author from HTML, a rating view, a
 * price label, a background colour, an optional round icon and a dimming overlay when an update is
 * required. The ViewHolder's Builder inflates the layout, onFinishInflate finds the child views,
 * and bind then fills them from a PackElement. While attached to a window, the card listens on the
 * event bus for install start and finish events from two sources, PackInstallEcho and
 * ClassPackDownload. It keeps only those whose pack id matches the bound element, updates the
 * element's installing and installed flags, and redraws the parts that depend on them.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.sync.requests.merge.tasks.MergeNewPacksTask;
import co.syvizo.m.getpacks.browsing.BrowsingElementViewHolder;
import co.syvizo.m.getpacks.data.api.json.PackElement;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.home.dialog.PackRatingDialog;
import co.syvizo.m.ui.circle.CircleImageView;

public class PackElementView extends CardView implements PackInstallEcho.ReceiverUi, MergeNewPacksTask.ClassPackDownload.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(PackElementView.class, true);

    // Views
    private CircleImageView iconCIV;
    private TextView nameTextView;
    private TextView authorTextView;
    private TextView priceTV;
    private TextView notRatedTV;
    private PackRatingView packRatingView;
    private ViewGroup updateGroup;
    private ViewGroup contentGroup;

    // View Helper
    private PackRatingDialog ratingDialog;

    // Data
    private PackElement packElement;

    public PackElementView(Context context) {
        super(context);
    }

    public PackElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Both branches set both the overlay visibility and the content alpha, so a reused card never
     * keeps the state of the previous element; with an update pending, the content is drawn at 25%
     * opacity under the visible update group.
     */
    private void checkNeedForUpdateLayout() {
        if (packElement.isUpdateRequired()) {
            updateGroup.setVisibility(VISIBLE);
            contentGroup.setAlpha(0.25f);
        } else {
            updateGroup.setVisibility(GONE);
            contentGroup.setAlpha(1.0f);
        }
    }

    /**
     * Needs onFinishInflate to have found the child views and bind to have set packElement,
     * otherwise these calls throw NullPointerException.
     */
    private void fillPackInformation() {
        nameTextView.setText(HtmlUtils.fromHtml(packElement.getTitle()));
        authorTextView.setText(HtmlUtils.fromHtml(packElement.getAuthor()));

        // An installed pack is looked up in the database so the rating view gets the full Pack,
        // with server or user rating and a rate dialog on click; an uninstalled one binds the
        // element itself, which shows its rating and an install-first toast on click.
        if (packElement.isInstalled()) {
            Pack pack = PackDao.tryGetInstalledPackById(packElement.getId());
            packRatingView.bind(pack);
        } else {
            packRatingView.bind(packElement);
        }

        // getBackgroundResource and getPriceText return resource ids, resolved here into a colour
        // and a string.
        setCardBackgroundColor(getResources().getColor(packElement.getBackgroundResource()));
        priceTV.setText(getResources().getString(packElement.getPriceText()));

        if (packElement.hasImage()) {
            iconCIV.bind(packElement);
        } else {
            iconCIV.setVisibility(GONE);
        }

        checkNeedForUpdateLayout();
    }

    /**
     * Maps the class download phases onto the shared start and done handlers; types other than
     * these three leave the view unchanged.
     */
    private void handleClassPackInstallTask(MergeNewPacksTask.ClassPackDownload event) {
        switch (event.type) {
            case START:
                installStarted();
                break;
            case FINISH_SUCCESS:
                installDone(true);
                break;
            case FINISH_FAILURE:
                installDone(false);
                break;
        }
    }

    /**
     * Both finishing cases pass the echo's own wasSuccessful result, so the installed flag follows
     * what the echo reports rather than which case matched.
     */
    private void handleSectionPackInstall(PackInstallEcho echo) {
        switch (echo.getInfoType()) {
            case START:
                installStarted();
                break;
            case SUCCESS:
                installDone(echo.wasSuccessful());
                break;
            case FAIL:
                installDone(echo.wasSuccessful());
                break;
        }
    }

    /**
     * The flags are written before the redraw because updatePackViewBasedOnInstallation reads its
     * colour, price and update state from the element.
     */
    private void installDone(boolean result) {
        LOG.d("Retrieve install end, update view based on status.");
        packElement.setInstalling(false);
        packElement.setInstalled(result);

        updatePackViewBasedOnInstallation();
    }

    private void installStarted() {
        LOG.d("Retrieve install start, update view to installing.");
        packElement.setInstalling(true);
        updatePackViewBasedOnInstallation();
    }

    /**
     * The element is stored and rendered first; the click and long-click listeners come from the
     * element, so each rebind replaces the previous ones.
     */
    public void bind(PackElement pe) {
        this.packElement = pe;
        fillPackInformation();
        setOnClickListener(packElement.getOnClick());
        setOnLongClickListener(packElement.getOnLongClick());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LOG.v("register to bus");
        UybEventBus.register(this);
    }

    /**
     * Unregistering here means a card that has left the window gets no more install events; any
     * open rating dialog is dismissed with it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LOG.v("unregister from bus");
        if (ratingDialog != null) {
            ratingDialog.dismiss();
        }
        UybEventBus.unregister(this);
    }

    /**
     * Only events whose currentMergingPackId equals the bound pack's id are handled; the work is
     * posted to this view's message queue and runs on the UI thread after the current message.
     */
    @Override
    public void onEventMainThread(final MergeNewPacksTask.ClassPackDownload e) {
        if (e.currentMergingPackId == packElement.getId()) {
            post(new Runnable() {
                @Override
                public void run() {
                    handleClassPackInstallTask(e);
                }
            });
        }
    }

    @Override
    public void onEventMainThread(final PackInstallEcho echo) {
        if (echo.getPackId() == packElement.getId()) {
            post(new Runnable() {
                @Override
                public void run() {
                    handleSectionPackInstall(echo);
                }
            });
        }
    }

    /**
     * The children are looked up by id once after inflation; bind and every redraw depend on these
     * fields being set.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        updateGroup = ViewGetterUtils.findView(this, R.id.pack_element_view_updateGroup, ViewGroup.class);
        contentGroup = ViewGetterUtils.findView(this, R.id.pack_element_view_contentGroup, ViewGroup.class);
        priceTV = ViewGetterUtils.findView(this, R.id.pack_element_view_priceTextView, TextView.class);
        iconCIV = ViewGetterUtils.findView(this, R.id.pack_element_view_circleImageView, CircleImageView.class);
        nameTextView = ViewGetterUtils.findView(this, R.id.pack_element_view_titleTextView, TextView.class);
        authorTextView = ViewGetterUtils.findView(this, R.id.pack_element_view_authorTextView, TextView.class);
        packRatingView = ViewGetterUtils.findView(this, R.id.pack_element_view_ratingTextView, PackRatingView.class);
    }

    /**
     * Redraws only the install-dependent parts (background, price, update overlay); title, author,
     * rating and icon are left as bind set them.
     */
    public void updatePackViewBasedOnInstallation() {
        setCardBackgroundColor(getResources().getColor(packElement.getBackgroundResource()));
        priceTV.setText(getResources().getString(packElement.getPriceText()));
        checkNeedForUpdateLayout();
    }



    /**
     * Couples a PackElementView to the browsing list's holder type; the private constructor leaves
     * the Builder as the only way to create one.
     */
    public static class ViewHolder extends BrowsingElementViewHolder<PackElement> {

        private PackElementView packElementView;

        private ViewHolder(PackElementView packElementView) {
            super(packElementView);
            this.packElementView = packElementView;
        }

        @Override
        public void bind(PackElement b) {
            packElementView.bind(b);
        }

        public static class Builder implements BuilderBase<PackElement> {
            @Override
            public BrowsingElementViewHolder<PackElement> build(ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // Inflating with attachToRoot false takes layout params from the parent without
                // adding the view; the cast requires the layout's root element to be a
                // PackElementView.
                PackElementView packElementView = (PackElementView) inflater.inflate(R.layout.pack_element_view, parent, false);
                return new ViewHolder(packElementView);
            }
        }

    }
}
