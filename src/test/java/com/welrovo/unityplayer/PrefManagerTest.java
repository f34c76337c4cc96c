/*
 * Checks that PrefManager keeps its values across a simulated restart, drops them when the stored
 * hash no longer matches, and keeps a separate set of values for each player.
 */
package com.welrovo.unityplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;

public class PrefManagerTest extends AppTestBase {
    @Test
    public void valuesSurviveANewProcess() throws Exception {
        launch();
        PrefManager prefs = new PrefManager();
        prefs.setLastPlayer(PLAYER);
        prefs.setAutologin(true);
        prefs.setMaxScore(700);
        prefs.setAccScore(9000);
        prefs.setAchievementUnlock(3);

        // Only in-memory state is cleared; the SharedPreferences written above stay on the device.
        newProcess();
        prefs = new PrefManager();
        assertEquals(PLAYER, prefs.getLastPlayer());
        assertTrue(prefs.getAutologin());
        assertEquals(700, prefs.getMaxScore());
        assertEquals(9000, prefs.getAccScore());
        assertTrue(prefs.getAchievementUnlock(3));
    }

    @Test
    public void dataWhoseHashDoesNotMatchIsDiscarded() throws Exception {
        launch();
        new PrefManager().setMaxScore(700);
        SharedPreferences stored = activity.getSharedPreferences("com.welrovo.prisonerRunner", Context.MODE_PRIVATE);
        String hash = "com.welrovo.prisonerRunner.h";
        // Raising the stored hash by one makes it disagree with the data, so after the restart the
        // max score reads as 0.
        stored.edit().putLong(hash, stored.getLong(hash, 0) + 1).commit();

        newProcess();
        assertEquals(0, new PrefManager().getMaxScore());
    }

    @Test
    public void valuesAreKeptPerPlayer() {
        launch();
        PrefManager prefs = new PrefManager();
        prefs.setMaxScore(100);
        prefs.setAchievementUnlock(1);
        prefs.setLastPlayer(PLAYER);
        // Values written before setLastPlayer belong to the earlier player, so the new player
        // starts at 0 and false.
        assertEquals(0, prefs.getMaxScore());
        assertFalse(prefs.getAchievementUnlock(1));
        prefs.setMaxScore(700);
        prefs.setLastPlayer("offlineUser");
        // offlineUser owns the 100 written first, so switching back shows 100, not the 700 written
        // for the other player.
        assertEquals(100, prefs.getMaxScore());
    }
}
