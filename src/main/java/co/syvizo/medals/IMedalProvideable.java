package co.syvizo.medals;

import co.syvizo.exceptions.NoIMedalForTitleException;
import co.syvizo.medals.implementation.IMedal;

import java.util.List;
import java.util.Map;

/**
 * This interface defines all method available to
 * provide a medal useable for other classes.
 */
public interface IMedalProvideable {

    /**
     * @return a {@link java.util.List} medals
     */
    List<IMedal> getAllMedals();

    /**
     * @return a {@link java.util.List} with all achieved medals (shown and not shown)
     */
    List<IMedal> getAchievedMedals();


    /**
     * @param type of a {@link co.syvizo.medals.MedalType}
     * @return All achieved medals (shown and not shown) with the type of medal type
     */
    List<IMedal> getAchievedMedals(MedalType type);

    /**
     * @return a {@link java.util.List} with all achieved but not shown medals
     */
    List<IMedal> getAchievedButNotShownMedals();

    /**
     * @param type of a {@link co.syvizo.medals.MedalType}
     * @return all havn't shown and have all achevied medals with
     * the type of medal type
     */
    List<IMedal> getAchievedButNotShownMedals(MedalType type);

    /**
     * Iterate over all medals and return that {@link co.syvizo.medals.implementation.IMedal},
     * whith the title param
     *
     * @param title title of the medal which should be returned
     * @return {@link co.syvizo.medals.implementation.IMedal} with the same title
     * @throws NoIMedalForTitleException if the title isn't found
     */
    IMedal getMedalByTitle(String title) throws NoIMedalForTitleException;

    /**
     * Check all Medals if they from the specified medal type if the
     * conditions are occured or not.
     *
     * @param medalType, which will be checked
     */
    void checkConditions(MedalType medalType);

    /**
     * Check all Medals if the conditions are occured or not.
     */
    void checkAllConditions();

    /**
     * Iterate over all achieved and not shown medals and
     * set the medal to be shown.
     */
    void saveAllMedalsAsShown();

    /**
     * Create a {@link java.util.Map} with all medals available in the {@link MedalController}.
     * The {@link MedalType} will be used as key.
     *
     * @return {@link java.util.Map} with the occupied {@link java.util.List} and {@link MedalType}
     */
    Map<MedalType, List<IMedal>> getMedalsSortedByType();

    /**
     * Register the class as a observer for the current medal condition.
     * The Medal condition will be checked and if the condition will be true the
     * conditionOccuredCallback of the registered observer will be called.
     *
     * @param observer an instance of the {@link IConditionOccuredHandable} interface
     */
    void registerAsObserver(IConditionOccuredHandable observer);

    /**
     *
     * Remove an observer who has registered from the receiver.
     *
     * @param observer an instance of the {@link IConditionOccuredHandable} interface
     */
    void deregisterAsObserver(IConditionOccuredHandable observer);

    /**
     * This method will return the newest Medal instance
     *
     * @return The last recevied {@link co.syvizo.medals.implementation.IMedal}
     */
    IMedal getMostRecentMedal();
}
