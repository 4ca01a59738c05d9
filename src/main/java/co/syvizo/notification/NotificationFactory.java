package co.syvizo.notification;

import au.com.bytecode.opencsv.CSVReader;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.m.application.log.loggers.LLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.mvel2.MVEL;
import org.mvel2.ParserContext;
import co.syvizo.m.application.log.LLogImpl;

/**
 * <p/>
 * This class provides easy access to information which include notifications,
 * (take)aways or toasts. To get an instance of this class, a call to
 * {@link #getNewInstance()} is needed.
 *
 */
public final class NotificationFactory {
    /**
     * Shared by all instances; created together with notificationMap on the first getNewInstance
     * call.
     */
    private static final LLog LOG = LLogImpl.getLogger(NotificationFactory.class);
    private ConditionProvider provider;
    /**
     * Shared by all instances and created in initNotifications, so it stays null until
     * getNewInstance has run once.
     */
    private static Random random;
    /* A cache for conditions that have been compiled. */
    private Map<String, Serializable> compiledExpressions = new HashMap<String, Serializable>();
    /**
     * Filled once and kept for the life of the process; every factory instance reads the same
     * lists.
     */
    private static Map<NOTIFICATION_TYPE, List<Notification>> notificationMap;

    /**
     * @return a new instance of Notification Factory class.
     */
    public static NotificationFactory getNewInstance() {
        // Preload all needed files:
        initNotifications();
        return new NotificationFactory();
    }

    /**
     * Returns the live shared map, not a copy. It is null until getNewInstance has been called at
     * least once.
     */
    public static Map<NOTIFICATION_TYPE, List<Notification>> getNotificationMap() {
        return notificationMap;
    }

    /**
     * Loads only while the map is still null, so later calls reuse the lists already read. All
     * three types are read before any factory exists.
     */
    private static void initNotifications() {
        if (notificationMap == null) {
            // Set here, before evaluate compiles any condition with MVEL.
            System.setProperty("java.version", "1.6");
            random = new Random();
            notificationMap = new HashMap<NOTIFICATION_TYPE, List<Notification>>();
            List<Notification> notifications = readCSV(R.raw.notifications, NOTIFICATION_TYPE.NOTIFICATION);
            List<Notification> takeaways = readCSV(R.raw.takeaways, NOTIFICATION_TYPE.TAKE_AWAY);
            List<Notification> toasts = readCSV(R.raw.toasts, NOTIFICATION_TYPE.TOAST);
            notificationMap.put(NOTIFICATION_TYPE.NOTIFICATION, notifications);
            notificationMap.put(NOTIFICATION_TYPE.TAKE_AWAY, takeaways);
            notificationMap.put(NOTIFICATION_TYPE.TOAST, toasts);
        }
    }

    /**
     * Returns 0 for text that is not an integer, for example "3" gives 3 and "x" gives 0. Because
     * readCSV drops rows whose priority is not above 0, a bad priority removes the row.
     */
    static int parseInt(String amount) {
        int amountInt = 0;
        try {
            amountInt = Integer.parseInt(amount);
        } catch (NumberFormatException e) {
            // TODO implement an error handling
        }
        return amountInt;
    }

    /**
     * Method just to easily fill the notifications, takeaways or toasts. A csv
     * file has to be provided, format has to be according to the .csv raw
     * files, like for instance notifications.csv.
     *
     * @param resID is the id to the raw resource like R.raw.notifications.
     * @param type  type of the resource above.
     * @return the List, which was read from the resource.
     */
    private static List<Notification> readCSV(int resID, NOTIFICATION_TYPE type) {
        ArrayList<Notification> notifications = new ArrayList<Notification>();
        InputStream input = UYBApplication.get().getResources().openRawResource(resID);
        CSVReader reader = new CSVReader(new BufferedReader(new InputStreamReader(input)));
        List<String[]> notificationList = new ArrayList<String[]>();
        try {
            notificationList = reader.readAll();
        } catch (IOException e) {
            ExceptionHandler.logAndSendException(e);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
        String[] variables;
        for (String[] csvLine : notificationList) {
            // Rows with fewer than four columns are skipped. The columns are message, variables,
            // condition and priority.
            if (csvLine.length >= 4) {
                String message = csvLine[0];
                String variableString = csvLine[1];
                String condition = csvLine[2];
                int priority = parseInt(csvLine[3]);
                // An empty cell needs its own branch because "".split(";") gives one empty string,
                // not an empty array. "a;b" gives {"a", "b"}.
                if (variableString.length() == 0) {
                    variables = new String[0];
                } else {
                    variables = variableString.split(";");
                }
                // A row is kept only if it has a message, a condition and a priority of at least
                // 1.
                if (message.length() > 0 && condition.length() > 0 && priority > 0) {
                    Notification notification = new Notification(condition, message, priority,
                            type, variables);
                    // Background and link are read only when the row has exactly six columns and
                    // both cells are filled. Rows with five or seven or more columns keep no
                    // background or link.
                    if (csvLine.length == 6) {
                        String color = csvLine[4];
                        String link = csvLine[5];
                        if (color.length() > 0 && link.length() > 0) {
                            notification.setBackgroundName(color);
                            notification.setLinkTargetName(link);
                        }
                    }
                    notifications.add(notification);
                }
            }
        }
        return notifications;
    }

    private NotificationFactory() {
        /* intentionally left blank*/
    }

    /**
     * Extend a notification depending on its priority. A notification
     * with priority <code>n</code> will have a probability of
     * <code>n/(sum of all priorities)</code> to be taken for a notification
     * to get shown.
     *
     * @param notifications which should be buid up
     * @return a (bigger) list considering the priority.
     */
    private List<Notification> buildPriorityList(List<Notification> notifications) {
        List<Notification> priorityList = new ArrayList<Notification>();
        for (Notification n : notifications) {
            for (int i = 0; i < n.getPriority(); i++) {
                priorityList.add(n);
            }
        }
        return priorityList;
    }

    /**
     * Evaluates a notifications, according to its condition (if existing).
     *
     * @param n          the notification to evaluate.
     * @param provider   the ConditionProvider to fill into the available conditions.
     * @return true, in case the notification should be shown. False otherwise.
     */
    public boolean evaluate(Notification n, ConditionProvider provider) {
        long currTime = System.currentTimeMillis();
        String expression = n.getCondition();
        boolean isFit = evaluate(expression, provider);
        long usedTime = System.currentTimeMillis() - currTime;
        LOG.i("The time used for evaluating the notifaction is: " + usedTime + "ms.");

        return isFit;
    }

    /**
     * Evaluates a String, which could be probably found as
     * {@link Notification#getCondition()}.
     *
     * @param expression the MVEL condition to evaluate
     * @param provider   the ConditionProvider the expression is evaluated against
     * @return the boolean result, or false if the evaluation fails
     */
    public boolean evaluate(String expression, ConditionProvider provider) {
        boolean isFit = false;
        try {
            // The cache is keyed by the exact condition text and belongs to this instance. A
            // failed compile is not stored, so it is tried again on the next call.
            Serializable compiledExp = compiledExpressions.get(expression);
            if (compiledExp == null) {
                ParserContext ctx = new ParserContext();
                // These imports let conditions name PUZZLE_MODE and PUZZLE_TYPE by their simple
                // names.
                ctx.addImport(PUZZLE_MODE.class);
                ctx.addImport(PUZZLE_TYPE.class);
                compiledExp = MVEL.compileExpression(expression, ctx);
                compiledExpressions.put(expression, compiledExp);
            }
            // Any failure counts as "does not fit" and is reported, including a compile error, a
            // result that is not a Boolean, and a null result.
            isFit = (boolean) MVEL.executeExpression(compiledExp, provider);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            isFit = false;
        }
        return isFit;
    }

    /**
     * Get a fitting notification according to the providers data, picked at
     * random and weighted by priority.
     *
     * @return the chosen notification, or null if none fits.
     */
    public Notification getNotification() {
        return getNotification(NOTIFICATION_TYPE.NOTIFICATION);
    }

    /**
     * Get a fitting takeaway according to the providers data, picked at
     * random and weighted by priority.
     *
     * @return the chosen takeaway, or null if none fits.
     */
    public Notification getTakeAway() {
        return getNotification(NOTIFICATION_TYPE.TAKE_AWAY);
    }

    /**
     * Get a fitting toast according to the providers data, picked at
     * random and weighted by priority.
     *
     * @return the chosen toast, or null if none fits.
     */
    public Notification getToast() {
        return getNotification(NOTIFICATION_TYPE.TOAST);
    }

    /**
     * Currently always returns an empty list.
     *
     * @return an empty List.
     */
    public List<Notification> getNotifications() {
        List<Notification> notifications = new ArrayList<Notification>();
        // TODO make the magic.
        return notifications;
    }

    /**
     * Get a list of fitting takeaways according to the providers content.
     * Returned Object is a list of type Notification.
     *
     * @return a List of fitting Takeaways.
     */
    public List<Notification> getTakeAways() {
        return getNotifications(NOTIFICATION_TYPE.TAKE_AWAY);
    }

    /**
     * Picks random entries of the given type, weighted by priority, until one
     * fits or 50 attempts have been made.
     */
    private Notification getNotification(NOTIFICATION_TYPE type) {
        List<Notification> allNotifications = notificationMap.get(type);
        Notification n = null;
        List<Notification> priorityList;
        if (allNotifications != null && !allNotifications.isEmpty()) {
            priorityList = buildPriorityList(allNotifications);

            // The provider is created on first use and kept for this instance.
            if (provider == null) {
                provider = new ConditionProviderImpl(UYBApplication.get());
            }

            for (int j = 0; j < 50; j++) {
                if (priorityList.isEmpty()) {
                    break;
                }
                int choice = random.nextInt(priorityList.size());
                n = priorityList.get(choice);
                boolean isFit = evaluate(n, this.provider);
                if (isFit) {
                    // This stamps the shared cached instance, so the time is seen by every holder
                    // of this notification.
                    n.setCreatedAt(System.currentTimeMillis());
                    return n;
                } else {
                    boolean removed = true;
                    while (removed) {
                        // remove(Object) deletes only the first match, so it repeats until all
                        // copies are gone.
                        removed = priorityList.remove(n);
                    }
                }
            }
        }
        return null;
    }

    private List<Notification> getNotifications(NOTIFICATION_TYPE type) {
        List<Notification> fittingNotifications = new ArrayList<Notification>();
        List<Notification> allNotifications = notificationMap.get(type);
        List<Notification> priorityList;
        if (allNotifications != null && !allNotifications.isEmpty()) {
            priorityList = buildPriorityList(allNotifications);

            if (provider == null) {
                provider = new ConditionProviderImpl(UYBApplication.get());
            }

            // This walks the weighted list. An entry with priority n is evaluated n times and, if
            // it fits, added n times.
            for (Notification n : priorityList) {
                boolean isFit = evaluate(n, this.provider);
                if (isFit) {
                    fittingNotifications.add(n);
                }
            }
        }
        return fittingNotifications;
    }

    /**
     * @return the provider
     */
    public ConditionProvider getProvider() {
        return provider;
    }
}
