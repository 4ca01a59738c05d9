/*
 * Defines the available medals as enum constants, each holding a MedalType and its condition
 * objects. createMedal clears a given holder and fills it with that type, the conditions and
 * Android resource data. The resource data is found by naming convention: "medal_" plus the
 * lowercased constant name plus a postfix. For HandsOn the title string is "medal_handson_title"
 * and the icon drawable is "medal_handson". If any step throws, the error is logged and reported,
 * and the holder is cleared again before it is returned.
 */
package co.syvizo.medals;

import co.syvizo.UYBApplication;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.medals.conditions.ICondition;
import co.syvizo.medals.conditions.SolveLockscreenCondition;
import co.syvizo.medals.conditions.WordsWithMinimumKnowledgeCondition;
import co.syvizo.medals.implementation.IMedal;

import java.util.ArrayList;
import java.util.List;

public enum MedalFactory implements IMedalFactory {

    /**
     * Each constructor argument is passed to its condition object unchanged. Constants with the
     * same type differ only in that argument.
     */
    ET(MedalType.Common, new WordsWithMinimumKnowledgeCondition(3)),
    RaisedByWolves(MedalType.Common, new WordsWithMinimumKnowledgeCondition(20)),
    StrangerInAStrangeLand(MedalType.Common, new WordsWithMinimumKnowledgeCondition(100)),
    Traveller(MedalType.Common, new WordsWithMinimumKnowledgeCondition(500)),
    ExPat(MedalType.Common, new WordsWithMinimumKnowledgeCondition(1000)),
    Local(MedalType.Common, new WordsWithMinimumKnowledgeCondition(2500)),
    Babbelfish(MedalType.Common, new WordsWithMinimumKnowledgeCondition(5000)),
    HandsOn(MedalType.Lockscreen, new SolveLockscreenCondition(100)),
    HardcoreUnlocker(MedalType.Lockscreen, new SolveLockscreenCondition(1000)),
    MasterOfUnlocking(MedalType.Lockscreen, new SolveLockscreenCondition(10000))
    ;


    /**
     * The resource-name prefix, followed by the lowercased constant name and one of the postfixes
     * below.
     */
    static final String MEDAL_PREFIX = "medal_";
    /**
     * All medals share this single drawable for their unachieved state.
     */
    static final String ICON_UNSOLVED = "medal_nonactive";

    static final String TITLE_POSTFIX = "_title";
    static final String DESCUSER_POSTFIX = "_descuser";
    static final String DESCSOCIAL_POSTFIX = "_descsocial";

    /**
     * This is resolved once when the enum class initializes, so the application object must exist
     * before any constant is first used.
     */
    static UYBApplication uybAppReference = UYBApplication.get();

    private List<ICondition> conditions = new ArrayList<ICondition>();
    private MedalType medalType;


    MedalFactory(MedalType type, ICondition ...conditionList) {
        this.medalType = type;
        // Varargs let a medal carry any number of conditions, and they are kept in the given
        // order.
        addConditions(conditionList);
    }

    private void addConditions(ICondition[] conditionList) {
        for(ICondition condition : conditionList) {
            conditions.add(condition);
        }
    }

    @Override
    public IMedal createMedal(IMedal medalHolder) {
        // Clearing first ensures that no values from an earlier use of the holder remain.
        medalHolder.clear();
        try {
            medalHolder.setMedalType(this.medalType);
            // The holder receives this constant's own condition list, so every medal created from
            // the same constant is given the same condition objects.
            medalHolder.addConditions(this.conditions);
            medalHolder.setTitle(createTitle());
            medalHolder.setDescriptionUserId(createDescUser());
            medalHolder.setDescriptionSocialId(createDescSocial());
            medalHolder.setIconResourceId(createResourceIconId());
            medalHolder.setIconUnsolvedResourceId(createResourceIconUnresolvedId());
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            // After a failure the holder is cleared rather than left half filled. MedalController
            // drops holders whose type comes back as NoType.
            medalHolder.clear();
        }

        return medalHolder;
    }


    private int createResourceIconId() {
        // getIdentifier returns 0 when no drawable of that name exists. The ids below are stored
        // without checking for that.
        return uybAppReference.getResources().getIdentifier(MEDAL_PREFIX + this.name().toLowerCase(), "drawable", uybAppReference.getPackageName());
    }

    private int createResourceIconUnresolvedId() {
        return uybAppReference.getResources().getIdentifier(ICON_UNSOLVED, "drawable", uybAppReference.getPackageName());
    }

    private int createDescSocial() {
        return uybAppReference.getResources().getIdentifier(MEDAL_PREFIX + this.name().toLowerCase() + DESCSOCIAL_POSTFIX, "string", uybAppReference.getPackageName());
    }

    private int createDescUser() {
        return uybAppReference.getResources().getIdentifier(MEDAL_PREFIX + this.name().toLowerCase() + DESCUSER_POSTFIX, "string", uybAppReference.getPackageName());
    }

    private String createTitle() {
        // A missing title string yields identifier 0. getString(0) then throws a resources
        // exception, which createMedal catches.
        return uybAppReference.getResources().getString
                (uybAppReference.getResources()
                        .getIdentifier(MEDAL_PREFIX + this.name().toLowerCase() + TITLE_POSTFIX, "string", uybAppReference.getPackageName()));
    }
}
