/*
 * Debug screen with two buttons that each launch the intent that MarketplaceRequestHelper builds
 * for a node id. The first button always uses a fixed id. The second reads the id from a text
 * field and falls back to a default when parsing fails, but it launches in either case.
 */
package co.syvizo.a.dev.activities.mixed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import co.syvizo.R;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.api.utils.MarketplaceRequestHelper;

public class A909_GetPacksTests extends Activity {

    private Button btn001;
    private EditText btn002EditText;
    private Button btn002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a909_get_packs_tests);

        btn001 = ViewGetterUtils.findView(this, R.id.a909_btn_01, Button.class);
        btn002 = ViewGetterUtils.findView(this, R.id.a909_btn_02, Button.class);
        btn002EditText = ViewGetterUtils.findView(this, R.id.a909_btn_02_nodeId, EditText.class);

        btn001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The node id is a constant and does not depend on the text field.
                view.getContext().startActivity(MarketplaceRequestHelper.createForNode(900000001, view.getContext()));
            }
        });


        btn002.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Default used when the text cannot be parsed. For example, an empty field or
                // "abc" shows the toast with that text and still launches with node 455.
                long node = 455;
                try {
                    // Long.parseLong accepts only an optionally signed decimal integer, so text
                    // such as " 12" or "1.5" throws and leaves node at its default.
                    node = Long.parseLong(btn002EditText.getText().toString());
                } catch (Exception e) {
                    ToastCreator.showShortToast("Wrong format in editText: " + btn002EditText.getText().toString(), view.getContext());
                }
                view.getContext().startActivity(MarketplaceRequestHelper.createForNode(node, view.getContext()));
            }
        });
    }
}
