/*
 * Contract for a medal. Display data and icons are set through setters, and conditions are added
 * through addConditions. It keeps flags for whether its condition has occurred and whether it has
 * been shown, and exposes checkConditions to evaluate them and a progress value.
 */
package co.syvizo.medals.implementation;

import co.syvizo.medals.MedalType;
import co.syvizo.medals.conditions.ICondition;

import java.util.List;

public interface IMedal {

    void addConditions(List<ICondition> conditions);

    public String getTitle();
    public int getDescriptionUserResId();
    public int getDescriptionSocialResId();
    public int getIconResourceId();
    public MedalType getMedalType();

    public boolean hasBeenShown();

    public void setShown(boolean is_shown);

    public boolean hasConditionOccured();

    public void setConditionOccured(boolean conditionOccured);

    public void setTitle(String title);

    public void setDescriptionUserId(int textId);

    public void setDescriptionSocialId(int textId);

    public void setMedalType(MedalType medalType);

    public void setIconResourceId(int drawableId);
    public void setIconUnsolvedResourceId(int drawableId);

    /**
     * In AbstractMedal, this restores the constructor's defaults and drops all conditions.
     */
    public void clear();

    public void checkConditions();

    public void printMedal();

    public float getProgressOfMedal();
}
