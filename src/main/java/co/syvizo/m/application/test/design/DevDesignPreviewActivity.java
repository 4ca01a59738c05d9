/*
 * Builds a plain list of the design preview activity classes, labelled by simple class name, and
 * starts the tapped class with an explicit intent.
 */
package co.syvizo.m.application.test.design;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the design previews; a tap opens the preview.
 */
public class DevDesignPreviewActivity extends Activity {

    /**
     * Row positions equal indices in this array, because the adapter is filled from it in order,
     * so adding a class here adds both its row and its launch target.
     */
    private static final Class<?>[] PREVIEWS = {
            DevDesignPreviewDialogsActivity.class,
            DevDesignPreviewFontsAndStylesTestActivity.class,
            DevDesignPreviewSettingsItemsActivity.class,
            DevDesignPreviewTabLayoutActivity.class
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (Class<?> preview : PREVIEWS) {
            adapter.add(preview.getSimpleName());
        }

        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Explicit intent to the class at the tapped position.
                startActivity(new Intent(DevDesignPreviewActivity.this, PREVIEWS[position]));
            }
        });
        setContentView(listView);
    }
}
