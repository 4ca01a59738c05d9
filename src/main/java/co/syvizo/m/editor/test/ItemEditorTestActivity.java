/*
 * Test variant of the item editor that puts a wish for a random installed pack into the launching
 * intent. This happens before super.onCreate, so the intent is already filled when the base class
 * runs. With no installed pack, the intent stays as it was.
 */
package co.syvizo.m.editor.test;

import android.content.Intent;
import android.os.Bundle;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.editor.ItemEditorActivity;
import co.syvizo.m.editor.data.ItemEditWish;
import co.syvizo.m.getpacks.data.core.Pack;

public class ItemEditorTestActivity extends ItemEditorActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Intent intent = this.getIntent();

        if (null == intent)
        {
            throw new IllegalArgumentException("Cant add test data, no intent");
        }

        Pack pack = PackDao.tryGetRandomInstalledPack();
        if (null != pack)
        {
            ItemEditWish.forPack(pack).putInto(intent);
            this.setIntent(intent);
        }

        super.onCreate(savedInstanceState);
    }

}
