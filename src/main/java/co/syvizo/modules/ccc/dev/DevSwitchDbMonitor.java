package co.syvizo.modules.ccc.dev;

/**
 * Controls monitoring of long running database operations.
 */
public class DevSwitchDbMonitor implements DevSwitch
{
    /**
     * Both states start Inactive, so a new switch is not active.
     */
    private StateNormalUsers stateNormalUsers = StateNormalUsers.Inactive;
    private StateDevDevices stateDevDevices = StateDevDevices.Inactive;

    private final String label;
    private final String description;

    public DevSwitchDbMonitor(String label, String description)
    {
        this.label = label;
        this.description = description;
    }

    public StateDevDevices getStateDevDevices()
    {
        return stateDevDevices;
    }

    public StateNormalUsers getStateNormalUsers()
    {
        return stateNormalUsers;
    }

    @Override
    public String getLabel()
    {
        return this.label;
    }

    @Override
    public String getDescription()
    {
        return this.description;
    }

    /**
     * @return if (NormalUsers can be active) OR (DevDevices can be active)
     */
    @Override
    public boolean isActive()
    {
        return stateNormalUsers != StateNormalUsers.Inactive || stateDevDevices != StateDevDevices.Inactive;
    }

    public DevSwitchDbMonitor setState(final StateNormalUsers state)
    {
        this.stateNormalUsers = state;
        return this;
    }

    public DevSwitchDbMonitor setState(final StateDevDevices state)
    {
        this.stateDevDevices = state;
        return this;
    }

    /**
     * Lowest accepted threshold in ms; smaller values are ignored by setThreshold.
     */
    private static final long MIN_THRESHOLD = 50;
    /**
     * Monitor can be active on the Dev and/or on normal Users.
     */
    public static enum StateNormalUsers
    {
        Active,
        Inactive;

        /**
         * Enum constants are single shared instances, so a threshold set here applies wherever
         * this constant is used.
         */
        private long threshold = MIN_THRESHOLD;

        /**
         * Sets the threshold when a long operation is reported.
         * @param threshold must be at least {@value MIN_THRESHOLD}ms
         */
        public StateNormalUsers setThreshold(long threshold)
        {
            // A value below 50, e.g. 20, is dropped silently and the previous threshold stays.
            if(threshold >= MIN_THRESHOLD)
            {
                this.threshold = threshold;
            }
            return this;
        }

        public long getThreshold()
        {
            return threshold;
        }
    }

    /**
     * Monitor can be active on the Dev and/or on normal Users.
     */
    public static enum StateDevDevices
    {
        Active,
        Inactive;

        private long threshold = MIN_THRESHOLD;

        /**
         * Sets the threshold when a long operation is reported.
         * @param threshold must be at least {@value MIN_THRESHOLD}ms
         */
        public StateDevDevices setThreshold(long threshold)
        {
            // A value below 50 is dropped silently and the previous threshold stays.
            if(threshold >= MIN_THRESHOLD)
            {
                this.threshold = threshold;
            }
            return this;
        }

        public long getThreshold()
        {
            return threshold;
        }
    }
}
