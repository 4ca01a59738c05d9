/*
 * Names the two places where help is shown, each with a fixed integer id returned by getEnumId and
 * an EnumBucket created for each constant.
 */
package co.syvizo.m.help;

import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;

public enum HelpLocation implements IntEnum {

    Shoutbar(1), Details(2);

    private final int enumId;
    private final EnumBucket bucket;

    HelpLocation(int id) {
        this.enumId = id;
        this.bucket = new EnumBucket(EnumIdent.HelpLocation, this);
    }


    @Override
    public int getEnumId() {
        return this.enumId;
    }

}
