/*
 * Two buttons open the browse screen for a node, using an intent from BrowseIntentFactory. The
 * first button always uses a fixed node id. The second parses the id from the text field and falls
 * back to 455 when the text is not a valid long.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import co.syvizo.R;
import co.syvizo.m.application.intents.simple.BrowseIntentFactory;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.notification.ToastCreator;

public class NodeStartTestActivity extends Activity {

    private Button btn001;
    private Button btn002;
    private EditText btn002EditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_node_start_test);

        btn001 = ViewGetterUtils.findView(NodeStartTestActivity.this, R.id.activity_node_start_test_btn001, Button.class);
        btn002 = ViewGetterUtils.findView(NodeStartTestActivity.this, R.id.activity_node_start_test_btn002, Button.class);
        btn002EditText = ViewGetterUtils.findView(NodeStartTestActivity.this, R.id.activity_node_start_test_btn002EditText, EditText.class);

        btn001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed id used every time this button is clicked.
                long nodeId = 900000001;
                // The intent is built and started with the clicked view's context.
                v.getContext().startActivity(BrowseIntentFactory.createForNode(nodeId, v.getContext()));
            }
        });

        btn002.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default id, kept when parsing below fails.
                long nodeId = 455;
                // parseLong throws on empty text, non-digits or values outside the long range. The
                // catch shows a toast and still launches with 455. For example, "abc" gives a
                // toast and opens node 455, while "12" opens node 12.
                try {
                    nodeId = Long.parseLong(btn002EditText.getText().toString());
                } catch (Exception e) {
                    ToastCreator.showShortToast(v.getContext(), "Wrong format in editText: " + btn002EditText.getText().toString());
                }

                v.getContext().startActivity(BrowseIntentFactory.createForNode(nodeId, v.getContext()));



            }
        });

    }
}
