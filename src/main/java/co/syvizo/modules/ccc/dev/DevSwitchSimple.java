package co.syvizo.modules.ccc.dev;

/**
 * A switch with only a label and a description. Nothing turns it on, so it is never active.
 */
public class DevSwitchSimple implements DevSwitch
{
    private final String label;
    private final String description;

    public DevSwitchSimple(String label, String description)
    {
        this.label = label;
        this.description = description;
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public String getDescription()
    {
        return description;
    }
}
