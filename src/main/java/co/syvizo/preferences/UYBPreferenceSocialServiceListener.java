/*
 * Callback contract through which preference items ask for Facebook handling and obtain the game
 * service.
 */
package co.syvizo.preferences;

import co.syvizo.googlegameservice.basegameutils.GameService;

public interface UYBPreferenceSocialServiceListener {

    void onFacebookRequest();

    GameService getGameService();
}
