/*
 * A horizontal bar with a play button, a play label and a more button. bind connects their click
 * handlers to the listeners and menu provided by SectionPackUiItemData.
 */
package co.syvizo.m.section.packsoverview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.moremenu.MoreMenu;
import co.syvizo.m.section.packsoverview.items.PackMenuOption;
import co.syvizo.m.section.packsoverview.items.SectionPackUiItemData;

public class PackItemMenuView extends LinearLayout {

    // ##################### Fields ##############################
    private ImageView playBtn;
    private ImageView moreBtn;
    private View playText;
    // ##################### Constructor ##############################

    public PackItemMenuView(Context context) {
        this(context, null, 0);
    }


    public PackItemMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackItemMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playBtn = ViewGetterUtils.findView(this, R.id.section_pack_details_play_pack_btn, ImageView.class);
        playText = ViewGetterUtils.findView(this, R.id.section_pack_details_play_pack_text, View.class);
        moreBtn = ViewGetterUtils.findView(this, R.id.section_pack_details_more_btn, ImageView.class);
    }

    // ################### Binding ###################################

    public void bind(SectionPackUiItemData data) {
        // The menu is created once for each bind, anchored to the more button, and captured by
        // that button's click listener.
        final MoreMenu menu = data.createMenu(moreBtn);

        moreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.show();
            }
        });

        // The button and the label get the PLAY listener, so tapping either starts playback. Each
        // bind replaces the listeners from the previous bind.
        playBtn.setOnClickListener(data.getOnClickListener(PackMenuOption.PLAY));
        playText.setOnClickListener(data.getOnClickListener(PackMenuOption.PLAY));
    }
}
