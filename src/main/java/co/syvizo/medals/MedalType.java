/*
 * Medal categories, each paired with the string resource id that getId returns.
 */
package co.syvizo.medals;

import co.syvizo.R;

public enum MedalType {
    NoType(R.string.medal_type_unkown),
    Lockscreen(R.string.medal_type_lockscreen),
    Common(R.string.medal_type_common);

    private int resId = -1;

    MedalType(int id) {
        this.resId = id;
    }

    public int getId() {
        return resId;
    }
}
