/*
 * A pack content type: its id, a name resolved with a Context, its ContentKind and its categories.
 */
package co.syvizo.m.creator;

import android.content.Context;

import co.syvizo.m.getpacks.data.core.ContentKind;

import java.util.List;

public interface PackContentType {

    int getId();
    String getName(Context context);
    ContentKind getContentKind();

    List<PackCategory> getCategories();


}
