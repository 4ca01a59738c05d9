/*
 * Opens A07_GetPackActivity, optionally for one pack id written as a single-id PackIdList. The
 * three-argument form also adds a target section to install into.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.alg.PackIdList;
import co.syvizo.alg.TargetInstallSection;
import co.syvizo.m.getpacks.activities.A07_GetPackActivity;

public class Show_A07_GetPackIntent extends Intent {


    public Show_A07_GetPackIntent(Context c) {
        super(c, A07_GetPackActivity.class);
    }

    public Show_A07_GetPackIntent(int packId, TargetInstallSection targetSection, Context context) {
        // The pack id is already stored before this check. A null targetSection throws
        // IllegalArgumentException rather than producing a pack-only intent.
        this(packId, context);
        if (targetSection == null) {
            throw new IllegalArgumentException("TargetSection must not be null!");
        } else {
            targetSection.putInto(this);
        }
    }

    public Show_A07_GetPackIntent(int packId, Context context) {
        super(context, A07_GetPackActivity.class);
        PackIdList.forId(packId).putInto(this);
    }

}
