/*
 * Deep link actions with integer ids for analytics; OPEN_PACK_DETAILS, with id 1, is the only one.
 */
package co.syvizo.m.getpacks.events.analytics;

import co.syvizo.m.application.buckets.IntEnum;

public enum DeepLinkAction implements IntEnum
{
    OPEN_PACK_DETAILS(1)

    ;

    private final int value;

    DeepLinkAction(int value)
    {
        this.value = value;
    }

    @Override
    public int getEnumId()
    {
        return this.value;
    }

}
