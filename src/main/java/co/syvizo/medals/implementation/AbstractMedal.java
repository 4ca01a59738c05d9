/*
 * Base medal that holds display data (title, description and icon resource ids, type), a list of
 * conditions, and flags for whether the condition has occurred and whether the medal has been
 * shown. Subclasses set medalProgress and hasConditionOccured from their conditions. This class
 * exposes those values and uses the occurred flag to choose between the solved and unsolved icon.
 */
package co.syvizo.medals.implementation;

import co.syvizo.medals.MedalType;
import co.syvizo.medals.conditions.ICondition;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMedal implements IMedal{

    List<ICondition> conditions = new ArrayList<ICondition>();

    protected String title = "";
    protected int textUserResId = 0;
    protected int textSocialResId = 0;;
    protected MedalType medalType = MedalType.NoType;
    protected int iconResourceId = -1;
    protected int iconUnsolvedResourceId = -1;
    protected boolean hasConditionOccured = false;
    protected boolean isShown = false;
    protected float medalProgress = 0.0f;

    public AbstractMedal() {
        initMedal();
    }

    /**
     * Sets the same defaults as the field initializers. Because clear() calls this too, it returns
     * a medal to its just-built state, including a new empty condition list.
     */
    private void initMedal() {
        conditions = new ArrayList<ICondition>();
        title = "";
        textUserResId = 0;
        textSocialResId = 0;
        medalType = MedalType.NoType;
        iconResourceId = -1;
        iconUnsolvedResourceId = -1;
        hasConditionOccured = false;
        isShown = false;
        medalProgress = 0f;
    }

    @Override
    public void addConditions(List<ICondition> conditions) {
        for(ICondition condition : conditions) {
            this.conditions.add(condition);
        }

        if(this.conditions.isEmpty()) {
            throw new IllegalArgumentException("There are no conditions for this medal...");
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getDescriptionUserResId() {
        return textUserResId;
    }

    @Override
    public int getDescriptionSocialResId() {
        return textSocialResId;
    }

    @Override
    public int getIconResourceId() {

        // Both icon ids stay -1 until they are set, so an unset icon comes back as -1.
        if(hasConditionOccured) {
            return iconResourceId;
        } else {
            return iconUnsolvedResourceId;
        }
    }

    @Override
    public MedalType getMedalType() {
        return medalType;
    }

    @Override
    public boolean hasBeenShown() {
        return isShown;
    }

    @Override
    public void setShown(boolean isShown) {
        // Marking the medal shown also marks its condition as occurred. Passing false clears only
        // the shown flag and leaves hasConditionOccured unchanged.
        if(isShown) {
            hasConditionOccured = isShown;
        }
        this.isShown = isShown;
    }

    @Override
    public boolean hasConditionOccured() {
        return hasConditionOccured;
    }

    @Override
    public void setConditionOccured(boolean conditionOccured) {
        this.hasConditionOccured = conditionOccured;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setDescriptionUserId(int descID) {
        this.textUserResId = descID;
    }

    @Override
    public void setDescriptionSocialId(int descID) {
        this.textSocialResId = descID;
    }

    @Override
    public void setMedalType(MedalType medalType) {
        this.medalType = medalType;
    }

    @Override
    public void setIconResourceId(int id) {
        this.iconResourceId = id;
    }

    @Override
    public void clear() {
        initMedal();
    }

    @Override
    public void setIconUnsolvedResourceId(int id) {
        this.iconUnsolvedResourceId = id;
    }

    @Override
    public float getProgressOfMedal() {
        return medalProgress;
    }

    public float getMedalProgress() {
        return medalProgress;
    }

}
