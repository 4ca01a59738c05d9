/*
 * A card showing one pack's title and icon, with a button that opens the own-pack options popup
 * and a card tap that opens the pack's first section. Child views are looked up in
 * onFinishInflate, so the view must be inflated from a layout that holds those ids before bind is
 * called. bind stores the pack, fills the title and icon, builds a fresh menu adapter and popup
 * for that pack, and sets both click handlers. The nested ViewHolder lets a RecyclerView reuse
 * these cards.
 */
package co.syvizo.m.creator.own.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.creator.own.menu.OwnPackMenuAdapter;
import co.syvizo.m.creator.own.menu.OwnPackOptionsMenu;
import co.syvizo.m.creator.own.menu.factory.OwnPackOptionsFactory;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.section.activities.SectionDetailsActivity;
import co.syvizo.m.ui.circle.CircleImageView;

public class OwnPackView extends CardView {
    private static final LLog LOG = LLogImpl.getLogger(OwnPackView.class);
    private ViewGroup contentGroup;
    private CircleImageView iconCIV;
    private TextView titleTextView;
    private View menu;
    private Pack pack;

    public OwnPackView(Context context) {
        super(context);
    }

    public OwnPackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OwnPackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void fillPackInformation() {
        // The title is parsed as HTML, so any markup in it is rendered rather than shown as raw
        // text.
        titleTextView.setText(HtmlUtils.fromHtml(pack.getTitle()));
        iconCIV.bind(pack);

        // A new adapter and popup are built on every bind, so a recycled card's menu acts on the
        // pack now shown.
        final OwnPackMenuAdapter ownPackMenuAdapter = new OwnPackMenuAdapter(getContext(), pack);
        final OwnPackOptionsMenu optionsMenu = new OwnPackOptionsMenu(menu, new OwnPackOptionsFactory(getContext(), ownPackMenuAdapter));
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsMenu.show();
            }
        });
    }

    public void bind(final Pack pack) {
        this.pack = pack;
        fillPackInformation();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first section is looked up at tap time, not at bind time.
                SectionDetailsActivity.start(v.getContext(), Pack_SectionDao.tryFindFirstSectionFor(pack));
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentGroup = ViewGetterUtils.findView(this, R.id.own_pack_view_contentGroup, ViewGroup.class);
        iconCIV = ViewGetterUtils.findView(this, R.id.own_pack_view_circleImageView, CircleImageView.class);
        titleTextView = ViewGetterUtils.findView(this, R.id.own_pack_view_titleTextView, TextView.class);
        menu = findViewById(R.id.own_pack_view_optionsMenuBtn);
    }

    /**
     * Binds a pack to an OwnPackView; without a pack the view is shown dimmed.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private OwnPackView packElementView;

        public ViewHolder(OwnPackView packElementView) {
            super(packElementView);
            this.packElementView = packElementView;
        }

        /**
         * With null, only the alpha changes to half, and the card keeps the pack, title and
         * listeners from its last bind.
         */
        public void bind(@Nullable Pack packOrNull) {
            if (packOrNull != null) {
                packElementView.setAlpha(1f);
                packElementView.bind(packOrNull);
            } else {
                packElementView.setAlpha(0.5f);
            }
        }
    }
}
