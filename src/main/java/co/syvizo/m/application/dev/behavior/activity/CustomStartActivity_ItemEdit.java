/*
 * Start configuration that registers ItemEditorTestActivity as the start activity for every device
 * in LogDevice.getAll().
 */
package co.syvizo.m.application.dev.behavior.activity;

import android.content.Context;

import co.syvizo.m.editor.test.ItemEditorTestActivity;

public class CustomStartActivity_ItemEdit extends CustomStartActivity {

    public CustomStartActivity_ItemEdit(Context context) {
        super(context);
        addSpecificIntent(ItemEditorTestActivity.class);
    }

}
