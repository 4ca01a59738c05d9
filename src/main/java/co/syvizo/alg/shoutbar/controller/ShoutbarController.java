/*
 * Contract for a shoutbar controller that follows activity pause, resume and stop and can blank
 * the bar. Its nested Helper holds the static checks the item factory uses to pick a shoutbar
 * type. The bridge check depends on database counts. The login and upsell checks are random draws,
 * so repeated calls can give different answers.
 */
package co.syvizo.alg.shoutbar.controller;

import android.app.Activity;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.alg.Lifecycle;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.application.rest.newauth.UYBUserManager;

import java.sql.SQLException;
import java.util.Random;

public interface ShoutbarController extends Lifecycle.ActivityPause, Lifecycle.ActivityResume, Lifecycle.ActivityStop {
    void disableShoutbar(Activity toReference);

    class Helper {

        public static boolean isTimeForBridgeShoutbar() {
            boolean toReturn = false;

            try {
                long vocabularyKnowledgeCounter = VocabularyKnowledgeDao.countActiveItems();
                long unseenItems = VocabularyKnowledgeDao.countUnseenActiveItems();

                // True only when there is at least one active item and fewer than three are
                // unseen. For example, 10 active with 2 unseen gives true, while 0 active gives
                // false.
                if (vocabularyKnowledgeCounter >  0 && unseenItems < 3) {
                    toReturn = true;
                }

            } catch (SQLException e) {
                // On a database error the exception is reported and the check returns false.
                ExceptionHandler.logAndSendException(e);
            }

            return toReturn;

        }

        public static boolean isTimeForLogin() {
            boolean toReturn = false;

            UYBUserManager userManager = new UYBUserManager();

            if (userManager.isNotRegistered()) {
                // nextInt(100) yields 0..99, and only 91..99 pass, so an unregistered user gets
                // true on about 9 in 100 calls.
                if (new Random().nextInt(100) > 90) {
                    toReturn = true;
                }
            }

            return toReturn;
        }

        public static boolean isTimeForUpsell() {
            boolean toReturn = false;

            // Only 96..99 pass, so about 4 in 100 calls return true, independent of any other
            // state.
            if (new Random().nextInt(100) > 95) {
                toReturn = true;
            }

            return toReturn;
        }
    }

}
