// Stand-in for Google Play Games' achievements (a game's server is not rebuilt here): unlocked
// ids are kept in memory per signed-in player.
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.HashSet;
import java.util.Set;

public class Achievements {
    private static final String TAG = "Achievements";
    private final Set<String> unlocked = new HashSet<String>();

    /** Like the real client, throws when the client is not connected. */
    public void unlock(GoogleApiClient client, String id) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        if (!client.hasConnectedApi(Games.API)) return;
        if (unlocked.add(client.getAccountName() + "/" + id)) {
            Log.i(TAG, "unlocked " + id + " for " + client.getAccountName());
        }
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }
}
