/*
 * A horizontal bar of actions for one pack: a play button, a play label and an options button.
 * bind wires all three to the given PackUiData. Both play views get a PLAY listener from it, and
 * the options button shows a PackOptionsMenu built from it and anchored to that button. The child
 * views are found in onFinishInflate, which must run before bind.
 */
package co.syvizo.m.packlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.packlist.items.PackMenuOption;
import co.syvizo.m.packlist.items.PackUiData;
import co.syvizo.m.packlist.menu.PackOptionsMenu;

public class PackItemMenuView extends LinearLayout {

    private ImageView optionsMenuBtn;
    private ImageView playBtn;
    private View playText;

    public PackItemMenuView(Context context) {
        this(context, null);
    }

    public PackItemMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackItemMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void bind(PackUiData uiData) {
        // The menu is built once per bind, not per click, so every click shows the popup built
        // from the data bound at that time.
        final PackOptionsMenu options = uiData.createOptionsMenu(optionsMenuBtn);
        optionsMenuBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                options.show();
            }
        });
        // Each play view asks createOnClickListener for its own listener for the same PLAY option.
        playBtn.setOnClickListener(uiData.createOnClickListener(PackMenuOption.PLAY));
        playText.setOnClickListener(uiData.createOnClickListener(PackMenuOption.PLAY));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playBtn = ViewGetterUtils.findView(this, R.id.section_pack_details_play_pack_btn, ImageView.class);
        playText = ViewGetterUtils.findView(this, R.id.section_pack_details_play_pack_text, View.class);
        optionsMenuBtn = ViewGetterUtils.findView(this, R.id.section_pack_details_optionsMenuBtn, ImageView.class);
    }
}
