/*
 * Keeps per-client-type counts of active TTS clients, driven by TtsClientState messages passed to
 * handle, and answers whether none, only one type or other types are registered.
 * registeredClientsCounts holds current counts and drops a key rather than storing zero, while
 * unregisteredClientCounts only grows. lastInteraction keeps the created time of the latest
 * handled message and is read only for logging. The maps are plain HashMaps with no locking, so
 * calls must come from one thread or be serialized by the caller.
 */
package co.syvizo.m.tts.misc;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.exceptions.TtsUnregisterException;
import co.syvizo.m.tts.states.TtsClientState;
import co.syvizo.m.tts.states.TtsClientStateIdent;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TtsClientList {

    // ———————————————————— Fields & Constructor ————————————————————

    private static final LLog LOG = LLogImpl.getLogger(TtsClientList.class, true);
    private static final LLog LOG_REGISTER = LLogImpl.getLogger(TtsClientList.class, true);

    /**
     * Live count per identifier; every stored value is at least 1, since unregisterClient removes
     * the key instead of going down to 0.
     */
    private final Map<TtsClientIdentifier, Long> registeredClientsCounts;
    /**
     * Cumulative unregister count per identifier, never decremented and read only by logClients.
     */
    private final Map<TtsClientIdentifier, Long> unregisteredClientCounts;
    private long lastInteraction;

    public TtsClientList() {
        this.registeredClientsCounts = new HashMap<>();
        this.unregisteredClientCounts = new HashMap<>();
        this.lastInteraction = 0;
    }


    // ———————————————————— Count Helper ————————————————————

    private void incrementClientOnMap(Map<TtsClientIdentifier, Long> mapToUse, TtsClientIdentifier clientIdentifier) {
        // An absent key starts at 1, otherwise 1 is added: two calls for the same identifier leave
        // 2.
        Long currentClientCount = mapToUse.get(clientIdentifier);

        if (currentClientCount == null) {
            mapToUse.put(clientIdentifier, 1l);
        } else {
            mapToUse.put(clientIdentifier, currentClientCount + 1l);
        }
    }

    private void registerClient(TtsClientIdentifier clientIdentifier) {
        incrementClientOnMap(registeredClientsCounts, clientIdentifier);
    }

    private void rememberUnregister(TtsClientIdentifier clientIdentifier) {
        incrementClientOnMap(unregisteredClientCounts, clientIdentifier);
    }


    // ———————————————————— Logic ————————————————————

    private void unregisterClient(TtsClientIdentifier clientIdentifier) {

        Long currentClientCount = registeredClientsCounts.get(clientIdentifier);

        if (currentClientCount != null) {

            // A count of 1 removes the key; a count of 3 becomes 2, unless the identifier's
            // shouldUnregisterAll returns true, which drops all three at once.
            if (currentClientCount == 1l) {
                LOG.i("Last client of this type left: " + clientIdentifier);
                LOG.d("registeredClientsCounts.remove(clientIdentifier)");
                registeredClientsCounts.remove(clientIdentifier);
            } else {

                if (clientIdentifier.shouldUnregisterAll()) {
                    LOG.d("Client left: " + clientIdentifier + " shouldUnregisterAll == true, will unregister all of that type now ");
                    registeredClientsCounts.remove(clientIdentifier);
                } else {
                    LOG.d("Client left: " + clientIdentifier + " remaining " + (currentClientCount - 1));
                    registeredClientsCounts.put(clientIdentifier, currentClientCount - 1);
                }
            }

        } else {
            // An unregister with no prior register is reported and the counts are logged, but
            // nothing is thrown.
            ExceptionHandler.logAndSendException(new TtsUnregisterException(clientIdentifier));
            logClients();
        }
    }


    public void handle(TtsClientState ttsClientState) {



        LOG.v("handle(" + ttsClientState + ")");

        TtsClientIdentifier clientIdentifier = ttsClientState.clientIdentifier;
        // Set before the switch, so even unhandled states update the timestamp.
        lastInteraction = ttsClientState.created;

        switch (ttsClientState.clientState) {

            case Register:
                LOG_REGISTER.i("registerClient: " + clientIdentifier);
                registerClient(clientIdentifier);
                break;

            case Unregister:
                LOG_REGISTER.i("unregisterClient: " + clientIdentifier);
                unregisterClient(clientIdentifier);
                // Runs after unregisterClient whatever its outcome, so unmatched unregisters are
                // counted too; on a failure the logClients call inside unregisterClient still
                // shows the count before this one.
                rememberUnregister(clientIdentifier);
                break;

            default:
                LOG.e("Cant handle: " + ttsClientState);
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Cant handle: " + ttsClientState));
                break;
        }
    }

    // ———————————————————— Logic ————————————————————

    public boolean hasOnly(TtsClientIdentifier identifier) {


        boolean result = false;

        // True only when exactly one identifier is registered and it is this one; its count does
        // not matter, so five registrations of A alone give true.
        if (registeredClientsCounts.size() == 1) {

            if (registeredClientsCounts.containsKey(identifier)) {
                result = true;
            }
        }

        return result;
    }


    public boolean hasOtherThan(TtsClientIdentifier... identifiersToIgnoreOnCheck) {

        // A null varargs array is reported and treated as no other clients; calling with no
        // arguments passes an empty array, which ignores nothing.
        if (identifiersToIgnoreOnCheck == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("identifiersToIgnoreOnCheck can not be null"));
            return false;
        }


        Set<TtsClientIdentifier> ignoredSet = new HashSet<>();
        Collections.addAll(ignoredSet, identifiersToIgnoreOnCheck);

        // With {A, B} registered and A ignored, B is reached and the method returns true; with
        // only A registered it returns false.
        for (TtsClientIdentifier registerItem : registeredClientsCounts.keySet()) {
            if (ignoredSet.contains(registerItem)) {
                // This is ignored and does not matter
                LOG.v("Found " + registerItem + ", but will ignore");
            } else {

                // Not ignored, found an other one
                LOG.v("Other client found: " + registerItem);
                return true;
            }
        }

        return false;
    }

    public boolean isNonRegistered() {

        // An empty map means no live client of any type, because keys are removed when their count
        // would reach zero.
        if (registeredClientsCounts.isEmpty()) {
            LOG.v("isNonRegistered() == true");
            return true;
        } else {
            LOG.v("isNonRegistered() == false | " + registeredClientsCounts.size());
            return false;
        }
    }

    // ———————————————————— Logging ————————————————————

    public void logClients() {

        LOG.v("logClients() - lastInteraction: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(lastInteraction));

        Set<TtsClientIdentifier> identifierHandled = new HashSet<>();

        // First pass logs each live identifier's current count, not a lifetime total, plus its
        // unregister count where one exists, and marks it handled.
        for (Map.Entry<TtsClientIdentifier, Long> createEntry : registeredClientsCounts.entrySet()) {
            TtsClientIdentifier mapEntryIdentifier = createEntry.getKey();
            LOG.v(mapEntryIdentifier.name() + " createdCount: " + createEntry.getValue());

            if (unregisteredClientCounts.containsKey(mapEntryIdentifier)) {
                LOG.v(mapEntryIdentifier.name() + " destroyedCount: " + String.valueOf(unregisteredClientCounts.get(mapEntryIdentifier)));
                identifierHandled.add(mapEntryIdentifier);
            }
        }

        // Second pass logs unregister counts for identifiers with no live entry, skipping those
        // already logged above.
        for (Map.Entry<TtsClientIdentifier, Long> destroyEntry : unregisteredClientCounts.entrySet()) {
            TtsClientIdentifier mapEntryIdentifier = destroyEntry.getKey();

            if (identifierHandled.contains(mapEntryIdentifier)) {
                // already logged in the first loop
            } else {
                LOG.v(mapEntryIdentifier.name() + " destroyedCount: " + destroyEntry.getValue());

            }
        }
    }


}
