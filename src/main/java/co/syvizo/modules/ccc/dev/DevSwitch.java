/*
 * Contract for a developer switch: whether it is active, plus a label and a description.
 */
package co.syvizo.modules.ccc.dev;

public interface DevSwitch
{
    public boolean isActive();

    public String getLabel();

    public String getDescription();
}
