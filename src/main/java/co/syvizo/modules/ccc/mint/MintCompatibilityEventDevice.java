/*
 * Enumerates 64 device compatibility codes, BD001 through BD064, each turned into an event name by
 * prefixing MCED_, with a reverse lookup from the bare code.
 */
package co.syvizo.modules.ccc.mint;

/**
 * Mint Compatibility-Events Device
 */
public enum MintCompatibilityEventDevice {

    BD001,
    BD002,
    BD003,
    BD004,
    BD005,
    BD006,
    BD007,
    BD008,
    BD009,
    BD010,
    BD011,
    BD012,
    BD013,
    BD014,
    BD015,
    BD016,
    BD017,
    BD018,
    BD019,
    BD020,
    BD021,
    BD022,
    BD023,
    BD024,
    BD025,
    BD026,
    BD027,
    BD028,
    BD029,
    BD030,
    BD031,
    BD032,
    BD033,
    BD034,
    BD035,
    BD036,
    BD037,
    BD038,
    BD039,
    BD040,
    BD041,
    BD042,
    BD043,
    BD044,
    BD045,
    BD046,
    BD047,
    BD048,
    BD049,
    BD050,
    BD051,
    BD052,
    BD053,
    BD054,
    BD055,
    BD056,
    BD057,
    BD058,
    BD059,
    BD060,
    BD061,
    BD062,
    BD063,
    BD064,
    ;

    private static final String PREFIX = "MCED_";

    public String getName() {
        return PREFIX + this.name();
    }


    /**
     * Scans the constants in declaration order and returns the one whose name equals mintId
     * exactly; a prefixed name like MCED_BD001, a lowercase code or null all give null.
     */
    public static MintCompatibilityEventDevice tryGetFromId(String mintId) {
        for (MintCompatibilityEventDevice mintCompatibilityEventDevice : MintCompatibilityEventDevice.values()) {
            if (mintCompatibilityEventDevice.name().equals(mintId))
                return mintCompatibilityEventDevice;
        }
        return null;
    }
}
