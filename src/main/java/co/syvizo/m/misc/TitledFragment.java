/*
 * Fragment factory that also supplies a title, resolved against a Context.
 */
package co.syvizo.m.misc;

import android.content.Context;

public interface TitledFragment extends FragmentCreator {
    String getTitle(Context context);
}
