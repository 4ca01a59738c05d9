// Stand-in for the Play games player (play-services games), which is not served here. Only the
// members the app calls.
package com.google.android.gms.games;

public interface Player {

    String getPlayerId();

    String getDisplayName();
}
