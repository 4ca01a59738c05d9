/*
 * Keeps one process-wide set of medals and the logic that loads, checks, queries and saves them.
 * The constructor builds one medal per MedalFactory entry, then applies the achieved and shown
 * flags stored in the database, then runs condition checks on the medals not yet achieved. The
 * query methods filter the in-memory list by achieved, shown and type. When
 * conditionOccuredCallback is invoked with a medal, the controller forwards it to its registered
 * observers, updates the progress notification and persists the medal.
 */
package co.syvizo.medals;

import co.syvizo.database.dao.ActiveMedalDao;
import co.syvizo.exceptions.NoIMedalForTitleException;
import co.syvizo.medals.database.ActiveMedal;
import co.syvizo.medals.database.MedalDatabaseUtility;
import co.syvizo.medals.implementation.AsyncMedal;
import co.syvizo.medals.implementation.IMedal;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class manages all medals which are available and which are achieved
 */
public final class MedalController implements IMedalProvideable, IConditionOccuredHandable {

    private static final LLog LOG = LLogImpl.getLogger(MedalController.class);

    /**
     * Holds one medal per factory entry whose type is not NoType, in enum order. getAllMedals
     * hands out this same list, so callers that change it change the controller.
     */
    private List<IMedal> medals = new ArrayList<IMedal>();
    /**
     * Every condition callback is forwarded to these observers. They belong to this instance, so a
     * controller built by reinitInstance starts with none registered.
     */
    private List<IConditionOccuredHandable> observers = new ArrayList<IConditionOccuredHandable>();

    private static MedalController instance;
    
    private MedalController() {
        initController();
    }
    
    /**
     * The first call builds the controller, which loads the medals, reads the database and runs
     * the checks. Later calls return that same object.
     */
    public static MedalController getInstance() {
        if (instance == null) {
            instance = new MedalController();
        }
        return instance;
    }
    
    /**
     * Builds a fresh controller that reloads all medal state. Callers still holding the old
     * instance keep using it, and its observers are not carried over.
     */
    public static void reinitInstance() {
        instance = new MedalController();
    }
    
    
    /**
     * The order matters. Stored flags are applied before checking, so medals already achieved in
     * the database are skipped by checkAllConditions rather than checked again.
     */
    private void initController() {
    	loadAllMedals();
        setActiveValueForAllMedals();
        checkAllConditions();
    }

    private void printMedals(List<IMedal> medals, String source) {
        for(IMedal medal : medals) {
            medal.printMedal();
        }
    }


    /*
     * Load all medals from the factory and add as a AsyncMedal to the
     * medals list.
     */
    private void loadAllMedals() {
        // Each entry fills its own new AsyncMedal, so no holder object is shared between medals.
        for(MedalFactory medal : MedalFactory.values()){
            IMedal currentMedal = medal.createMedal(new AsyncMedal());
            // Holders that come back typed NoType are left out of the list.
            if(!currentMedal.getMedalType().equals(MedalType.NoType)) {
                this.medals.add(currentMedal);
            }
        }
    }
    
    /*
    * Iterate over all medals which are available in the Db and if
    * a medal with the same title exists, mark its condition as occured
    * and take over the shown value from the Db.
    */
    private void setActiveValueForAllMedals() {
        List<ActiveMedal> activeMedals = loadActiveMedalsFromDatabase();
        for (ActiveMedal activeMedal : activeMedals) {
            for (IMedal medal : medals) {
                // Matching is by title. Every in-memory medal with the stored title is marked
                // achieved and takes the stored shown flag.
                if (activeMedal.getTitle().equals(medal.getTitle())) {
                    medal.setShown(activeMedal.isisShown());
                    medal.setConditionOccured(true);
                }
            }
        }
    }
    
    /*
    * @return activeMedals which are in the Database.
    */
    private List<ActiveMedal> loadActiveMedalsFromDatabase() {
        return ActiveMedalDao.getActiveMedals();
    }

    @Override
    public List<IMedal> getAllMedals() {
        return this.medals;
    }

    @Override
    public List<IMedal> getAchievedMedals() {
        List<IMedal> achievedMedals = new ArrayList<IMedal>();
        for(IMedal medal : medals) {
            if(medal.hasConditionOccured()) {
                LOG.d("Add medal to list achieved medals: " + medal.getTitle() + " has condition occured: " + medal.hasConditionOccured());
                achievedMedals.add(medal);
            }
        }
        printMedals(achievedMedals, "getAchievedmedals");
        return achievedMedals;
    }
    
    @Override
    public List<IMedal> getAchievedMedals(MedalType byType) {
    	// Builds on the unfiltered achieved list and then keeps only the entries whose type equals
    	// byType.
    	List<IMedal> achievedMedals = getAchievedMedals();
    	List<IMedal> achievedMedalsWithRightType = new ArrayList<IMedal>();
    	for(IMedal medal : achievedMedals) {
    		if(medal.getMedalType().equals(byType)) {
    			achievedMedalsWithRightType.add(medal);
    		}
    	}
    	printMedals(achievedMedals, "getAchievedmedals by type");
    	return achievedMedalsWithRightType;
    }

    @Override
    public List<IMedal> getAchievedButNotShownMedals() {
        List<IMedal> allActiveMedals = new ArrayList<IMedal>();
        for (IMedal medal : medals) {
            // A medal counts here only if it is achieved and not yet shown. After
            // saveAllMedalsAsShown this set is empty.
            if(!medal.hasBeenShown() && medal.hasConditionOccured()) {
                allActiveMedals.add(medal);
            }
        }
        printMedals(allActiveMedals, "getAchievedButNotShownMedals");
        return allActiveMedals;
    }
    
    @Override
    public List<IMedal> getAchievedButNotShownMedals(MedalType type) {
    	List<IMedal> allActiveMedals = new ArrayList<IMedal>();
    	for (IMedal medal : medals) {
    		if(!medal.hasBeenShown() && medal.hasConditionOccured() && medal.getMedalType().equals(type)) {
    			allActiveMedals.add(medal);
    		}
    	}
    	printMedals(allActiveMedals, "getAchievedButNotShownMedals by type");
    	return allActiveMedals;
    }

    @Override
    public IMedal getMedalByTitle(String title) throws NoIMedalForTitleException {
        for(IMedal medal : medals) {
            String medalTitle = medal.getTitle();
            // Medals without a title are skipped and the first equal title wins. A null argument
            // never matches, so it ends in the exception.
            if(medalTitle != null && medalTitle.equals(title)) {
                return medal;
            }
        }
        
        throw new NoIMedalForTitleException(title);
    }
    
    @Override
    public void checkAllConditions() {
        for(IMedal medal : medals) {
            // Only medals not yet achieved are checked, so achieved medals are not evaluated again
            // from here.
            if(!medal.hasConditionOccured()) {
                medal.checkConditions();
            }
        }    	
    }
    
    @Override
    public void checkConditions(MedalType type) {
        for(IMedal medal : medals) {
            // The check is limited to medals of the given type that are not yet achieved. For
            // example, Lockscreen leaves the Common medals untouched.
            if(medal.getMedalType().equals(type)  && !medal.hasConditionOccured()) {
                medal.checkConditions();
            }
        }
    }

    @Override
    public void saveAllMedalsAsShown() {
        // The helper sets the shown flag in memory before the database save, so the list that is
        // printed and saved is exactly the set of medals that changed.
        List<IMedal> needUpdateMedals = getMedalsWhichNeedToBeUpdatedAsShown();
        printMedals(needUpdateMedals, "the medals which need to set as shown in DB");
        MedalDatabaseUtility.saveMedals(needUpdateMedals);
    }
    
    
    private List<IMedal> getMedalsWhichNeedToBeUpdatedAsShown() {
        List<IMedal> updateNeededMedals = new ArrayList<IMedal>();
        for(IMedal medal : medals) {
            if(medal.hasConditionOccured() && !medal.hasBeenShown()) {
                // Marking a medal shown here removes it from every later not-shown query, even
                // before the save completes.
                medal.setShown(true);
                updateNeededMedals.add(medal);
            }
        }
        return updateNeededMedals;
    }

    @Override
    public Map<MedalType, List<IMedal>> getMedalsSortedByType() {
        Map<MedalType, List<IMedal>> sortedMap = new HashMap<MedalType, List<IMedal>>();
        // Each MedalType is visited once, and types without medals get no key. With the current
        // factory entries the map holds at most Common and Lockscreen.
        for(MedalType type : MedalType.values()){
            List<IMedal> list = new ArrayList<>();
            addMedalsToList(type, list);
            addListToMapDependOnType(sortedMap, type, list);
        }
        return sortedMap;
    }

    private void addMedalsToList(MedalType type, List<IMedal> list) {
    	for (IMedal medal: this.medals) {
            if (medal.getMedalType().equals(type)) {
                    list.add(medal);
            }
        }
    }

    private void addListToMapDependOnType(Map<MedalType, List<IMedal>> sortedMap, MedalType type, List<IMedal> list) {
        // An empty list leaves the type absent from the map rather than mapped to an empty list.
        if(!list.isEmpty() && !sortedMap.containsKey(type)){
            sortedMap.put(type, list);
        }
    }


    @Override
    public void conditionOccuredCallback(IMedal medal) {
        // Observers are told first, then the notification is created or updated, then the medal is
        // saved through MedalDatabaseUtility.
        updateObserver(medal);
        MedalNotificationManager.createOrUpdateMedalNotification(medal);
        MedalDatabaseUtility.saveMedal(medal);
    }

    private void updateObserver(IMedal medal) {
        // Null registrations are dropped before the loop. The loop reads the list size again on
        // each pass.
        this.observers.removeAll(Collections.singleton(null));
        for(int i = 0; i < this.observers.size(); i++) {
            if(this.observers.get(i) != null) {
                this.observers.get(i).conditionOccuredCallback(medal);
            }
        }
    }

    @Override
    public void registerAsObserver(IConditionOccuredHandable observer) {
        this.observers.add(observer);
    }

    @Override
    public void deregisterAsObserver(IConditionOccuredHandable observer) {
        // List.remove takes out only the first equal entry, so an observer registered twice stays
        // registered once.
        this.observers.remove(observer);
    }

    @Override
    public IMedal getMostRecentMedal() {
        // The choice is made among the currently achieved medals, and the rule that selects one
        // lives in ActiveMedalDao.
        return ActiveMedalDao.getMostRecentMedal(getAchievedMedals());
    }
}
